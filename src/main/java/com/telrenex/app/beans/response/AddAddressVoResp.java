/*
 * Response whose Data holds only a String result and msg. The outer class does not itself declare
 * Serializable, though its Data does.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

public class AddAddressVoResp extends BaseResp {


	public Data data;  
	
	
	 public class Data implements Serializable{
		
	
		public String result;
		public String msg;
		
		
		 
	}

	 @Override
	 public String toString() {
	return " errorMsg: "+this.errorMsg+" result: "+this.result+" data: "+this.data;
	 }
	

}

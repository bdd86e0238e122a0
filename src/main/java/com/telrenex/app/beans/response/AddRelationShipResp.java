/*
 * Response whose Data holds a String result and a field spelled Msg, with a capital M, unlike the
 * msg used in most sibling responses.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

public class AddRelationShipResp extends BaseResp {


	public Data data;  
	
	
	 public class Data implements Serializable{
		
	
		 public String result;
		 public String Msg;
		
		 
	}

	 @Override
	 public String toString() {
	return " errorMsg: "+this.errorMsg+" result: "+this.result+" data: "+this.data;
	 }
	

}

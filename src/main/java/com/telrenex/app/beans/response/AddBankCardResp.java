/*
 * Response whose Data returns a String result, a msg, and the int bankCardId, which stays 0 if
 * never assigned.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

public class AddBankCardResp  extends BaseResp {


	public Data data;  
	
	
	 public class Data implements Serializable{
		
		
		 public String result;
		 public int bankCardId;  
		 public String msg;
		
		 
	}

	 @Override
	 public String toString() {
	return " errorMsg: "+this.errorMsg+" result: "+this.result+" data: "+this.data;
	 }
	
	
}

/*
 * Response whose Data holds String result and msg; it is printed by the outer toString in its
 * default class-and-hash form.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

public class AddRealnameAuthResp  extends BaseResp {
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

/*
 * Address-book push response: message, integer result, and the batch ID assigned.
 */
package com.telrenex.consume.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

public class AddressBookPushResp  extends BaseResp{
	public Data data;
	 public class Data implements Serializable{
		 public String msg;
	    public int result;
	    public String batchId;
	}
}

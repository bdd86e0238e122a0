/*
 * Response to adding contacts, with just a result and message inside data; serializable.
 */
package com.telrenex.consume.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

public class AddContactsResp extends BaseResp implements Serializable{
	public Data data;
	public class Data implements Serializable{
		public String result;
		public String msg;
		
	}

}

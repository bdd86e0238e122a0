/*
 * Response to adding car details; its data holds only a result flag and message.
 */
package com.telrenex.consume.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

public class AddCarInfoResp extends BaseResp {
	public Data data;
	public class Data implements Serializable{
	     public String result;
	     public String msg;
	     
	}
	
}

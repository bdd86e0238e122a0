/*
 * Education info save response; data holds only result and message.
 */
package com.telrenex.consume.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

public class EducMessageResp extends BaseResp{

	public Data data;
	public static class Data implements Serializable{
		public String result;
		public String msg;
	}
}

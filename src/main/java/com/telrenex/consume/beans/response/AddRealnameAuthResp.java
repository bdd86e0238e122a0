/*
 * Response to a real-name authentication submission; data holds result and message.
 */
package com.telrenex.consume.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

public class AddRealnameAuthResp extends BaseResp{
	public Data data;

	/**
	 * Null data prints as "null"; otherwise Data's default object string appears.
	 */
	@Override
	public String toString() {
		return " errorMsg: " + errorMsg + " result: " + result
				 + " data: " + data;
	}

	public class Data implements Serializable{
		public String result;
		public String msg;
	}
}

/*
 * Holds the reply when requesting an identifying code: Data carries eight strings, among them its
 * own result, errorMsg, status and message, which hide the inherited fields inside Data.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

public class FindIdentifyingCodeResp extends BaseResp implements Serializable {
	public Data data;

	@Override
	public String toString() {
		return " errorMsg: " + errorMsg + " result: " + result + " data: "
				+ data;
	}

	public class Data implements Serializable {
		public String result;
		public String sessionkey;
		public String otherserial;
		public String cardlist;
		public String errorMsg;
		public String accoreqserial;
		public String status;
		public String message;
	}
}

/*
 * Balance response with only a result and message under data.
 */
package com.telrenex.consume.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

public class BalanceResp extends BaseResp implements Serializable {
	public Data data;

	/**
	 * Prints inherited errorMsg and result, then data's default object string.
	 */
	@Override
	public String toString() {
		return " errorMsg: " + errorMsg + " result: " + result + " data: " + data;
	}

	public class Data implements Serializable {
		public String result;
		public String msg;
	}
}

/*
 * Returns the outcome of placing a bid: a result code, a message and the new investId as a string.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

/*
 * 会员投标
 */
public class InvestResp extends BaseResp implements Serializable {

	public class Data implements Serializable {
		public String result;
		public String msg;
		public String investId;

		/**
		 * Example: result "0", msg "ok" and investId "15" print " result: 0 msg: ok investId: 15",
		 * and this appears after " data: " in the outer dump.
		 */
		@Override
		public String toString() {
			return " result: " + result + " msg: " + msg + " investId: "
					+ investId;
		}
	}

	public Data data;

	@Override
	public String toString() {
		return " errorMsg: " + errorMsg + " result: " + result + " data: "
				+ data;
	}
}

/*
 * Response to borrowing step one: borrower record ID, first estimated amount and note text.
 */
package com.telrenex.consume.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

public class BorrowStep1Resp extends BaseResp {

	public Data data;

	public class Data implements Serializable {
		public String result;
		public String msg;
		public String borrowerInfoId;
		public String firstEstimatedAmount;
		public String markWords;
	}

}

/*
 * Response carrying an outcome with loan and estimated amounts and error text.
 */
package com.telrenex.consume.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

public class AcceptOrNotAcceptResp extends BaseResp implements Serializable{
	public Data data;


	/**
	 * Data has no toString, so data prints as its default class-and-hash string.
	 */
	@Override
	public String toString() {
		return " errorMsg: " + errorMsg + " result: " + result
				 + " data: " + data;
	}

	public class Data implements Serializable{
		public String result;
		public String msg;
		public String loanAmount;//贷款金额
		public String sysErrorMsg;
		public String estimatedAmount;
	}
}

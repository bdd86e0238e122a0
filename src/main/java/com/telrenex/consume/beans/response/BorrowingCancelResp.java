/*
 * Response to a loan cancellation, with result, message and system error text.
 */
package com.telrenex.consume.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

/** 取消借款  */
public class BorrowingCancelResp extends BaseResp implements Serializable {

	public Data data;


	/**
	 * data appears as its default object string, since Data has no toString.
	 */
	@Override
	public String toString() {
		return " errorMsg: " + errorMsg + " result: " + result
				 + " data: " + data;
	}

	public class Data implements Serializable{
		public String result;
		public String msg;
		public String sysErrorMsg;

	}
}

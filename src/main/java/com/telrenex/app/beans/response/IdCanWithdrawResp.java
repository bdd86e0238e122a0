/*
 * Reports a member account's withdrawable limit check. Data holds only a result code and message,
 * and no amount.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

/*
 * 会员账户可提现额度
 */
public class IdCanWithdrawResp extends BaseResp implements Serializable {

	public class Data implements Serializable {
		// 操作结果
		public String result;

		public String msg;
	}

	public Data data;

	/**
	 * Prints the outer fields, and data shows as Object's default form or "null".
	 */
	@Override
	public String toString() {
		return " errorMsg: " + errorMsg + " result: " + result + " data: "
				+ data;
	}
}

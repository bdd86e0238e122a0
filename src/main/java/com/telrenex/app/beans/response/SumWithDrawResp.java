/*
 * Carries total withdrawals: Data holds amount, fee and withdrawCount as strings.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

/**
 * 功能 总提现金额
 */
public class SumWithDrawResp extends BaseResp implements Serializable {
	public Data data;

	@Override
	public String toString() {
		return " errorMsg: " + errorMsg
				+ " result: " + result
				+ " data: " + data;
	}

	public class Data implements Serializable {
		public String amount;
		public String fee;
		public String withdrawCount;

		@Override
		public String toString() {
			// Prints fee and amount only; withdrawCount is left out.
			return " fee: " + fee
					+ " amount: " + amount;
		}
	}

}

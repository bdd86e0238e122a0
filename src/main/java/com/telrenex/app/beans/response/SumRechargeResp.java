/*
 * Carries the total recharged amount and fee, both kept as strings in Data.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

/**
 * 功能 总的充值金额以及手续费返回实体
 */
public class SumRechargeResp extends BaseResp implements Serializable {
	public Data data;

	@Override
	public String toString() {
		return " errorMsg: " + errorMsg
				+ " result: " + result
				+ " data: " + data;
	}

	public class Data implements Serializable {
		public String sumAmount;
		public String fee;

		@Override
		public String toString() {
			// Gives e.g. " fee: 2 sumAmount: 100", with fee first.
			return " fee: " + fee
					+ " sumAmount: " + sumAmount;
		}
	}

}

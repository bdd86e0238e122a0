/*
 * Queries the funding account's balances. The amounts are primitive doubles and default to 0.0,
 * while result and msg are strings.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

/*
 * 查询富友账户信息 可用余额，冻结余额，待投金额
 */
public class MeFinancialInfoResp extends BaseResp implements Serializable {

	/**
	 * totalCount is an int whereas the balances are doubles, so mixing them in arithmetic widens
	 * to double.
	 */
	public class Data implements Serializable {
		/** 可用金额 */
		public double meAmt;
		/** 富友总额汇总 */
		public int totalCount;
		/** 交易处理结果 */
		public String result;
		/** 绑定的手机号码（设置交易码时使用） */
		public String mobile;
		/** 解锁冻结 */
		public double jxAmt;
		/** 正在交易 */
		public double zjAmt;
		/** 错误信息 */
		public String msg;
	}

	public Data data;

	@Override
	public String toString() {
		return " errorMsg: " + errorMsg + " result: " + result + " data: "
				+ data;
	}
}

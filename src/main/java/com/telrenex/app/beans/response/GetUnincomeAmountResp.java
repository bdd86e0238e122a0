/*
 * Carries a member's accumulated amount still to be collected and accumulated fee amount. Both sit
 * in one Data payload next to the inherited errorMsg and result.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

/*
 * 获取会员待收累计，摊销费用累计返回结果
 */
public class GetUnincomeAmountResp extends BaseResp implements Serializable {

	public class Data implements Serializable {

		/**
		 * Both amounts arrive as strings, so any arithmetic on them needs parsing first.
		 */
		public String unincomeAmount;

		public String feeAmount;

	}

	public Data data;

	@Override
	public String toString() {
		return " errorMsg: " + errorMsg + " result: " + result + " data: "
				+ data;
	}

}

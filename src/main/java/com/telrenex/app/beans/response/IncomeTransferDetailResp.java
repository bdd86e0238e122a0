/*
 * Details one transferred claim. The Data money fields are primitive doubles and so default to
 * 0.0, and the completion date is a long.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

/**
 * @Description 待收投标 响应
 */
public class IncomeTransferDetailResp extends BaseResp {

	/**
	 * The date is a raw long with no unit stated here. The amounts are doubles, so sums such as
	 * transferAmoun minus transferFee can show floating-point rounding.
	 */
	public class Data implements Serializable {
		/** 当前债权价值(债权原值) */
		public double currentDebtValue;

		/** 转让批发号 */
		public String depositoryId;

		/** 转让时限 */
		public String holdTerm;

		/** 购入成本(投资金额) */
		public double investAmount;

		/** 标题名称(项目编号) */
		public String depositoryName;
		/** 补贴利息(转让利息年利率，扣除管理费之后的年收益) */
		public double allowance;
		/** 转让完成日 */
		public long transferCompleteDate;
		/** 转让手费(转让管理费) */
		public double transferFee;
		/** 转让金额(转让完成金额) */
		public double transferAmoun;
		/** 到账金额(转让到账金额) */
		public double amountReceived;
	}

	/**
	 * A null data prints as "null" in toString below.
	 */
	public Data data;

	@Override
	public String toString() {
		return " errorMsg: " + errorMsg + " result: " + result + " data: "
				+ data;
	}

}

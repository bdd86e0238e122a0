/*
 * Pages through repayment-income records. Data holds the page list and totalRow, and each
 * IncomeRecord keeps its amounts as strings but its status as an int.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;
import java.util.List;

/**
 * Unlike most siblings, this class has no descriptive header comment.
 */
public class IncomeRecordListResp extends BaseResp implements Serializable {

	public class Data implements Serializable {

		public List<IncomeRecord> list;

		/**
		 * totalRow is a primitive int, so it reads 0 when absent.
		 */
		public int totalRow;

		/**
		 * The status is an int here, so compare it with 0 or 1 directly, not with "0" or "1".
		 */
		public class IncomeRecord implements Serializable {
			/** 回款期号 */
			public String issueNo;

			/** 截止日期 */
			public String deadline;

			/** 待收 */
			public String incomeAmount;

			/** 回款日 */
			public String incomeTime;

			/** 逾期费用 */
			public String overdueAmount;

			/** 待收状态：0：还款中，1：逾期 */
			public int status;

			/** 待收金额 */
			public String unincomeAmount;

			/** 待收本金 */
			public String unincomeCapital;

			/** 待收利息 */
			public String unincomeInterest;
		}
	}

	public Data data;

	@Override
	public String toString() {
		return " errorMsg: " + errorMsg + " result: " + result + " data: "
				+ data;
	}

}

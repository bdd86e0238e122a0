/*
 * Returns a claim's repayment plan as a list of Repayments rows. Each row keeps its amounts as
 * strings and its status as an int.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;
import java.util.List;

/*
 * 债权转让获取回款计划
 */
public class MeRepaymentPlayResp extends BaseResp implements Serializable {

	public class Data implements Serializable {
		/**
		 * unrepaymentAmount is the sum of interest and capital; for example "12.50" and "100.00"
		 * give "112.50". All three are strings, so recomputing it needs parsing.
		 */
		public class Repayments implements Serializable {
			/** 期号 */
			public String issueNo;
			/** 未还利息 */
			public String unrepaymentInterest;
			/** 未还本金 */
			public String unrepaymentCapital;
			/**
			 * deadline has no stated format here.
			 */
			public String deadline;
			/** 未还总额(未还利息+未还本金) */
			public String unrepaymentAmount;
			/** 状态：0：未回款，1：已回款 */
			public int status;
			/** 回款id */
			public String id;
		}
		/**
		 * May be null or empty when there is no plan.
		 */
		public List<Repayments> repayments;
	}

	public Data data;

	@Override
	public String toString() {
		return " errorMsg: " + errorMsg + " result: " + result + " data: "
				+ data;
	}
}

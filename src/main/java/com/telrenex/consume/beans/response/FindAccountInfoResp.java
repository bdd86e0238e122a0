/*
 * Account summary: loan count and totals, overdue count and amount, repaid and interest totals,
 * and the next repayment time.
 */
package com.telrenex.consume.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

public class FindAccountInfoResp extends BaseResp implements Serializable{
	public Data data;

	/**
	 * Data lacks toString, so these figures never show in the printed text.
	 */
	@Override
	public String toString() {
		return " errorMsg: " + errorMsg + " result: " + result
				 + " data: " + data;
	}
	public class Data implements Serializable{
		public String loanCount;
		public String totalLoanAmount;
		public String overdueCount;
		public String overdueTotaiAmount;
		public String repaymentTotalAmount;
		public String totalInterest;
		public String nextRepayTime;
		public String totalAmountByRepayment;
	}
}

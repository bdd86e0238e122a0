/*
 * Models one page of a member's bid records. Data wraps an ArrayList of InvestRecord rows plus a
 * totalCount, and every row is a flat bag of public fields.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 会员投标管理
 */
public class GetUserInvestTrackResp extends BaseResp {

	public class Data implements Serializable {
		public ArrayList<InvestRecord> list;

		public int totalCount;

	}

	public class InvestRecord implements Serializable {

		public String borrowSetId;

		public String createTime;

		/**
		 * A primitive double defaults to 0.0 when never set, whereas the boxed basicRate below
		 * defaults to null, so callers must null-check the boxed one before unboxing.
		 */
		public double amount;

		public Double basicRate;

		public String borrowSetName;

		public String deadline;

		public String realName;

		public String borrowSetAnnualRate;

		public String status;

		public String rateType;

		public String borrowSetLoanPeriod;

		public String borrowSetFullApproveTime;

		public String floatRate;

		public String userName;

		public String repaymentType;

		public double investPercent;

		public String setInvestId;

		public double expectedIncome;

	}

	public Data data;

	/**
	 * Example: errorMsg "ok", result "0" and a null data give " errorMsg: ok result: 0 data:
	 * null".
	 */
	@Override
	public String toString() {
		return " errorMsg: " + errorMsg + " result: " + result + " data: "
				+ data;
	}

}

/*
 * Borrowing configuration reply stored via LiteOrm: rates, fees, the amount range, audit and
 * abandon intervals with their texts, agreement text, an apply switch and two H5 page URLs.
 */
package com.telrenex.consume.beans.response;

import com.app.mobile.base.response.BaseResp;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.enums.AssignType;

import java.io.Serializable;

public class GetBorrowConfigResp extends BaseResp implements Serializable {

	/**
	 * Key assigned by the app itself; the int default of 0 gives the same key to each copy saved
	 * without setting it.
	 */
	@PrimaryKey(AssignType.BY_MYSELF)
	public int _id;
	public Data data;

	@Override
	public String toString() {
		return " errorMsg: " + errorMsg + " result: " + result + " data: " + data;
	}


	public class Data implements Serializable{
		public String lnSysInfoConfigId;
		public String loanTermType;
		public String loanRate;//日利率
		public String overdueRate;
		public String serviceFee;
		public String overdueDebitDays;
		public String creditLineRemind;
		public String loanFormula;
		/**
		 * Low and high limits are doubles, unlike the string fields around them, so they can be
		 * compared directly.
		 */
		public double loanAmountLow;
		public double loanAmountHigh;
		public String overdueFormula;
		public String auditIntervalDoc;
		public String auditIntervalDays;
		public String loanAbandonDoc;
		public String loanAbandonDays;
		public String applyInvalidIntervalDoc;
		public String applyInvalidInterval;
		public String lessAmountReturn;
		public String submitSuccessReturn;
		public String infoGrantContent;
		public String loanAgreementContent;
		public String applySwitch;
		public String homePageH5Url;//首页H5 地址
		public String helpPageH5Url; //帮助H5 地址
	}
}

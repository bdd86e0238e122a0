/*
 * Paged loan list: totalCount as text plus one CheckingInfo per loan with amounts, term, bid
 * progress and timestamps.
 */
package com.telrenex.consume.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;
import java.util.List;

public class CheckingResp extends BaseResp implements Serializable {
	public Data data;


	@Override
	public String toString() {
		return " errorMsg: " + errorMsg + " result: " + result
				 + " data: " + data;
	}

	public class Data implements Serializable{
		/**
		 * Overall count as a String; parse it before comparing with list.size().
		 */
		public String totalCount;
		public List<CheckingInfo> list;

		public class CheckingInfo implements Serializable{
			public String userId;
			public String lnApplyInfoId;
			public String loanApplyDate;
			public String loanAmount;
			public String loanState;
			public String serviceFee;
			/**
			 * Here term and its type are ints, unlike the String pair in CheckDetailsResp; 2 with
			 * type 2 means two months.
			 */
			public int loanTerm;
			public int loanTermType;  //  1：天    2：月   3：年
			public String bidPropertyCode; //  A天、B33天、B40天
			public String actualArrivalAmount;
			public String repaymentAmountSum;
			public String loanApplicationName;
			public String loanApplicationCode;
			public String bidId;
			/**
			 * Bid progress kept as text, so it needs parsing before numeric use.
			 */
			public String bidPercentValue;
			public String borrowerInfoId;
			public String loanType;  //  如果是借款详情和借款审核制作的借款列表需要属性 0：自助支付，   1：信用卡还款
			public String loanTime;  //  支付时间
			public String bidTime; // B类标的满标后自动投标的时间
			public String fullBidTime; //  A类标的满标时间
			public String loanApproveTime; //  审核通过的时间
		}

	}
}

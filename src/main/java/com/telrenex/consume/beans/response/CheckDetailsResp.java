/*
 * Detail of one loan application: amounts, state, term, fees, and several timestamps and hint
 * texts.
 */
package com.telrenex.consume.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

public class CheckDetailsResp extends BaseResp implements Serializable {
	public Data data;


	@Override
	public String toString() {
		return " errorMsg: " + errorMsg + " result: " + result
				 + " data: " + data;
	}

	public class Data implements Serializable{
		public String userId;
		public String lnApplyInfoId;
		public String loanApplyDate;
		public String loanAmount;
		public String loanState;
		public String serviceFee;
		/**
		 * Term length as text; its unit comes from loanTermType, so "30" with type 1 means 30
		 * days.
		 */
		public String loanTerm;
		public String loanTermType;  //  1：天    2：月   3：年
		public String bidPropertyCode;  //  A天、B33天、B40天
		/**
		 * Amount actually received, kept as text like every amount here.
		 */
		public String actualArrivalAmount;
		public String repaymentAmountSum;
		public String loanApplicationName;  // 名称：一次借款 二次借款 ·******
		public String loanApplicationCode;
		/**
		 * Links back to the borrower record that other responses return as borrowerInfoId.
		 */
		public String borrowerInfoId;
		public String loanType;  //  00: 自助支付，01：信用卡还款
		public String loanTime;  //   自助支付的支付时间
		public String bidTime;  // B类投标审核通过时间
		public String fullBidTime;  // 满标时间
		public String repayTime;  // 最终还款时间
		public String loanApproveTime;  // 审核通过时间
		public String approveStateMsg;  // 审核中状态的文字提示
		public String estimateRepayDateMsg;  //   待还款和逾期状态下的文字提示
		public String quitButtonNotice;  //   撤销按钮的文字提示
	}
}

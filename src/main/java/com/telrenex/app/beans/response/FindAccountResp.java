/*
 * Account summary reply. Data holds one double for each balance figure: available, investable and
 * withdrawable amounts, pending principal and interest, repayment, totals, rewards and borrowing.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

public class FindAccountResp extends BaseResp{

	/**
	 * The outer toString prints data through Data's own toString, for example " data: Data
	 * [availableAmount=0.0, ...".
	 */
	public Data data;
	@Override
	public String toString() {
		return " errorMsg: " + errorMsg 
				+ " result: " + result 
				+ " data: " + data;
	}

	/**
	 * Every field is a primitive double, so a figure never assigned reads 0.0 rather than null.
	 */
	public class Data implements Serializable{
		 public double availableAmount; // 可提现
		 public double enableInvestAmount; // 可投资
		 public double enableWithdrawAmount; // 可提现
		 
		 public double loanAmount; // 代收本金
		 public double freezeAmount; // 冻结
		 
		 public double repaymentAmount; // 待还
		 public double incomeAmount; // 账户总额
		 public double investAmount; // 投资总额
		 
		 public double unincomeAmount; // 待收收益
		 public double unincomeCapital;   // 待收本金
		 public double unIncomeInterest; // 待收利息
		 
		 public double unrepaymentAmount; // 待还本金
		 public double incomeInterest;   // 已还利息
		 public double rewardIncome; // 奖励总收益
		 
		 public double borrowAmount;  // 借款额
		 public double totalAmount;  // 可用额
		 
		 public double totalInterest; // 总利息 

		@Override
		public String toString() {
			// Lists all 17 fields in alphabetical order rather than declaration order. A field
			// added to Data shows up here only if it is also added by hand.
			return "Data [availableAmount=" + availableAmount + ", borrowAmount=" + borrowAmount + ", enableInvestAmount="
					+ enableInvestAmount + ", enableWithdrawAmount=" + enableWithdrawAmount + ", freezeAmount="
					+ freezeAmount + ", incomeAmount=" + incomeAmount + ", incomeInterest=" + incomeInterest
					+ ", investAmount=" + investAmount + ", loanAmount=" + loanAmount + ", repaymentAmount="
					+ repaymentAmount + ", rewardIncome=" + rewardIncome + ", totalAmount="
					+ totalAmount + ", totalInterest=" + totalInterest + ", unIncomeInterest=" + unIncomeInterest
					+ ", unincomeAmount=" + unincomeAmount + ", unincomeCapital="
					+ unincomeCapital + ", unrepaymentAmount=" + unrepaymentAmount + "]";
		}
	}
}

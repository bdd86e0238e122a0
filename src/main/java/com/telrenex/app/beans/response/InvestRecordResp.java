/*
 * Models a page of the member's own investment records. Data wraps the list and totalRow, and each
 * InvestRecordInfo row mixes string amounts with int ids and flags.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;
import java.util.List;

/**
 * 个人中心-我的投资记录 返回结果
 */
public class InvestRecordResp extends BaseResp implements Serializable {

	public class Data implements Serializable {
		/** 返回追加数据 */
		public List<InvestRecordInfo> list;
		/** 投标记录总条数 */
		public int totalRow;

		/**
		 * Percentages come in two forms: annualRate is a fraction string, so "0.1234" means 0.1234
		 * × 100 = 12.34%, while investPercentInt uses 1 for 100%.
		 */
		public class InvestRecordInfo implements Serializable {
			/** 投标标题 */
			public String borrowTitle;
			/** 已还时间 */
			public String repaymentedTime;
			/** 标的总金额 */
			public String borrowAmount;
			/** 投标方式 1：十天标, 2：月标 */
			public String loanPeriodType;
			/** 利率（0.1234） */
			public String annualRate;
			/** 投标编号(唯一) */
			public int investId;
			/** 逾期费用 */
			public String overdueAmount;
			/**
			 * incomeAmount carries no comment of its own and sits apart from unIncomeAmount, which
			 * holds the amount still to be received.
			 */
			public String incomeAmount;
			/** 剩余天数 */
			public String remainingTime;
			/** 借款人姓名 */
			public String borrowUserName;
			/** 借款编号(唯一) */
			public int borrowId;
			/** 借款期数 */
			public String loanPeriod;
			/** 信用等级 */
			public String creditLevel;
			/** 已投百分比(2位) */
			public String investPercent;
			/** 是否已做过债权转让标记1：是0：否 */
			public String factorFlag; 
			/** 投标金额 */
			public String investAmount;
			/** 待收金额 */
			public String unIncomeAmount;
			/** 投标进度1=100% */
			public int investPercentInt;
			/** 投标期数 */
			public String investAccount;
			/** 父批次号*/
			public String disThirdNo;
			/** 逾期 */
			public String overdue;
			/** 是不是融数据 */
			public int depositoryFlag;
			/** 信用评分  */
			public String credit;
			/**
			 * The meaning of totalAmount is not stated here; keep it as the raw string.
			 */
			public String totalAmount;
		}
	}

	public Data data;

	@Override
	public String toString() {
		return " errorMsg: " + errorMsg + " result: " + result + " data: "
				+ data;
	}

}

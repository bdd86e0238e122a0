/*
 * Lists records of transferred claims page by page. Data holds an ArrayList of TransferRecord rows
 * and a totalRow count, and mixes primitive, boxed and string types.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @Description 待收转让记录 响应
 */
public class IncomeTransferRecordListResp extends BaseResp {

	public class Data implements Serializable {

		/**
		 * investAmount and receivedPrincipal are boxed Doubles and may be null, while
		 * interestReceived is a primitive and reads 0.0 when unset.
		 */
		public class TransferRecord implements Serializable{

			/**
			 * borrowId is a primitive int and defaults to 0.
			 */
			public int borrowId;
			/** 借款方式 */
			public String loanPeriodType;

			/** 转让利息 */
			public double interestReceived;

			/** 债权本金 */
			public Double investAmount;

			/** 待收本金 */
			public Double receivedPrincipal;

			/** 剩余期限 */
			public String holdTerm;

			/** 标名 */
			public String title;

			/** 到期日期 */
			public String investTerm;

			/** 转让批发号 */
			public String depositoryId;

			/** 借款人 */
			public String borrower;

			/** 转让日期 */
			public long transferDate;

		}

		/**
		 * May be null when the reply carries no list, so check it before iterating.
		 */
		public ArrayList<TransferRecord> list;

		/**
		 * totalRow is the count reported by the server and may differ from the size of list.
		 */
		public int totalRow;
	}

	public Data data;

	@Override
	public String toString() {
		return " errorMsg: " + errorMsg + " result: " + result + " data: "
				+ data;
	}

}

/*
 * Holds the home-page loan list reply; unlike most responses here it overrides no toString, so
 * printing it gives the default Object form.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;
import java.util.ArrayList;

public class FindBorrowListHomeResp extends BaseResp {
	public Data data;

	public class Data implements Serializable {
		public String msg;
		public String result;
		public ArrayList<Borrow> BorrowHomeVoList;

		public class Borrow implements Serializable {
			public int borrowId;
			public String annualRate;
			public String borrowType;
			public String title;
			public String loanPeriodtype;
			public String status;
			public String loanPeriod;
			public String highTitle;
			public ArrayList<String> highTagList;
			public int investPercentInt;
			public String investPercent;
			/**
			 * Declared long, so values beyond the int range still fit, while investPercentInt
			 * stays an int.
			 */
			public long leaveToInvest;
		}
	}
}

/*
 * Holds a user-bonus reply: Data has userName, mobilePhone and picUrl strings plus consume, income
 * and score as ints, which read 0 when never assigned.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

public class FindJfUserBonusResp extends BaseResp {
	public Data data;

	@Override
	public String toString() {
		return " errorMsg: " + errorMsg + " result: " + result + " data: "
				+ data;
	}

	public class Data implements Serializable {

		public String userName;
		public String mobilePhone;
		public String picUrl;
		public int consume;
		public int income;
		public int score;
	}
}

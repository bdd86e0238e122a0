/*
 * Returns the result of requesting an SMS code for inviting friends. Data's toString is chained
 * into the outer one.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

/*
 * 邀请好友-申请发送短信验证码
 */
public class InviteFriendsResp extends BaseResp implements Serializable {

	public class Data implements Serializable {
		public String result;
		public String msg;

		/**
		 * Example: result "1" and msg "busy" print " result: 1 msg: busy".
		 */
		@Override
		public String toString() {
			return " result: " + result + " msg: " + msg;
		}

	}

	public Data data;

	@Override
	public String toString() {
		return " errorMsg: " + errorMsg + " result: " + result + " data: "
				+ data;
	}

}

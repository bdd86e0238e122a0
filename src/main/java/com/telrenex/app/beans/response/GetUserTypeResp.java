/*
 * Returns the member-type flags. Each flag is a String such as "0" or "1", so callers compare text
 * rather than numbers.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

/*
 * 获取会员类型
 */
public class GetUserTypeResp extends BaseResp implements Serializable {

	public class Data implements Serializable {
		/** 是否新手标 0：否，1：是 */
		public String rank;
		/** 是否vip会员 0：否，1：是 */
		public String vip;
		/** 富亿批次标 0：每日派发，1：账户派发 */
		public String fund;

		/**
		 * No meaning for plan is given here; keep it as the raw string received.
		 */
		public String plan;

		public String capitalOldAccount;
		/** 是否老账户 0：否，1：是 */
		public String myOldAccount;
		/** 账户类型 1：个人 2：企业 */
		public String userType;
	}

	public Data data;

	/**
	 * Only the outer status fields print readably; Data has no toString, so its flags do not
	 * appear.
	 */
	@Override
	public String toString() {
		return " errorMsg: " + errorMsg + " result: " + result + " data: "
				+ data;
	}

}

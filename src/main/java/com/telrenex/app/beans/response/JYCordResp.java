/*
 * Returns the funder and account for a pre-opened user. Both values are plain strings in Data.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

/*
 * 获取预开户用户的资金方、账号
 */
public class JYCordResp extends BaseResp {

	public class Data implements Serializable {
		/** 资金方 */
		public String show;
		/** 账号 */
		public String address;
	}

	/**
	 * A null data prints as "null" in toString below.
	 */
	public Data data;

	@Override
	public String toString() {
		return " errorMsg: " + errorMsg + " result: " + result + " data: "
				+ data;
	}
}

/*
 * Tells whether the custodial account is opened through Data.result. The class declares no
 * toString.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

public class IsContainTradeCodeResp extends BaseResp implements Serializable {

	public class Data implements Serializable {
		/** 错误信息 */
		public String msg;
		/** 存管账户状态 0：未开通，1：已开通 **/
		public String result;

	}

	public Data data;
}

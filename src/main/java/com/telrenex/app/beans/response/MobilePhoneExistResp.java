/*
 * Checks the member's custodial account. Data holds only a message and a result string.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

/*
 * 会员存管账户判断
 */
public class MobilePhoneExistResp extends BaseResp {

	/**
	 * Data has no toString, so its fields do not appear in the outer dump.
	 */
	public class Data implements Serializable {
		/** 错误信息 */
		public String msg;
		/** 处理结果 */
		public String result;
	}

	public Data data;

	@Override
	public String toString() {
		return " errorMsg: " + errorMsg + " result: " + result + " data: "
				+ data;
	}
}

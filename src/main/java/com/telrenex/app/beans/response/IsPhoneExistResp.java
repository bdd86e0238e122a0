/*
 * Checks whether a phone number exists. Data's own toString prints msg before result.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

/*
 * 验证手机是否存在
 */
public class IsPhoneExistResp extends BaseResp implements Serializable {

	public class Data implements Serializable {
		public String result;
		public String msg;

		/**
		 * Example: msg null and result "1" print " msg: null result: 1".
		 */
		@Override
		public String toString() {
			return " msg: " + msg + " result: " + result;
		}
	}

	public Data data;

	@Override
	public String toString() {
		return " errorMsg: " + errorMsg + " result: " + result + " data: "
				+ data;
	}
}

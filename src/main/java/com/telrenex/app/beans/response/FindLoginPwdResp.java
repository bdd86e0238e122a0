/*
 * Holds the reply for recovering a login password; Data overrides toString, so the outer toString
 * shows its result and msg.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

/**
 * 找回登陆密码 response
 */
public class FindLoginPwdResp extends BaseResp implements Serializable {

	public Data data;

	@Override
	public String toString() {
		return " errorMsg: " + errorMsg + " result: " + result + " data: "
				+ data;
	}

	public class Data implements Serializable {

		public String result;

		public String msg;

		@Override
		public String toString() {
			// For msg "ok" and result "0" this yields " Msg: ok result: 0".
			return " Msg: " + msg + " result: " + result;
		}
	}

}

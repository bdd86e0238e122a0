/*
 * Holds the reply for recovering a payment password; Data overrides toString, so its result and
 * msg appear in the outer output.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

/**
 * 找回支付密码 response
 */
public class FindPayPwdResp extends BaseResp implements Serializable {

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
			// No separator follows "msg": result "0" and msg "ok" give " result: 0msgok".
			return " result: " + result + "msg" + msg;
		}
	}

}

/*
 * Returns whether the member's real-name verification passed. Data's own toString is chained into
 * the outer one, so a logged response shows both levels.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

/*
 * 获取实名验证
 */
public class IdCardIsAuthResp extends BaseResp implements Serializable {

	public class Data implements Serializable {
		/** 错误信息 */
		public String Msg;
		/** 处理结果 **/
		public String result;

		/**
		 * Example: Msg null and result "0" inside an outer errorMsg "x", result "0" print "
		 * errorMsg: x result: 0 data:  Msg: null result: 0", with two spaces after "data:".
		 */
		@Override
		public String toString() {
			return " Msg: " + Msg + " result: " + result;
		}
	}

	public Data data;

	@Override
	public String toString() {
		return " errorMsg: " + errorMsg + " result: " + result + " data: "
				+ data;
	}

}

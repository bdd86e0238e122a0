/*
 * Holds a reply with only a result string and a Msg string inside Data, apart from the inherited
 * errorMsg and result.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

public class FindJfUserFonusResp extends BaseResp {
	public Data data;

	@Override
	public String toString() {
		return " errorMsg: " + errorMsg + " result: " + result + " data: "
				+ data;
	}

	public class Data implements Serializable {

		public String result;
		public String Msg;
	}

}

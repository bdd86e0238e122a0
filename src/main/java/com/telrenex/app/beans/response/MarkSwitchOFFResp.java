/*
 * Returns a single markSwitch flag inside Data, as the string "0" or "1".
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

/*
 * 认证是否通过状态查询
 */
public class MarkSwitchOFFResp extends BaseResp {
	public class Data implements Serializable {
		/** 标示开关:0：未打开，1：已打开*/
		public String markSwitch;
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

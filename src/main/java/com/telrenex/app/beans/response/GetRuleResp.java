/*
 * Holds the reply to a borrowing-rule lookup for one borrow type. The status fields errorMsg and
 * result come from BaseResp, and the single Data payload carries the rule text, its id and the
 * borrow type.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

/*
 * 获取某种借款类型的借款规则
 */
public class GetRuleResp extends BaseResp implements Serializable {

	public class Data implements Serializable {
		public String msg;

		public String result;

		public String ruleContent;

		public Integer ruleId;

		public Integer borrowType;
	}

	public Data data;

	/**
	 * Data declares no toString, so the data part prints Object's default class-name-and-hash
	 * form, or "null" when data was never set.
	 */
	@Override
	public String toString() {
		return " errorMsg: " + errorMsg + " result: " + result + " data: "
				+ data;
	}

}

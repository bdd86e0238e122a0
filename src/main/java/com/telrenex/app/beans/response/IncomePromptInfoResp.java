/*
 * Carries a prompt title for pending-income bids and a status string that goes with it.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

/**
 * @Description 待收投标提示 响应
 */
public class IncomePromptInfoResp extends BaseResp {

	public class Data implements Serializable {

		/**
		 * The field names are spelled as they stand here, so renaming them alters the key they map
		 * to.
		 */
		public String investTitel;

		public String investTitelStatus;
	}

	public Data data;

	@Override
	public String toString() {
		return " errorMsg: " + errorMsg + " result: " + result + " data: "
				+ data;
	}

}

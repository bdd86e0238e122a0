/*
 * Holds a fund-list reply: Data pairs totalNum with a list of FundBean entries, and totalNum is
 * set apart from the list's size.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;
import com.telrenex.app.beans.bean.FundBean;

import java.io.Serializable;
import java.util.List;

/**
 * 基金列表 response
 */
public class FindFundListResp extends BaseResp implements Serializable {

	public Data data;

	@Override
	public String toString() {
		return " errorMsg: " + errorMsg + " result: " + result + " data: "
				+ data;
	}

	public class Data implements Serializable {

		public int totalNum;

		public List<FundBean> list;
	}
}

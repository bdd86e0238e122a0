/*
 * Wraps a page of InvesterRecorderItem rows with a total count kept as a string.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;
import java.util.List;

/*
 * 会员投资记录列表 返回结果
 */
public class InvesterRecorderResp extends BaseResp {

	/**
	 * Pins the serialization version of the outer response.
	 */
	private static final long serialVersionUID = 1L;

	public class Data implements Serializable {

		private static final long serialVersionUID = 1L;

		/**
		 * Each element is the top-level InvesterRecorderItem, not a nested type.
		 */
		public List<InvesterRecorderItem> list;
		/** 记录总条目 */
		public String totalCount;

	}

	public Data data;

	@Override
	public String toString() {
		return " errorMsg: " + errorMsg + " result: " + result + " data: "
				+ data;
	}

}

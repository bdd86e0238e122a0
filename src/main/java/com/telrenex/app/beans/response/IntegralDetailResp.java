/*
 * Returns one page of points detail. The rows are IntegralDetail beans from the bean package,
 * wrapped with a total count and an extra result string.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;
import com.telrenex.app.beans.bean.IntegralDetail;

import java.io.Serializable;
import java.util.List;

/**
 * @Description 获取积分明细 响应
 */
public class IntegralDetailResp extends BaseResp implements Serializable {
	public class Data implements Serializable {

		public List<IntegralDetail> list;
		/** 总条目 */
		public int totalRow;
		/**
		 * This result sits inside Data and is distinct from the inherited result that toString
		 * prints.
		 */
		public String result;
	}

	public Data data;

	@Override
	public String toString() {
		return " errorMsg: " + errorMsg + " result: " + result + " data: "
				+ data;
	}

}

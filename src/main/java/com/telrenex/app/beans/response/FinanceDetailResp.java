/*
 * Product detail list reply. Data holds a string totalCount and a list of FinanceDetail beans.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;
import java.util.List;

public class FinanceDetailResp extends BaseResp{

	private static final long serialVersionUID = 1L;

	public Data data;
	
	@Override
	public String toString() {
		return " errorMsg: " + errorMsg 
				+ " result: " + result 
				+ " data: " + data;
	}

	public class Data implements Serializable{
		private static final long serialVersionUID = 1L;
		/**
		 * A string here, unlike the int totalCount in FinanceResp.
		 */
		public String totalCount;// 总条数
		public List<FinanceDetail> list;// 列表信息 
	}
	
}

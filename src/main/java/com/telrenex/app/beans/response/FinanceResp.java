/*
 * Product list reply whose Data pairs an int totalCount with a list of FinanceItem entries.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;
import java.util.List;

public class FinanceResp extends BaseResp{

	private static final long serialVersionUID = 1L;

	public Data data;
	
	@Override
	public String toString() {
		return " errorMsg: " + errorMsg 
				+ " result: " + result 
				+ " data: " + data;
	}

	public class Data implements Serializable{
		/**
		 * Gives Data its own fixed serialization identity, separate from the outer class's value.
		 */
		private static final long serialVersionUID = 1L;
		public int totalCount;// 总条数
		public List<FinanceItem> list;// 列表信息 
	}
	
}

/*
 * Reports the outcome of bookmarking a loan. Result codes such as "4" for a duplicate bookmark
 * arrive as strings.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

/*
 * 会员收藏借款
 */
public class IsCollectionResp extends BaseResp implements Serializable {

	public class Data implements Serializable {
		public String result;// 操作结果 0：成功，1：失败3：借款标不存在4：重复收藏
		public String msg;// 错误信息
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

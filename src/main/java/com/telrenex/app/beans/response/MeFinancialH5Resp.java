/*
 * Returns the values needed to open a user's H5 pages: an encrypted info string, a token, two URLs
 * and a result code. All of them are plain strings.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

/*
 * 获取用户的相关H5网页
 */
public class MeFinancialH5Resp extends BaseResp implements Serializable {

	public class Data implements Serializable {
		/** 错误信息 */
		public String msg;
		/** 富友提供的 一个加密串*/
		public String dbinfo;
		/**
		 * The purpose of accountUrl and tokenId is not stated here; treat them as opaque strings.
		 */
		public String accountUrl;
		public String tokenId;
		/** 富友提供的 跳转站外地址 */
		public String transferUrl;
		/** 处理结果：0：成功，1：失败  */
		public String result;
	}

	public Data data;

	@Override
	public String toString() {
		return " errorMsg: " + errorMsg + " result: " + result + " data: "
				+ data;
	}
}

/*
 * Lists supported banks along with a start-up result code. Each JinDunBankInfo row gives bank
 * identity, picture, description and limits, all as strings.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;
import java.util.List;

public class JinDunBankListResp extends BaseResp implements Serializable {

	public class Data implements Serializable {
		
		/** 错误信息 */
		public String msg;
		
		/** 即墩启动 操作结果 0:成功 ,1:失败 */
		public String result;
		
		/**
		 * The list may be null when result signals failure, so check result first.
		 */
		public List<JinDunBankInfo> bankList;
		
		/** 银行主表信息 */
		public class JinDunBankInfo implements Serializable {

			public String pictureUrl;

			public String bankCode;

			public String description;

			/**
			 * Limits are strings, so parse them before comparing with an amount.
			 */
			public String singleLimit;

			public String bankName;

			public String dayLimit;
		}
	}

	public Data data;

}

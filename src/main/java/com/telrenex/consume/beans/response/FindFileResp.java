package com.telrenex.consume.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

/**  下载查询合同借款协议*/
public class FindFileResp extends BaseResp {
	/**
	 * Url begins with a capital letter to match the JSON key "Url"; it holds a file name, as in
	 * the sample above.
	 */
	public Data data;
	/*
	* "data": {
   "result": "Y",
   "msg": "查询借款协议成功",
   "Url": "BorrowingAgreement145018257513236586327.jpg"
}
	* */
	public class Data implements Serializable{
		public String result;
		public String msg;
		public String Url;
	}
}

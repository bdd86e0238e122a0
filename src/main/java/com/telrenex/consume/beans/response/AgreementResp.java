/*
 * Agreement lookup response; data holds the agreement name and its URL.
 */
package com.telrenex.consume.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

public class AgreementResp extends BaseResp implements Serializable {
	public Data data;

	/**
	 * Data lacks toString, so data prints as its default object string or "null".
	 */
	@Override
	public String toString() {
		return " errorMsg: " + errorMsg + " result: " + result + " data: " + data;
	}

	public class Data implements Serializable {
		public String result;
		public String msg;
		public String agreementInfo;// 协议名称
		public String agreementUrl;//	协议url
	}
}

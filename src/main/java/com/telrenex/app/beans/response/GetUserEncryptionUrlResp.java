/*
 * Holds the URLs returned by the user encryption check. Only Data declares Serializable; the outer
 * class relies on whatever BaseResp declares.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

/**
 * 获取用户加密验证
 */
public class GetUserEncryptionUrlResp extends BaseResp {

	public class Data implements Serializable {
		public String url;

		public String logUrl;
		/**
		 * The field name is used as it stands.
		 */
		public String shareTile;
	}

	public Data data;

	@Override
	public String toString() {
		return " errorMsg: " + errorMsg + " result: " + result + " data: "
				+ data;
	}
}

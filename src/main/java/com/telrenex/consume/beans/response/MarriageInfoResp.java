/*
 * Reply to adding spouse info, holding only a result and message.
 */
package com.telrenex.consume.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

/**
* 添加配偶信息的请求返回
* */
public class MarriageInfoResp extends BaseResp {

	public Data data;
	public class Data implements Serializable{
		public String result;
		public String msg;
		
	}

}

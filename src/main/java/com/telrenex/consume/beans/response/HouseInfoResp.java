/*
 * Reply to adding property info, carrying only a result and message in data.
 */
package com.telrenex.consume.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

/**
* 添加房产的请求返回
* */
public class HouseInfoResp extends BaseResp {

	public Data data;
	public class Data implements Serializable{
		public String result;
		public String msg;
		
	}

}

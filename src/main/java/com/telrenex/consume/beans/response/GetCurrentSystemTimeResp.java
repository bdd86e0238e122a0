/*
 * Server time reply; data holds one long millisecond count.
 */
package com.telrenex.consume.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

/** 获取当前系统时间 */
public class GetCurrentSystemTimeResp extends BaseResp{

	public Data data;
	public class Data implements Serializable{
		public long systemTime; // 系统时间毫秒数
	}
}

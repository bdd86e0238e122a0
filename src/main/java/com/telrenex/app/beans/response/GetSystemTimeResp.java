/*
 * Wraps the reply to a server-time query. It has one Data payload holding a long systemTime and
 * declares no toString of its own.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

/**
 * @Description 获取系统时间 响应
 */
public class GetSystemTimeResp extends BaseResp implements Serializable {

	public class Data implements Serializable {

		public long systemTime;

	}

	public Data data;

}

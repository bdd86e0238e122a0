/*
 * Returns the unread in-site message count as a primitive int, which reads 0 when absent.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

/*
 * 获取未读站内信条数
 */
public class MessageCountsResp extends BaseResp implements Serializable {

	/**
	 * Check result first, because number stays 0 whenever it is unset.
	 */
	public class Data implements Serializable {
		/** 错误信息 */
		public String msg;
		/** 操作结果 0：成功，1：失败，2：账号被锁，3：未登录 */
		public String result;
		/** 未读站内信条数 */
		public int number;
	}

	public Data data;

	@Override
	public String toString() {
		return " errorMsg: " + errorMsg + " result: " + result + " data: "
				+ data;
	}
}

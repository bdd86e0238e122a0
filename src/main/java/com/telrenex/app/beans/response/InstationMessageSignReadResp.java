/*
 * Returns the outcome of marking an in-site message read or deleted. The code set is in the
 * existing comment on Data.result.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

/**
 * 标记站内信 为 已读或删除
 */
public class InstationMessageSignReadResp extends BaseResp implements
		Serializable {

	public class Data implements Serializable {
		/** 错误信息 */
		public String msg;
		/** 操作结果 0：删除成功，1：删除失败，2：账号被锁，3：未登录，4：没有记录 */
		public String result;
	}

	public Data data;

	/**
	 * Data has no toString, so only the outer status prints legibly.
	 */
	@Override
	public String toString() {
		return " errorMsg: " + errorMsg + " result: " + result + " data: "
				+ data;
	}
}

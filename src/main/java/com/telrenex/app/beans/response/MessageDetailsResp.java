/*
 * Returns one in-site message. Its fields are all strings, including the read status and the type.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

/*
 * 获取站内信详情
 */
public class MessageDetailsResp extends BaseResp implements Serializable {

	/**
	 * status and type are strings here, while MessageListResp holds status as an int, so compare
	 * each with the matching type.
	 */
	public class Data implements Serializable {
		/** 错误信息 */
		public String msg;
		/** 操作结果：0：操作成功，1：失败，2：账号被锁，3：未登录  */
		public String result;
		/** 标题 */
		public String title;
		/** 发送时间 */
		public String sendTime;
		/** 跳转链接所需参数 */
		public String param;
		/** 内容 */
		public String content;
		/** 是否已读：0：未读，1：已读 */
		public String status;
		/** 消息类型：0：应用内发送，1：短信发送，2：邮件发送，3：其他类型发送 */
		public String type;
	}

	public Data data;

	@Override
	public String toString() {
		return " errorMsg: " + errorMsg + " result: " + result + " data: "
				+ data;
	}
}

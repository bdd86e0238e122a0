/*
 * Pages through the inbox. Data holds InstationMessage rows and totalRow, and each row carries a
 * messageId for fetching details or marking it read.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;
import java.util.List;

/*
 * 获取收件箱列表
 */
public class MessageListResp extends BaseResp implements Serializable {

	public class Data implements Serializable {
		/**
		 * isShowNew and status are ints here, but type stays a string.
		 */
		public class InstationMessage implements Serializable {
			/** 标题 */
			public String title;
			/** 发送时间 */
			public String sendTime;
			/** 跳转链接所需参数 */
			public String param;
			/** 消息id */
			public String messageId;
			/** 内容 */
			public String content;
			/** 是否显示NW */
			public int isShowNew;
			/** 状态 0：未读，1：已读 */
			public int status;
			/** 消息类型：0：应用内发送，1：短信发送，2：邮件发送，3：其他类型发送 */
			public String type;
		}
		/** 收件箱列表 */
		public List<InstationMessage> list;
		/** 消息条目 */
		public int totalRow;
	}

	/**
	 * A null data prints as "null" in toString below.
	 */
	public Data data;

	@Override
	public String toString() {
		return " errorMsg: " + errorMsg + " result: " + result + " data: "
				+ data;
	}
}

package com.telrenex.app.beans.request;

import java.io.Serializable;

public class FeedBackReq extends BaseReq implements Serializable {

	/**
	 * { generalComment: json格式的意见列表： [{ //意见1的内容 content: "意见内容",
	 * createDate: 创建日期//格式：1414036903000 }, 更多评论.] resultCount: 总共的评论数，不会超过3
	 * 
	 * TFeedBackReq
	 * 
	 * public class TFeedBackReq { public String messages; public Integer
	 * source;
	 */

	public String userId;
	public String content;

}

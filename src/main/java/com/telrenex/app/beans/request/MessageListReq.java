package com.telrenex.app.beans.request;

import java.io.Serializable;

/*
* /消息列表
* 消息列表
* */
public class MessageListReq extends BaseReq implements Serializable {

    public String userId;
    public int pageNo;	//	第几页
    public int pageSize;	//	条数
    /**
     * "1" unread messages, "2" read messages.
     */
    public String status;	//	1 未读消息2 已读消息
}

/*
 * Marks one in-site message as read, identified by its message id and the user id.
 */
package com.telrenex.app.beans.request;

import java.io.Serializable;

public class InstationMessageSignReadReq extends BaseReq implements Serializable {

    public String messageId;	//站内消息id	string	1）消息详情id
    public String userId;	//当前用户id
}

/*
 * Marks one help center article as read for the given user.
 */
package com.telrenex.app.beans.request;

import java.io.Serializable;

public class NewsSignReadReq extends BaseReq implements Serializable {
    public String userId;//	当前用户id
    public String nodeInfoId;	//	帮助中心id
}

/*
 * Request bean with string pageNo and pageSize plus a user id.
 */
package com.telrenex.app.beans.request;

import java.io.Serializable;

/**
 * 好友邀请.
 */
public class FindFriendReq extends BaseReq implements Serializable {

	public String pageNo;
	public String pageSize;
	public String userId;
	
}

/*
 * Request bean carrying only a user id string.
 */
package com.telrenex.app.beans.request;

import java.io.Serializable;

/**
 * 加好友.
 */
public class FindFriendIncomeReq extends BaseReq implements Serializable{

	public String userId;
}

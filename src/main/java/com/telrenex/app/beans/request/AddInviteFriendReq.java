/*
 * Request bean pairing a user id with a mobile phone string.
 */
package com.telrenex.app.beans.request;

import java.io.Serializable;

/**
 *加好友(好友邀请)
 */
public class AddInviteFriendReq extends BaseReq implements Serializable {

	public String userId;
	public String mobilePhone;
}

/*
 * Request bean carrying one invite code string.
 */
package com.telrenex.app.beans.request;

import java.io.Serializable;

/**
 *检查邀请码是否存在
 * 
 */
public class CheckIsInviteCodeCorrectReq extends BaseReq implements Serializable {

	public String inviteCode;
}

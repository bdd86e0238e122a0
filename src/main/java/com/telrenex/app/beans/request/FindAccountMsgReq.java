/*
 * Request bean carrying only a user id string.
 */
package com.telrenex.app.beans.request;

public class FindAccountMsgReq extends BaseReq {
	
	public String userId;
}

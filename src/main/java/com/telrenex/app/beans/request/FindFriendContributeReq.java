/*
 * Request bean carrying only a user id string.
 */
package com.telrenex.app.beans.request;

import java.io.Serializable;

/**
 * 倮溆米贡献.
 */
public class FindFriendContributeReq extends BaseReq implements Serializable {

	public String userId;
}

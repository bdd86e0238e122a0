/*
 * Request bean with a user's id, user name, nickname and portrait URI strings.
 */
package com.telrenex.app.beans.request;

import java.io.Serializable;

public class ChatRoomTokenReq extends BaseReq implements Serializable{

	public String userId;
	public String userName;
	public String nickName;
	public String portraitUri;
	
}

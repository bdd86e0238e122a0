/*
 * Request bean pairing a message id with a user id.
 */
package com.telrenex.app.beans.request;

import java.io.Serializable;

public class DeleteMessageReq extends BaseReq implements Serializable {

	public String messageId;
	public String userId;
}

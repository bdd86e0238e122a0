/*
 * Same two string fields as AuthCountReq, sent as a separate request type.
 */
package com.telrenex.app.beans.request;

import java.io.Serializable;

public class AuthInfoReq extends BaseReq implements Serializable {

	/**
	 * { type: "findAuthinfoByUserId", userId: "", authTypeId: ""}
	 */

	public String userId;
	public String authTypeId;
}

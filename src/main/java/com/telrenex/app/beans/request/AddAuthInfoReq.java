/*
 * Request bean holding userId, verifiedId, an arrImg string, a status and free-form otherInfo, all
 * as plain public strings.
 */
package com.telrenex.app.beans.request;

import java.io.Serializable;

public class AddAuthInfoReq extends BaseReq implements Serializable {

	/**
	 * { type: "addAuthinfo", userId: "", verifiedId: "", imgs=not
	 * empty&status=audit&otherInfo }
	 */

	public String userId;
	public String verifiedId;
	public String arrImg;
	public String status;
	public String otherInfo;
}

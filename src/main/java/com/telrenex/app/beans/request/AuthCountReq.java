/*
 * Request bean with userId and authTypeId strings; AuthInfoReq and FindAuthStatusAndCountReq hold
 * the same two fields.
 */
package com.telrenex.app.beans.request;

import java.io.Serializable;

public class AuthCountReq extends BaseReq implements Serializable {

	/**
	 * { type: "findAuthStatusAndCount", userId: "", authTypeId: ""}
	 */

	public String userId;
	public String authTypeId;
}

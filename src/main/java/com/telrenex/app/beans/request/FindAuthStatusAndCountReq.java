/*
 * Same userId and authTypeId strings as AuthCountReq, serializable through BaseReq.
 */
package com.telrenex.app.beans.request;

public class FindAuthStatusAndCountReq extends BaseReq {
	public String userId;
	public String authTypeId;
}

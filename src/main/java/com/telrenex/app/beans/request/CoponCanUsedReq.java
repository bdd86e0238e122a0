/*
 * Request bean carrying only a user id; serializable through BaseReq.
 */
package com.telrenex.app.beans.request;

/**
 * 红包排列接口
 */

public class CoponCanUsedReq extends BaseReq {
	public String userId;
}

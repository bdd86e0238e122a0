/*
 * Paged request bean: int pageNo and pageSize plus a user id.
 */
package com.telrenex.app.beans.request;

import java.io.Serializable;

public class FindDynamicReq extends BaseReq implements Serializable {

	public int pageNo;
	public int pageSize;
	public String userId;
}

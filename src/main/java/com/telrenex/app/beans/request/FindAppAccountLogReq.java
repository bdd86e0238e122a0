/*
 * Request bean with user id and paging, pageNo and pageSize kept as strings.
 */
package com.telrenex.app.beans.request;

import java.io.Serializable;

public class FindAppAccountLogReq extends BaseReq implements Serializable{
	public String userId;
	public String pageNo;
	public String pageSize;
}

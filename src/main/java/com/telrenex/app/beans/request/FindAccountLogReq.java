/*
 * Paged request bean: user id, begin and end times as strings, and int pageNo and pageSize.
 */
package com.telrenex.app.beans.request;

import java.io.Serializable;

/**
 *账户明细 
 */
public class FindAccountLogReq extends BaseReq implements Serializable{
	
	public String userId;
	public String beginTime;
	public String endTime;
	public int pageNo;
	public int pageSize;
}

/*
 * Paged request bean: user id and order type strings, pageNo and pageSize ints.
 */
package com.telrenex.app.beans.request;

import java.io.Serializable;

/**
 * 实体转化记录.
 */
public class EntityConversionReq extends BaseReq implements Serializable {

	public String userId;
	public String orderType;
	public int pageNo;
	public int pageSize;
}

/*
 * Paged request bean: product type and user id strings, pageNo and pageSize ints defaulting to 0.
 */
package com.telrenex.app.beans.request;

import java.io.Serializable;

public class CollectionListReq extends BaseReq implements Serializable {

	// 0--投标列表;1--兑换列表
	public String productType;
	public String userId;
	public int pageNo;
	public int pageSize;
}

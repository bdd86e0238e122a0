/*
 * Same three string fields as CollectionNoReq, sent as a separate request type.
 */
package com.telrenex.app.beans.request;

import java.io.Serializable;

public class CollectionYesReq extends BaseReq implements Serializable {

	public String userId;
	// id;1--标;2--兑换(product)
	// type;0--标的收藏;1--兑换收藏
	public String productId;
	public String productType;
}

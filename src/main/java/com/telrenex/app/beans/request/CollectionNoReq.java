/*
 * Request bean naming a user, a product id and a product type, all strings; CollectionYesReq has
 * the same fields.
 */
package com.telrenex.app.beans.request;

import java.io.Serializable;

public class CollectionNoReq extends BaseReq implements Serializable {

	public String userId;
	// id;1--标;2--兑换(product);
	// type;0--取消标的收藏;1--取消兑换收藏
	public String productId;
	public String productType;
}

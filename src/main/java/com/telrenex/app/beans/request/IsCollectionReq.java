/*
 * Asks whether a user has collected a product, with the product id and product type sent as
 * strings.
 */
package com.telrenex.app.beans.request;

import java.io.Serializable;

public class IsCollectionReq extends BaseReq implements Serializable {

    public String userId;//	当前用户id
    public String productId;	//	产品id，动态传入，口子产品（二级页产品id），fn组合产品id
    public String productType;	//	0口子1fn 分两个类型
}

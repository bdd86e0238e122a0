/*
 * Request bean with address, event, item count and user ids; ExchangeGoodsReq adds a score.
 */
package com.telrenex.app.beans.request;

import java.io.Serializable;

/**
 * 检验兑换资格和内容信息
 */
public class CheckExchangePriReq extends BaseReq implements Serializable{

	public String addressId;
	public String eventId;
	public String itemCount;
	public String userId;
}

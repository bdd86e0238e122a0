/*
 * Request bean with address, event, item count, user and score strings; numbers stay unparsed
 * here.
 */
package com.telrenex.app.beans.request;

import java.io.Serializable;

/**
 * 兑换倮溆米.
 */
public class ExchangeGoodsReq extends BaseReq implements Serializable{

	public String addressId;
	public String eventId;
	public String itemCount;
	public String userId;
	public String score;
}

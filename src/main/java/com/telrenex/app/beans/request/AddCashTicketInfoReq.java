/*
 * Request bean carrying userId, action, source and promation as plain strings for a coupon
 * exchange.
 */
package com.telrenex.app.beans.request;

import java.io.Serializable;

/**
 * 兑换抵用券  batchAwardCoupon
 */
public class AddCashTicketInfoReq extends BaseReq implements Serializable{

	public String userId;
	public String action;
	public String source;
	public String promation;
	
}

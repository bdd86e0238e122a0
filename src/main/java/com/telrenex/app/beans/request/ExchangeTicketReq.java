/*
 * Same two strings as ExchangeCodeReq: user id and ticket number.
 */
package com.telrenex.app.beans.request;

import java.io.Serializable;

/**
 * 兑换优惠劵
 */
public class ExchangeTicketReq extends BaseReq implements Serializable{

	public String userId;
	public String ticketNumber;
}

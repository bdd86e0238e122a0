/*
 * Request bean with a user id and a ticket number; ExchangeTicketReq holds the same fields.
 */
package com.telrenex.app.beans.request;

import java.io.Serializable;

public class ExchangeCodeReq extends BaseReq implements Serializable{

	/**
	 * { "userId":"", "ticketNumber":"" }
	 */
	public String userId;
	public String ticketNumber;
}

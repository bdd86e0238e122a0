/*
 * Request bean naming a user and an investment by id, with source and promation strings.
 */
package com.telrenex.app.beans.request;

import java.io.Serializable;

/**
 * 兑换抵用券  addTicketByInvest
 */
public class AddTicketByInvestReq extends BaseReq implements Serializable{

	public String userId;
	public String investId;
	public String source;
	public String promation;
}

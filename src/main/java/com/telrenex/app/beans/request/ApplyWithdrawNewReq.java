/*
 * Withdrawal request bean: user, amount as a string, bank card id, pay password with an int
 * isEncode flag, and phone content.
 */
package com.telrenex.app.beans.request;

import java.io.Serializable;

public class ApplyWithdrawNewReq extends BaseReq implements Serializable {

	public String userId;
	public String withdrawAmount;
	public String bankCardId;
	public String payPassword;
	public int isEncode;
	public String mobilePhone;
	public String content;
	public String reqType;// ticket 表明是抵用券 其他null
}

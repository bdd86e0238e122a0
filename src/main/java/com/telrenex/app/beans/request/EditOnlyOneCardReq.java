/*
 * Request bean with user id, card number and subbranch strings, plus three int ids defaulting to
 * 0.
 */
package com.telrenex.app.beans.request;

import java.io.Serializable;

public class EditOnlyOneCardReq extends BaseReq implements Serializable {

	public String userId;
	public String cardNo;
	public int bankCardTypeId;
	public int bankCardId;
	public String subbranch;
	public int cityId;
}

/*
 * Request bean with card number and subbranch as strings; syscodeId and cityId are ints that
 * default to 0.
 */
package com.telrenex.app.beans.request;

import java.io.Serializable;

public class AddBankCardReq extends BaseReq implements Serializable {

	public String userId;
	public String cardNo;
	public int syscodeId;
	public String subbranch;
	public int cityId;

}

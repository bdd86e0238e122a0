/*
 * Request bean holding a borrow type and borrow id, both strings.
 */
package com.telrenex.app.beans.request;

public class FinanceBaseReq extends BaseReq{

	public String borrowType;
	public String borrowId;
}

/*
 * Request bean carrying one fnBankNo string.
 */
package com.telrenex.app.beans.request;

import java.io.Serializable;

public class FindFundcardCityReq extends BaseReq implements Serializable {

	public String fnBankNo;
}

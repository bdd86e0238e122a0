/*
 * Request bean with fnProvenceName, fnCityName and fnBankNo strings.
 */
package com.telrenex.app.beans.request;

import java.io.Serializable;

public class FindBranchBankNameReq extends BaseReq implements Serializable {

	public String fnProvenceName;
	public String fnCityName;
	public String fnBankNo;
}

/*
 * Request bean with fnFundId and a day count, both strings.
 */
package com.telrenex.app.beans.request;

public class FindFundIncomeRunChartReq extends BaseReq {
	public String fnFundId;
	public String days;
}

/*
 * Carries appUserAccessInfo as one raw JSON string, not a parsed map.
 */
package com.telrenex.app.beans.request;

public class AnalysisReq extends BaseReq {
	//{"appUserAccessInfo":{"01":1,"02":1},"userId":""}
	public String appUserAccessInfo;
}

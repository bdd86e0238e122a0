/*
 * Request bean with withdrawAmount, mobilePhone, content and userId, all kept as strings.
 */
package com.telrenex.app.beans.request;

public class ApplyCheckCodeReq extends BaseReq {
	public String withdrawAmount;
	public String mobilePhone;
	public String content;
	public String userId;
}

/*
 * Request bean holding userId with realname, ip and idCard, plus otherInfo, arrImg, source,
 * clientType, ref and promation strings.
 */
package com.telrenex.app.beans.request;

import java.io.Serializable;

public class AddRealnameAuthReq extends BaseReq implements Serializable {

	/**
	 * { type: "addAuthinfo", userId: "", verifiedId: "", imgs=not
	 * empty&status=audit&otherInfo }
	 */

	public String userId;
	public String realname;//实名认证用
	public String ip;//实名认证用
	public String idCard;//实名认证用
	public String otherInfo;	
	public String arrImg;
	/**
	 * These tags are unconstrained strings, so any value passes through this bean.
	 */
	public String source;
	public String clientType;
	public String ref;
	public String promation;
}

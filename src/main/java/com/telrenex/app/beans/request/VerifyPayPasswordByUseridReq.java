package com.telrenex.app.beans.request;

import java.io.Serializable;

public class VerifyPayPasswordByUseridReq extends BaseReq implements Serializable {

	public String userId;//用户Id
	public String payPassword;//密码信息
	/**
	 * The field comment names "0" and "1", but the field is an int, so 0 means plain and 1 means
	 * encoded.
	 */
	public int isEncode;//是否加密 "0"表示否 "1"表示是

}

package com.telrenex.app.beans.request;

import java.io.Serializable;

/**
 *交易密码验证
 * 
 * @userId: { type: "auth", userId: "", payPassword: }
 */
public class AuthOldPwdReq extends BaseReq implements Serializable {

	/**
	 * isEncode is a String here, while ChangeLoginPwdReq and FindLoginPwdReq use an int.
	 */
	public String payPassword;
	public String userId;
	public String isEncode;
}

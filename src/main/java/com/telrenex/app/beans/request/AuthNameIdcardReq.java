/*
 * Request bean with a user's name, id, card number and phone captcha, all strings.
 */
package com.telrenex.app.beans.request;

import java.io.Serializable;

/**
 * 鉴权
 */
public class AuthNameIdcardReq extends BaseReq implements Serializable{

	public String userName;
	public String userId;
	public String cardNo;
	public String phoneCaptcha;
}

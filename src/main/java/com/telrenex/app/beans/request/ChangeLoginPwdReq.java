package com.telrenex.app.beans.request;

import java.io.Serializable;

/**
 * 修改登录密码
 * @userId: { type: "changePassword", userId:V"", oldPassword: password }
 */
public class ChangeLoginPwdReq extends BaseReq implements Serializable{

	/**
	 * oldPassword and password go together; isEncode says whether both are encrypted.
	 */
	public String oldPassword;
	/**新登录密码*/
	public String password;
	public String userId;
	/**
	 * 1 means encrypted; other values are not defined here.
	 */
	public int isEncode;	//1代表加密
	
}

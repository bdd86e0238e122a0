package com.telrenex.app.beans.request;

import java.io.Serializable;

/**
 *倮溆米协: { type: "payPasswordIdentity", userId: "", payPassword:成功  }
 */
public class ChangePayPwdReq extends BaseReq implements Serializable{

	/**
	 * The password fields go with isEncode 0 or 1; key holds the encryption key when isEncode is
	 * 1.
	 */
	public String payPassword;	//新密码
	public String userId;
	public String oldPayPassword; //旧密码
	public String isEncode; //0 不加密，1 加密
	public String key;	//加密秘钥
	/**
	 * 1 sets a new pay password and 2 changes one; oldPayPassword applies only to the change.
	 */
	public String typeCode;		//设置密码 1  修改密码 2
	
}

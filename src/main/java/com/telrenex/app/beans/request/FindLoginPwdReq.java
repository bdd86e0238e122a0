package com.telrenex.app.beans.request;

import java.io.Serializable;

/**
 * 找回登录密码
 * 
 * @userid: { type: "retrievePassWord", userId: "",
										uuid:"", passWord: }
 */
public class FindLoginPwdReq extends BaseReq implements Serializable {

	public String passWord;
	public String userId;
	/**
	 * uuid goes with the new passWord for retrieval.
	 */
	public String uuid;
	/**
	 * 1 is encrypted and 2 is not, unlike ChangeLoginPwdReq, which defines only 1.
	 */
	public int isEncode; // 1 加密 2 不加密
}

package com.telrenex.app.beans.request;

import java.io.Serializable;

public class FindEmailReq extends BaseReq implements Serializable {

	/**
	 * { type: "iOSEnableuseremail", token: "此次请求的token，除去注册登录等请求参数", userEmail:
	 * "" }
	 * 
	 * { code: "返回代码", message: "access", success: "200", result: "邮箱可用" }
	 */

	public String userEmail;
}

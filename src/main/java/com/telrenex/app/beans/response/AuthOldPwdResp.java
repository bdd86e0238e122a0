/*
 * Response whose Data carries String result and msg; the outer toString shows Data only by class
 * name and hash.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

/**
 * 更换手机号 老号码验证密码返回的json
 *
 */
public class AuthOldPwdResp extends BaseResp implements Serializable {

	public Data data;

	@Override
	public String toString() {
		return " errorMsg: "+this.errorMsg+" result: "+this.result+" data: "+this.data;
	}

	public class Data implements Serializable {
		public String result;
		public String msg;
		
	}

}

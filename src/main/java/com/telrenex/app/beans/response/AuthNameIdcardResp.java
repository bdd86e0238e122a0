/*
 * Response whose Data has an int result, a msg, and an extra captchaMsg string not found in the
 * sibling responses.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

public class AuthNameIdcardResp extends BaseResp implements Serializable {

	public Data data;

	@Override
	public String toString() {
		return " errorMsg: "+this.errorMsg+" result: "+this.result+" data: "+this.data;
	}

	public class Data implements Serializable {

		public int result;
		public String msg;
		public String captchaMsg;
		
		
		
	}

}

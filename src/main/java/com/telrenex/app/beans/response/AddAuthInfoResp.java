/*
 * Response wrapping a Data with a msg and an int result, unlike the string results of most sibling
 * responses.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

public class AddAuthInfoResp extends BaseResp {

	public Data data;

	@Override
	public String toString() {
		return " errorMsg: "+this.errorMsg+" result: "+this.result+" data: "+this.data;
	}

	public class Data implements Serializable {
		public int result;
		public String msg;
		
	}

}

/*
 * Response whose Data holds a single results string; the outer toString prints Data in its default
 * class-and-hash form.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

/**
 * 认证用户的赎回申请
 */
public class AuthenticationRedemptionApplyResp extends BaseResp implements Serializable {

	public Data data;

	@Override
	public String toString() {
		return " errorMsg: "+this.errorMsg+" result: "+this.result+" data: "+this.data;
	}

	public class Data implements Serializable {

		public String results;

	}

}

/*
 * Response with the same shape as AddCashTicketInfoResp: Data carries result and msg and formats
 * itself, so the full toString shows both nested values.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

public class AddInviteFriendsResp extends BaseResp implements Serializable {

	public Data  data;

	@Override
	public String toString() {
		return " errorMsg: "+this.errorMsg+" result: "+this.result+" data: "+this.data;
	}

	public class Data implements Serializable {
		public String result;
		public String msg;

		/**
		 * A null msg prints literally as "null" here, because concatenation turns null references
		 * into that text.
		 */
		@Override
		public String toString() {
			return " result: "+this.result+" msg: "+this.msg;
		}
	}

}

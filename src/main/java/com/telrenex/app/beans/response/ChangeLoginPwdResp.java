/*
 * Response whose Data carries msg and result strings and formats itself, so the outer toString
 * shows both nested values.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

public class ChangeLoginPwdResp extends BaseResp implements Serializable {

	public Data data;

	@Override
	public String toString() {
		return " errorMsg: "+this.errorMsg+" result: "+this.result+" data: "+this.data;
	}

	public class Data implements Serializable {

		public String msg;
		public String result;
		
		/**
		 * The order here is msg, then result, the reverse of the outer line. With msg "ok" and
		 * result "1", this yields " msg: ok result: 1".
		 */
		@Override
		public String toString() {
			return " msg: "+this.msg+" result: "+this.result;
		}
	}

}

/*
 * Response whose Data pairs a User_Info value with a note string. The class and Data both pin
 * serialVersionUID to 1.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

public class BorrowerInfoResp extends BaseResp {
	private static final long serialVersionUID = 1L;
	public Data data;

	@Override
	public String toString() {
		return " errorMsg: " + this.errorMsg + " result: " + this.result + " data: " + this.data;
	}

	public class Data implements Serializable {
		/**
		 * A fixed version id keeps serialized Data readable after the class is recompiled with
		 * compatible changes.
		 */
		private static final long serialVersionUID = 1L;
		public User_Info user_info;
		public String note;

	}

}

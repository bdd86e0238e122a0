/*
 * Validity reply with separate flags for credit card, residence and work info, plus result and
 * message.
 */
package com.telrenex.consume.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

public class JudgeInfoValidityResp extends BaseResp {
	public Data data;

	public class Data implements Serializable{
		public String result;
		public String msg;
		public String creditCardInfoIsValid;
		public String validityOfResidence;
		public String workInfoValidity;

	}

}

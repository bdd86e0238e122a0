/*
 * Carries a risk popup: Data holds a riskShow flag string, display text and a url.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

public class RiskPopupResp extends BaseResp implements Serializable {
	public Data data;

	@Override
	public String toString() {
		return " errorMsg: " + errorMsg + " result: " + result + " data: " + data;
	}

	public class Data implements Serializable {
		/**
		 * Text flag; its values are not defined here.
		 */
		public String riskShow;
		public String text;
		//提示url
		public String url;
	}
}

/*
 * Mirrors InvestResp for the second-allocation bid. It has the same three Data fields but no Data
 * toString.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

/*
 * 会员二次分配投标
 */
public class InvestSeptadTicketResp extends BaseResp {

	public class Data implements Serializable {
		public String result;
		public String msg;
		/**
		 * investId is a String here.
		 */
		public String investId;		
	}

	public Data data;

	@Override
	public String toString() {
		return " errorMsg: " + errorMsg + " result: " + result + " data: "
				+ data;
	}
	
}

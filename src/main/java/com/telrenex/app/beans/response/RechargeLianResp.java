/*
 * Carries a recharge reply whose Data holds req_data, a psyUrl string, an int result code and a
 * msg.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

public class RechargeLianResp extends BaseResp {

	public Data data;
	
	public class Data implements Serializable{
		public String req_data;
		public String psyUrl;
		public int result;
		public String msg;
		
	}
	
	@Override
	public String toString() {
		return " errorMsg: " + errorMsg
				+ " result: " + result + " data: " + data;
	}
}

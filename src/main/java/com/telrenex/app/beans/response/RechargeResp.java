/*
 * Carries a recharge reply with only a payurl string in Data beside the inherited status fields.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

/**
 * 功能 请求充值返回实体
 */
public class RechargeResp extends BaseResp {
	
	public Data data;
	
	public class Data implements Serializable{
		public String payurl;
	}
	
	@Override
	public String toString() {
		return " errorMsg: " + errorMsg
				+ " result: " + result
				+ " data: " + data;
	}
}

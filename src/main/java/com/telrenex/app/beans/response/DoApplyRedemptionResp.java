/*
 * Redemption cancel reply. Data's results string takes 0, 1 or 2, and erorrMsg carries the prompt
 * text.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

public class DoApplyRedemptionResp extends BaseResp implements Serializable {

	public Data data;

	@Override
	public String toString() {
		return " errorMsg: " + errorMsg 
				+ " result: " + result 
				+ " data: " + data;
	}

	public class Data implements Serializable {
		public String results;// 申请返回结果(0.撤销失败;1.撤销成功;2.撤销失败,已匹配成功),
		public String erorrMsg;// 操作返回提示
		
	}
}

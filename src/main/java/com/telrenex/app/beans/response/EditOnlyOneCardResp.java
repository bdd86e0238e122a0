/*
 * Reply for changing the single bound card. Data's result is "1" or "0", and msg carries a numeric
 * error code with its explanation.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

public class EditOnlyOneCardResp extends BaseResp {

	public Data data;

	@Override
	public String toString() {
		return " errorMsg: " + errorMsg 
				+ " result: " + result 
				+ " data: " + data;
	}

	public class Data implements Serializable {
		public String msg;// 27005 修改唯一卡失败 2007 修改借款账户失败 1101 身份未认证 1102 未绑定银行卡. 请与客服联系进行借款账户变更,保护账户安全.
		public String result;// 是否修改成功：1 成功，0 不成功
		
	}
}

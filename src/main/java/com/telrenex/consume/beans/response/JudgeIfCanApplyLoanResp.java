/*
 * Eligibility reply: needFillApplyResult Y or N says whether applying is allowed, with prompt text
 * and the application ID.
 */
package com.telrenex.consume.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

/**
* 判断是否可以申请贷款
* */
public class JudgeIfCanApplyLoanResp extends BaseResp implements Serializable{

	public Data data;


	/**
	 * Data has no toString, so the Y/N answer is not visible here.
	 */
	@Override
	public String toString() {
		return " errorMsg: " + errorMsg + " result: " + result
				 + " data: " + data;
	}

	public class Data implements Serializable{
		public String result; // 分页处理
		public String msg;  // 提示信息
		public String needFillApplyResult; // 是否允许申请 （Y、N）
		public String needFillApplyMsg;  // 提示文字
		public String borrowerInfoId;  //借款申请单ID
	}
}

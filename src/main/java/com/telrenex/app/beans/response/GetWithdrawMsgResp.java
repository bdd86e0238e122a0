/*
 * Supplies what a withdrawal screen needs. Data carries its own result and msg, which are separate
 * from the result and errorMsg inherited from BaseResp, so both levels may need checking.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

/*
 * 获取提现所需信息
 */
public class GetWithdrawMsgResp extends BaseResp {

	public class Data implements Serializable {
		public String msg;// 错误提示信息
		public String result;// 结果 0：成功，1：失败，2：账号被锁，3：未登录
		public String mobilePhone;// 联系电话
		public String realName;// 真实姓名
		/**
		 * Kept as a string, so it must be parsed before any comparison with an entered amount.
		 */
		public String canWithdrawMoney;// 用户可提现金额
	}

	public Data data;

	@Override
	public String toString() {
		return " errorMsg: " + errorMsg + " result: " + result + " data: "
				+ data;
	}
}

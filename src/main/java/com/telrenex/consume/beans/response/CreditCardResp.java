/*
 * Credit card lookup response: data wraps one card record with number, holder, limit and linked
 * email credentials.
 */
package com.telrenex.consume.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

public class CreditCardResp extends BaseResp {
	public Data data;

	public class Data implements Serializable{
		/**
		 * Declared in the outer class, not inside Data, so it is named
		 * CreditCardResp.InCreditCardInfos.
		 */
		public InCreditCardInfos lnCreditCardInfo;
		public String msg;
		public String result;

	}

	public class InCreditCardInfos implements Serializable{
		public String creditAmount;//信用额度
		public String emailIndependentPwd;//邮箱独立密码
		public String emailPwd;//邮箱登录密码
		public String creditHolderName;//持卡人
		public String creditEmail;//邮箱
		public String creditNo;//信用卡卡号
	}
}

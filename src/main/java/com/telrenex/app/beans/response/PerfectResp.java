/*
 * Holds a reply whose Data returns bank card, province, city and bank-type ids as ints, with
 * result, msg, real name and branch text.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

/**
 * 功能 提交个人信息返回实体
 */
public class PerfectResp extends BaseResp {
	
	 public Data data;
	 public class Data implements Serializable{
		 /**
		  * Numeric, unlike the string fields below; it stays 0 until set.
		  */
		 public int cardNo;
		 public int bankCardId;
		 public int provinceId;
		 public int cityId;
		 public int bandTypeId;
		 public String result;
		 public String msg;
		 public String realName;
		 public String subbranch;
	 }
	 
	 @Override
	 public String toString() {
	 	return " errorMsg: " + errorMsg + " result: " + result + " data: " + data;
	 }
}

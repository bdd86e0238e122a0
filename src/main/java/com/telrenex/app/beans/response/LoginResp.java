/*
 * Holds the login reply. The result code decides whether errMsg or Msg is meaningful, and authKey
 * is carried alongside.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

/**
 * 登录接口
 */
public class LoginResp extends BaseResp implements Serializable {

	/**
	 * <result:0登陆成功|变量Msg的值为字符串示例：{"Msg": "success","result": "0"} <result:1登陆有错误|变量
	 * errMsg的值为字符串，示例：{"result":"1","errMsg":"密码错误"} <result:3登陆已锁定|变量Msg的值为一个对象
	 * MsgObj：{"Msg": { "countDown": 3000, "title": "" },"result":"3"}
	 */
	public class Data implements Serializable {
		/** 错误信息 */
		public String errMsg;
		/** 处理结果 */
		public String result;
		/**
		 * Msg is declared as a String.
		 */
		public String Msg;

		public String authKey;
	}

	public Data data;

	/**
	 * Data has no toString, so errMsg, Msg and authKey never appear in this output.
	 */
	@Override
	public String toString() {
		return " errorMsg: " + errorMsg + " result: " + result + " data: "
				+ data;
	}
}

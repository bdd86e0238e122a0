package com.telrenex.consume.beans.request;

/**
 * Carries the mailbox passwords as plain strings in the request.
 */
public class VerifyCreditCardReq extends BaseReq {
	public String userId; // 用户id
	public String creditCardNum; // 信用卡卡号
	public String email; // 邮箱地址
	public String emailPassword; // 邮箱登录密码
	public String emailIndepPassword; // 邮箱独立密码
	public String name; // 真实姓名
}

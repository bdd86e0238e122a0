/*
 * Request bean of eight strings: a user id plus card holder and bank details; nothing here checks
 * their format.
 */
package com.telrenex.app.beans.request;

import java.io.Serializable;

public class FindIdentifyingCodeReq extends BaseReq implements Serializable {

	public String userId;
	public String bankcode; // 银行
	public String bankmobile;// 电话
	public String bankbranchname;// 支行名字
	public String bankname;// 银行名字
	public String card;// 卡号
	public String identityno;// 身份证
	public String realname;// 姓名

}

/*
 * Verification code request: a phone number plus an int type chosen from the two listed codes.
 */
package com.telrenex.app.beans.request;

import java.io.Serializable;

//获取短信验证码请求
public class GetIdenfiyCodeReq extends BaseReq implements Serializable {

    public String mobilePhone;

    public int type;//短信验证类型（1-绑定银行卡、2-用户状态变化）
}

package com.telrenex.app.beans.request;

import java.io.Serializable;

//fn绑卡请求
public class FundAddCardReq extends BaseReq implements Serializable {
    /**
     * Bank card binding request; every field is a string, so card and phone numbers keep any
     * leading zeros.
     */
    public String userId;//	当前用户端id	1）123模拟
    public String card;//银行卡号
    public String bankname;//银行名称
    public String bankbranchNo;//银行编号
    public String bankno	;//银行代码
    public String identityno;//身份证号
    public String realname;//真实姓名
    public String authcode;//短信验证码
    /**
     * The transaction serial the server expects for this binding step.
     */
    public String accoreqserial;//交易流水号
    public String bankmobile;//银行预留手机号
    /**
     * A second serial number, kept apart from accoreqserial.
     */
    public String otherserial;//流水号
    public String sessionkey;//sessionkey
}

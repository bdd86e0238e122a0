package com.telrenex.app.beans.request;

import java.io.Serializable;

//注册请求
public class RegisterReq extends BaseReq implements Serializable {

    /**
     * 密码
     */
    public String passWord;
    /**
     * 手机号
     */
    public String mobile;
    /**
     * 验证码
     * */
    public  String code;
    /**
     *邀请key
     * */
    public String inviteKey;
    /**
     * 来源
     * */
    public int source;
    /**
     * 判断密码是否加密
     * */
    public int isEncode;
}

/*
 * Result of requesting an SMS verification code, with Data giving the code's valid time, a message
 * and a result string; toString prints the inherited errorMsg and result with data.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

/**
 * 获取一个短信验证码
 *
 */
public class GetIdenfiyCodeResp extends BaseResp implements Serializable {


    @Override
    public String toString() {
        return " errorMsg: " + errorMsg + " result: " + result + " data: " + data;
    }

    public Data data;

    public class Data implements Serializable {
        public String phoneCaptchaValidTime;
        public String Msg;
        public String result;
    }
}

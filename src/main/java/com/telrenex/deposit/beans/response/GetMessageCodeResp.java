/*
 * Response bean whose Data holds result, msg and an smsSeq string; toString prints the inherited
 * errorMsg and result, then data.
 */
package com.telrenex.deposit.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

/**
 *
 * 存管获取短信验证码接口类
 *
 */

public class GetMessageCodeResp extends BaseResp {

    public Data data;

    public class Data implements Serializable {
        public String result;
        public String msg;
        public String smsSeq;
    }

    @Override
    public String toString() {
        return " errorMsg: " + errorMsg
                + " result: " + result
                + " data: " + data;
    }
}

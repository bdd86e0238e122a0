/*
 * Identity-verification reply whose static Data returns the ID card number and real name with its
 * own result and message.
 */
package com.telrenex.consume.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

public class RealNameAuthResp extends BaseResp implements Serializable {

    public Data data;

    public static class Data implements Serializable {
        public String idCard;
        public String realName;
        public String msg;
        public String result;
    }
}

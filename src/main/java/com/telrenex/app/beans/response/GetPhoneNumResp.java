/*
 * Phone number lookup whose Data holds name, email, phone, user id, message and result strings.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

/**
 * 获取手机号码相应类
 *
 */
public class GetPhoneNumResp extends BaseResp implements Serializable {


    @Override
    public String toString() {
        return " errorMsg: " + errorMsg + " result: " + result + " data: " + data;
    }

    public Data data;

    public class Data implements Serializable {
        public String name;
        public String email;
        public String mobilePhone;
        public String userId;
        public String Msg;
        public String result;

        @Override
        public String toString() {
            // Prints only mobilePhone, Msg and result, leaving out name, email and userId; the
            // outer toString then shows, for example, " data: mobilePhone: X Msg: ok result: 1".
            return "mobilePhone: " + mobilePhone + " Msg: " + Msg + " result: " + result;
        }
    }
}

/*
 * Bound-card details for fund trading: Data carries holder name, ID, phone, bank number and name,
 * limits and a bank image, all as strings. toString prints the inherited errorMsg and result with
 * data.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

/**
 * 基金绑定卡 Bean 类
 *
 */
public class FundCardResp extends BaseResp {
    public Data data;

    public class Data implements Serializable {
        public String realname;
        public String idcard;
        public String bankmobile;
        public String bankno;
        public String bankName;
        /**
         * Limits arrive as strings, so any numeric comparison needs parsing first.
         */
        public String dayLimit;
        public String singleLimit;
        public String bankImg;
        public String banknum;
    }

    @Override
    public String toString() {
        return " errorMsg: " + errorMsg + " result: " + result + " data: " + data;
    }
}

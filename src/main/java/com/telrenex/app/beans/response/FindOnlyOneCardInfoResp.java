/*
 * Holds the reply for a user's single bank card: a static Data with card, bank, city, province and
 * name fields, mostly strings, plus an int id.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

/**
 * 查询用户唯一一张银行卡信息 response
 */
public class FindOnlyOneCardInfoResp extends BaseResp {

    public Data data;

    @Override
    public String toString() {
        return " errorMsg: " + errorMsg + " result: " + result + " data: " + data;
    }

public static class Data implements Serializable {

        public String Subbranch;
        public String msg;
        public String cardNo;
        public String realName;
        /**
         * The only primitive field, so it reads 0 when never assigned while the other fields stay
         * null.
         */
        public int id;
        public String bankId;
        public String result;
        public String cityName;
        public String cityId;
        public String bankImageUrl;
        public String name;
        public String provinceName;
        public String isModifyApp;
        
    }
}

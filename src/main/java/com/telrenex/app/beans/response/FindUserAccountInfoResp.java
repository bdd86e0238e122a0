/*
 * Holds the account-info reply: one Data record of ten strings, namely realname, banknum, bankno,
 * bankmobile, the three limits, idcard, bankName and bankImg.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

/**
 * 查询账户信息 response
 */
public class FindUserAccountInfoResp extends BaseResp {

    public Data data;

    @Override
    public String toString() {
        return " errorMsg: " + errorMsg + " result: " + result + " data: " + data;
    }

    public class Data implements Serializable {

        public String realname;
        public String banknum;
        public String bankno;
        public String bankmobile;
        /**
         * The limits are strings, so numeric checks need parsing first.
         */
        public String singleLimit;
        public String dayLimit;
        public String monthLimit;
        public String idcard;
        public String bankName;
        public String bankImg;
    }

}

/*
 * Carries a bank lookup reply: Data gives one bank's name, image URL, a value string and a bank
 * code.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

/**
 * 功能 查询银行
 */
public class QueryBankNameResp extends BaseResp implements Serializable {
    public Data data;

    @Override
    public String toString() {
        return " errorMsg: " + errorMsg + " result: " + result + " data: " + data;
    }

    public class Data implements Serializable {
        public String bankName;
        public String bankImageUrl;
        /**
         * Kept as text; nothing here parses it.
         */
        public String value;
        public String bankCode;
    }
}

/*
 * Holds a user's credit-record reply: Data gives credit, amount and several counts and sums, all
 * as strings, so any arithmetic or comparison needs parsing first.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

/**
 * 查询用户信用记录 response
 */
public class FindUserCreditRecordResp extends BaseResp {

    public Data data;

    @Override
    public String toString() {
        return " errorMsg: " + errorMsg + " result: " + result + " data: " + data;
    }

    public class Data implements Serializable {

        public String credit;
        public String countAll;
        public String amount;
        public String countSuccess;
        public String countOverdual;
        public String sumOverdual;
        public String countFinish;
    }
}

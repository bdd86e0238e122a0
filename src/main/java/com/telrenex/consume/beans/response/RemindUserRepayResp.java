/*
 * Holds the reply to a repayment reminder, whose Data reports repayResult, repayMsg and the loan
 * type. toString adds the inherited errorMsg and result.
 */
package com.telrenex.consume.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

public class RemindUserRepayResp extends BaseResp implements Serializable {

    public Data data;

    @Override
    public String toString() {
        return " errorMsg: " + errorMsg + " result: " + result + " data: " + data;
    }

    public class Data implements Serializable {
        public String repayMsg;
        public String repayResult;
        public String loanType;
    }
}

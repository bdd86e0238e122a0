/*
 * Carries a repayment summary: the total amount, credit line and repayment date as text, plus the
 * overdue days.
 */
package com.telrenex.consume.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

public class QueryRepaymentDateResp extends BaseResp implements Serializable {

    public Data data;

    @Override
    public String toString() {
        return " errorMsg: " + errorMsg + " result: " + result + " data: " + data;
    }

    public class Data implements Serializable {
        public String repaymentTotalAmount;
        public String creditLine;
        public String repaymentDate;
        /**
         * A primitive long, so it reads 0 rather than null when never set.
         */
        public long overdueDays;
        public String msg;
        public  String result;
    }
}

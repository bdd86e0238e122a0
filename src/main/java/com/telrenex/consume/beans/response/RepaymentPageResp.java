/*
 * Carries repayment page counts (overdue, unpaid and repaid) plus a current status, all as ints.
 */
package com.telrenex.consume.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

public class RepaymentPageResp extends BaseResp implements Serializable {
    public Data data;

    @Override
    public String toString() {
        return " errorMsg: " + errorMsg + " result: " + result + " data: " + data;
    }

    public class Data implements Serializable {
        public int overdueCount;
        /**
         * Here this is an int, so it reads 0 when never set, while RepaymentUserResp sends the
         * same field as text.
         */
        public int currentRepaymentStatus;
        public int unrepayCount;
        public int repayedCount;
    }
}

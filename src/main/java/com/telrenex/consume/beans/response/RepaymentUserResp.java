/*
 * Describes a user's repayment state: counts of overdue, unpaid and repaid loans, a current status
 * and a single RepaymentInfo record.
 */
package com.telrenex.consume.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

public class RepaymentUserResp extends BaseResp implements Serializable {
    public Data data;

    @Override
    public String toString() {
        return " errorMsg: " + errorMsg + " result: " + result + " data: " + data;
    }

    public class Data implements Serializable {

        /**
         * These counts are text here, whereas RepaymentPageResp carries the same names as ints, so
         * code that serves both must convert between them.
         */
        public String overdueCount;
        public String currentRepaymentStatus;
        public String unrepayCount;
        public String repayedCount;
        public RepaymentInfo repaymentInfo;

        /**
         * Matches RepaymentResp's record except that it adds overDueAmount and lacks userId. As an
         * inner class, each instance is tied to an enclosing Data.
         */
        public class RepaymentInfo implements Serializable {
            public String deadlineTime;
            public String loanApplication;
            public String loanInfoId;
            public String loanAmount;
            public String loanTermType;
            public String loanTitle;
            public String repayfinishTime;
            public String applyTime;
            public String debitAmount;
            public String repaymentInfoId;
            public String overdueDays;
            public String loanTerm;
            public String status;
            public String loanTime;
            public String loanAgreePdfUrl;
            public String repayTotalAmount;
            public String overDueAmount;
        }
    }
}

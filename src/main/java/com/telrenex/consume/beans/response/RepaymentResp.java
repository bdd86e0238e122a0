/*
 * Holds a list of repayment records with a total count. Data and RepaymentInfo are both static, so
 * either can be built without an enclosing instance.
 */
package com.telrenex.consume.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;
import java.util.List;

public class RepaymentResp extends BaseResp implements Serializable {
    public Data data;

    public static class Data implements Serializable {
        public List<RepaymentInfo> list;
        /**
         * An int here, while the house and contact responses send totalCount as text.
         */
        public int totalCount;

        /**
         * Every amount, date, term and status arrives as a String, so callers must parse these
         * fields before any arithmetic, date comparison or status check.
         */
        public static class RepaymentInfo implements Serializable {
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
            public String userId;
            public String loanTerm;
            public String status;
            public String loanTime;
            public String loanAgreePdfUrl;
            public String repayTotalAmount;
        }

    }
}

/*
 * Detail of an investment in a set of loans: Data pairs one InvestInfo summary with a list of
 * InvestRecord entries. toString prints the inherited errorMsg and result with data in default
 * object form.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 获取集合标的投资详情
 *
 */
public class GetInvestedBorrowSetDetailResp extends BaseResp {

    @Override
    public String toString() {
        return " errorMsg: " + errorMsg + " result: " + result + " data: " + data;
    }

    public Data data;

    public class Data implements Serializable {
        public InvestInfo investInfo;
        /**
         * Null until assigned, so check before iterating.
         */
        public ArrayList<InvestRecord> list;

        public class InvestInfo implements Serializable {
            public String setInvestId;
            /**
             * amount and expectedIncome are doubles defaulting to 0.0, while the rate, period and
             * times beside them are strings.
             */
            public double amount;
            public String borrowSetId;
            public double expectedIncome;
            public String createTime;
            public String realName;
            public String borrowSetLoanPeriod;
            public String userName;
            public String deadline;
            public String status;
            public String borrowSetAnnualRate;
            public String borrowSetFullApproveTime;
            public String borrowSetName;
            public String repaymentType;
            public String disThirdNo;
        }

        /**
         * Per-record amounts such as investAmount and unincomeAmount are strings, so totaling them
         * against InvestInfo.amount needs parsing; nothing here checks that they add up.
         */
        public class InvestRecord implements Serializable {
            public String issueNo;
            public String borrowId;
            public String borrowTitle;
            public String borrowUserName;
            public String status;
            public String unincomeAmount;
            public String borrowUserId;
            public String investAmount;
        }
    }
}

/*
 * Holds the reply to a query for a loan listing's details in which every Data field, numeric or
 * not, arrives as a string, along with a nested user record of further string fields. Any
 * arithmetic on amounts, rates or percentages therefore needs parsing first.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

/**
 * 查询投资标详细信息 response
 */
public class FindBorrowInfoResps extends BaseResp {

    public Data data;

    @Override
    public String toString() {
        return " errorMsg: " + errorMsg + " result: " + result + " data: " + data;
    }

    public class Data implements Serializable {

        public String applyTime;

        public String amount;

        /**
         * The field and its nested type are both named user; Java keeps type names and variable
         * names apart, so this compiles and the name resolves by context.
         */
        public user user;

        public String title;

        public String loanPeriodType;

        public String id;

        public String investPercent;

        public String status;

        public String repaymentType;

        public String releaseDeadline;

        public String annualRate;

        public String fullApproveTime;

        public String monthIncome;

        public String sumIncome;

        public String tag;

        public String note;

        public String recommend;

        public String realname;

        /**
         * An inner (non-static) class, so each instance belongs to an enclosing Data instance.
         */
        public class user implements Serializable {

            public String maritalStatus;

            public String position;

            public String idCard;

            public String schoolGraduation;

            public String qq;

            public String companyPhone;

            public String birthday;

            public String industry;

            public String corporation;

            public String education;

            public String address;

            public String id;

            public String jobEmail;

            public String companyAddress;

            public String name;

            public String car;

            public String house;

            public String income;
        }

    }
}

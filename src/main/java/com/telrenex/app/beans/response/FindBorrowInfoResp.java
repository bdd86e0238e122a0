/*
 * Holds the reply to a query for one loan listing's details: the inherited errorMsg and result
 * wrap a single Data record mixing strings, ints, doubles, one boxed Double and one long. Rates,
 * amounts, progress and time fields each keep their own declared type, so callers must read every
 * field by its type rather than assume a common one.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

/**
 * 查询投资详细信息 response
 */
public class FindBorrowInfoResp extends BaseResp {

    public Data data;

    @Override
    public String toString() {
        return " errorMsg: " + errorMsg + " result: " + result + " data: " + data;
    }

    public class Data implements Serializable {

        /** 加息利率 */
        public int additionalRate;

        public double amount;

        /** 净年化收益率 */
        public double annualRate;

        public String applyTime;

        public String investStartTimeStamp;

        public String startTime;

        /**
         * 基准利率
         */
        public Double basicRate;

        public int repaymentType;

        public int credit;

        public double investAccount;

        /** 管理费率 */
        public double itselfRate;

        /**
         * Kept beside the double investPercent; nothing in this class keeps the two values in
         * step.
         */
        public int investPercentInt;

        /** 介绍或说明 */
        public String title;

        /** 投标百分比 */
        public double investPercent;

        public int loanPeriod;

        public int factorFlag;

        /**
         * 浮动利率
         */
        public String floatRate;

        public String loanPeriodType;

        public String tag;

        public String note;

        public int recommend;

        public int status;

        public int restrictionAmount;

        public int depositoryFlag;

        public String bidPath;

        /**
         * 投标类型
         */
        public String bidTypeId;

        public double monthIncome;

        /**
         * 借款类型
         */
        public String borrowType;

        /**
         * 借款人角色
         */
        public String loanUserRole;

        /**
         * 借款人用户id
         */
        public String userId;

        /**
         * 最终还款日期
         */
        public String endTime;

        public double sumIncome;

        /**
         * 借款类型
         */
        public String loanType;

        public String fullApproveTime;

        public String isYuRe;

        public String disThirdNo;

        /**
         * 机构批准日期
         */
        public String firstAprrovalTime;

        public String endTimecg;

        /**
         * 推广期限
         */
        public int releaseDeadline;

        /**
         * 剩余可投金额
         */
        public int leave;

        /**
         * 借款金额
         */
        public int initAmount;

        /**
         * 登记开始时间
         */
        public long investStartTime;

        /**
         * 倍投起始金额
         */
        public int multipleAmount;

        public String rateType;

        public class User implements Serializable {

            public String id;

            public String name;

            public String house;

            public String car;

            public String address;

            public String education;

            public String income;

            public String industry;
        }
    }
}

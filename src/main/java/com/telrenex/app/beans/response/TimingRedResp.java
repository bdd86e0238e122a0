/*
 * Carries timed red envelopes: Data holds result, msg, an int totalCount and a list of
 * RedemptionVoList records, each a flat set of string fields for amount, status, dates, counts,
 * action, validity and investment limits.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;
import java.util.List;

/**
 * 功能 定时红包
 */
public class TimingRedResp extends BaseResp implements Serializable {
    public Data data;

    @Override
    public String toString() {
        return " errorMsg: " + errorMsg + " result: " + result + " data: " + data;
    }

    public class Data implements Serializable {
        public String result;
        public int totalCount;
        public List<RedemptionVoList> list;
        public String msg;

        /**
         * Every field is a String, including amounts, counts and times, so callers parse them
         * before arithmetic or date handling; each is null until set.
         */
        public class RedemptionVoList implements Serializable {
            public String id;
            public String type;
            public String amount;
            public String status;
            public String remark;
            public String ticket_number;
            public String createTime;
            public String startTime;
            public String endTime;
            public String useTime;
            public String availableDays;
            /**
             * countUse, count and countExpire are strings, unlike the int totalCount on Data.
             */
            public String countUse;
            public String count;
            public String countExpire;
            public String action;
            public String actionDesc;
            public String periodValidity;
            public String loseEffectTime;
            public String effectTime;
            public String investmentAmount;
            public String borrowPeriod;
            public String borrowPeriodSuffix;
            public String investmentMaxAmount;
            public String periodType;
            public String borrowType;
            public String borrowTypeNew;
            public String borrowTypeName;
            public String investAmountString;
        }
    }
}

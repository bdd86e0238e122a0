/*
 * Lists a user's tickets in two lists inside Data, each with its own count string. The element
 * types UseList and Nouselist declare the same twenty-four string fields, yet they are separate
 * types, so code that reads both must handle each one. toString prints the inherited errorMsg and
 * result with data.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;
import java.util.List;

/**
 * 获取卡券
 */
public class GetAllTicketResp extends BaseResp implements Serializable {

    public Data data;

    public class Data implements Serializable {
        // used的数量
        public String usetotalCount;
        //  unused的数量
        public String nousetotalCount;
        /**
         * Both lists are null until assigned; their sizes are not checked against the count
         * strings above, which need parsing before any numeric comparison.
         */
        public List<Nouselist> nouselist;
        public List<UseList> uselist;

        /**
         * Mirrors Nouselist field for field; a field added to one does not appear in the other, so
         * change both together.
         */
        public class UseList implements Serializable {
            public String ticketNumber;
            public String id;
            public String title;
            public String periodType;
            public String type;
            /**
             * Amounts, dates and day counts are strings here, so formatting or arithmetic on them
             * needs parsing first.
             */
            public String amount;
            public String useRange;
            public String borrowTypeNew;
            public String borrowTypeName;
            public String borrowType;
            public String borrowPeriodSuffix;
            public String borrowPeriod;
            public String periodValidity;
            public String startTime;
            public String endTime;
            public String availableDays;
            public String status;
            public String action;
            public String actionDesc;
            public String investAmountString;
            public String investmentAmount;
            public String url;
            public String useTime;
            public String useMsg;
        }

        public class Nouselist implements Serializable {
            public String ticketNumber;
            public String id;
            public String title;
            public String periodType;
            public String type;
            public String amount;
            public String useRange;
            public String borrowTypeNew;
            public String borrowTypeName;
            public String borrowType;
            public String borrowPeriodSuffix;
            public String borrowPeriod;
            public String periodValidity;
            public String startTime;
            public String endTime;
            public String availableDays;
            public String status;
            public String action;
            public String actionDesc;
            public String investAmountString;
            public String investmentAmount;
            public String url;
            public String useTime;
            public String useMsg;
        }

    }

    /**
     * Because Data has no toString, the data part shows as its class name and hash code, or "null"
     * when unset.
     */
    @Override
    public String toString() {
        return " errorMsg: " + errorMsg + " result: " + result + " data: " + data;
    }
}

/*
 * Preferred lending listings: Data holds a message and a list of TenderInfo entries with rates,
 * period, amounts and progress. toString prints the inherited errorMsg and result with data.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 优选列表
 *
 */
public class GetBorrowListPreferredResp extends BaseResp {
    public Data data;

    @Override
    public String toString() {
        return " errorMsg: " + errorMsg + " result: " + result + " data: " + data;
    }

    public class Data implements Serializable {
        public String msg;
        /**
         * Inside Data, result is this list, distinct from the inherited result field that toString
         * prints.
         */
        public ArrayList<TenderInfo> result;

        public class TenderInfo implements Serializable {
            public int id;
            public int borrowId;
            public String highTitle;
            public String borrowType;
            public String title;
            /**
             * The three rate fields are set independently; nothing in this class derives one from
             * the others.
             */
            public double annualRate;
            public double additionalRate;
            public double itselfRate;
            public int loanPeriod;
            public int loanPeriodType;
            public double multipleAmount;
            public double initAmount;
            public double investAccount;
            /**
             * investPercentInt and invertPercent are independent fields; neither is computed from
             * the other here.
             */
            public int investPercentInt;
            public int status;
            public String tag;
            public double invertPercent;
        }
    }
}

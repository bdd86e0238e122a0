/*
 * Fund detail payload: Data holds identifiers, return rates, trading status, fees and scale as
 * strings, plus a list of manager records. Unlike most response classes beside it, it declares no
 * toString of its own.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;
import java.util.ArrayList;

public class FundDetailResp extends BaseResp implements Serializable {
    public Data data;

    public class Data implements Serializable {
        public String fnFundId;
        public String fundNo;
        public String fundAbbrev;
        public String rateYear;
        public String rateSeason;
        public String rateHalfyear;
        public String rateMonth;
        public String purchaseStatus;
        public String redeemStatus;
        public String fundNav;
        public String profit10k;
        public String fundType;
        public String fundCorporation;
        public String fundManager;
        public String minHold;
        public String shareScale;
        public String minSubscript;
        public String purchaseFee;
        public String redempDays;
        public String redeemFee;
        /**
         * The only boxed number in Data; it may be null, and unboxing a null Double into a double
         * throws NullPointerException.
         */
        public Double showMinSubscript;
        public String fundTypeName;
        public String shareScaleName;
        public String showRate;
        public String showRateTitle;
        public String purchaseDiscountFee;
        public String redeemDiscountFee;

        /**
         * A non-static inner class of Data, so each ManagerInfo holds a reference to an enclosing
         * Data and can only be created through one.
         */
        public class ManagerInfo implements Serializable {
            public String personId;
            public String fundManager;
            public String summary;
            public String officeDate;
            public String officeDays;
            public String fundCode;
            public String fundName;
            public String repay;
            public String dimissionDate;
        }

        /**
         * Null until assigned, so check before iterating.
         */
        public ArrayList<ManagerInfo> managerInfoList;
    }
}

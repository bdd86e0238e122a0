/*
 * Response bean with one flat Data record of bank limit and description fields; toString prints
 * the inherited status fields and the payload.
 */
package com.telrenex.deposit.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

public class DepositRechargeLimitResp extends BaseResp {
    public Data data;

    public class Data implements Serializable {
        public String BankName ;
        public String Remark ;
        public String id ;
        public String bankCode ;
        public String description ;
        public String SingleLimit ;
        public String DayLimit ;
        /**
         * MonthLimit is a long while SingleLimit and DayLimit are strings.
         */
        public long MonthLimit ;
        public String BankPictureUrlAPP ;
        public String withdrawDayTime ;
    }
    @Override
    public String toString() {
        return " errorMsg: " + errorMsg
                + " result: " + result
                + " data: " + data;
    }
}

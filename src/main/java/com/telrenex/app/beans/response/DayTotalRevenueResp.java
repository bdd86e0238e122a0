/*
 * Daily revenue reply whose Data holds a single boxed Double total.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

public class DayTotalRevenueResp extends BaseResp implements Serializable {

    public Data data;

    @Override
    public String toString() {
        return " errorMsg: " + errorMsg
                + " result: " + result
                + " data: " + data;
    }

    public class Data implements Serializable {
        /**
         * Boxed Double, so it stays null when unset, and unboxing it then throws
         * NullPointerException.
         */
        public Double allDayMoney;// 当天昨日总收益
    }
}

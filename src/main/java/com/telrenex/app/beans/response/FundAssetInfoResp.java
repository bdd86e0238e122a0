/*
 * Fund asset summary whose Data holds monetary totals as doubles and two time strings; toString
 * prints the inherited errorMsg and result with data in default object form.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

/**
 * 基金资产信息Bean
 *
 */
public class FundAssetInfoResp extends BaseResp implements Serializable {

    @Override
    public String toString() {
        return " errorMsg: " + errorMsg + " result: " + result + " data: " + data;
    }

    public Data data;

    public class Data implements Serializable {
        /**
         * Primitive doubles default to 0.0, so an absent amount cannot be told apart from a real
         * zero.
         */
        public double assets;
        public double invest;
        public double unpaid;
        public double income;
        public double profit;
        public double profit_yesterday;
        public double usable_yesterday;
        public String profit_date;
        public String last_update_time;
    }
}

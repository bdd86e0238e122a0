/*
 * Carries redemption history: Data holds a row total, a result and an ArrayList of records with
 * id, status, creation time and amounts.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;
import java.util.ArrayList;

public class RedemptionHistoryResp extends BaseResp implements Serializable {
    public Data data;

    @Override
    public String toString() {
        return " errorMsg: " + errorMsg + " result: " + result + " data: " + data;
    }

    public class Data implements Serializable {
        public int totalRow;
        public ArrayList<RedemptionHistory> list;
        public String result;

        public class RedemptionHistory implements Serializable {
            public String id;
            public int status;
            public long createTime;
            /**
             * These are boxed Doubles, so each amount may be null rather than 0.0; unboxing a null
             * one throws NullPointerException.
             */
            public Double principal;
            public Double totalAmount;
            public Double interest;
            public Double feeAmount;

        }
    }
}

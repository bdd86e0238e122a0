/*
 * Carries recharge history: Data holds the row total as text and a list of RechargeInfo records,
 * each printable field by field.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;
import java.util.List;

/**
 * 功能 充值记录
 */
public class RechargeListResp extends BaseResp implements Serializable {

    public Data data;

    @Override
    public String toString() {
        return " errorMsg: " + errorMsg + " result: " + result
                + " data: " + data;
    }

    public class Data implements Serializable {
        /**
         * A string here, not an int as in similar list replies; convert it before any arithmetic.
         */
        public String totalRow;
        public List<RechargeInfo> list;

        public class RechargeInfo implements Serializable {

            public String rechargeWay;
            public String rechargeAmount;
            public String approveTime;
            public String status;

            /**
             * Separates fields with "~~", e.g. " rechargeWay: a  ~~rechargeAmount: 10
             * ~~approveTime: ...".
             */
            @Override
            public String toString() {
                return " rechargeWay: " + rechargeWay
                        + "  ~~rechargeAmount: " + rechargeAmount
                        + "  ~~approveTime: " + approveTime + " ~~status: " + status;
            }
        }
    }

}

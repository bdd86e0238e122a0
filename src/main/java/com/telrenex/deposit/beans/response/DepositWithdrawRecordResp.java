/*
 * Response bean holding withdrawal totals and a list of DepositWithdrawInfo records; toString
 * prints the inherited status fields and the payload.
 */
package com.telrenex.deposit.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;
import java.util.List;

public class DepositWithdrawRecordResp extends BaseResp implements Serializable {

    public Data data;

    public class Data implements Serializable {

        public String withdrawCount ;
        /**
         * Amounts and fees at this level are doubles, whereas withdrawAmount and toAccountAmount
         * in each record are strings.
         */
        public double amount ;
        public int totalRow ;
        public double fee;
        public List<DepositWithdrawInfo> list;

        public class DepositWithdrawInfo implements Serializable {
            public String status ;
            public String withdrawAmount ;
            public String toAccountAmount ;
            public String id ;
            public String createTime ;
            public String cardNo ;
            public String bankName ;
            /**
             * Per-record fee as a double, separate from the total fee on Data.
             */
            public double serviceFee ;
        }
    }


    @Override
    public String toString() {
        return " errorMsg: " + errorMsg
                + " result: " + result
                + " data: " + data;
    }


}

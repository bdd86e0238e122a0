/*
 * Response bean nesting one Bank record inside Data; toString prints the inherited status fields
 * and the payload.
 */
package com.telrenex.deposit.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

/**
 * 存管充值说明(银行列表和限额信息查询)接口响应实体
 */
public class DepositRechargeExplainResp extends BaseResp {


    public Data data;

    public class Data implements Serializable {
        public String result ;
        public String msg ;
        public Bank bank;

        /**
         * Inner class of Data, so a Bank instance is tied to an enclosing Data, which is in turn
         * tied to the response.
         */
        public class Bank implements Serializable {
            public String bankName ;
            public String bankCode ;
            public String dayLimit ;
            public String pictureUrl ;
            /**
             * A long, unlike dayLimit and the other limits, which are strings.
             */
            public long singleLimit ;
            public String withdrawSingleLimit;
            public String withdrawDayTime;
        }
    }



    @Override
    public String toString() {
        return " errorMsg: " + errorMsg
                + " result: " + result
                + " data: " + data;
    }
}

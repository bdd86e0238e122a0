/*
 * Carries a repayment amount total and a service charge as text, with the payload's own result and
 * message.
 */
package com.telrenex.consume.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

public class TotalMoneyResp extends BaseResp {
    public Data data;
    @Override
    public String toString() {
        return " errorMsg: " + errorMsg + " result: " + result + " data: " + data;
    }
    public class Data implements Serializable {
        public String repaymentAmountSum;
        public String msg;
        /**
         * Unlike the other payloads in these responses, result is an int here, so it reads 0 when
         * never set and prints without quotes in toString.
         */
        public int result;
        public String serviceCharge;

        @Override
        public String toString() {
            return "Data{" +
                    "repaymentAmountSum='" + repaymentAmountSum + '\'' +
                    ", msg='" + msg + '\'' +
                    ", result=" + result +
                    ", serviceCharge='" + serviceCharge + '\'' +
                    '}';
        }
    }

}

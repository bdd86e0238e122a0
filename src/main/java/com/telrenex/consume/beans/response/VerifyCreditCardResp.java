/*
 * Reply to a credit card verification, carrying a result code and message.
 */
package com.telrenex.consume.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

public class VerifyCreditCardResp extends BaseResp {

    public Data data;

    /**
     * Calls data.toString() directly, so data must be non-null before printing. A missing payload
     * throws NullPointerException here.
     */
    @Override
    public String toString() {
        return "VerifyCreditCardResp{" +
                "data=" + data.toString() +
                '}';
    }

    public class Data implements Serializable {
        public String msg;
        public String result;

        @Override
        public String toString() {
            return "Data{" +
                    "msg='" + msg + '\'' +
                    ", result=" + result +
                    '}';
        }
    }
}

/*
 * Reply to a credit card submission, with only a result code and message in Data.
 */
package com.telrenex.consume.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

public class SubCreditCardResp extends BaseResp {
    public Data data;

    public class Data implements Serializable {
        public String msg;
        public String result;
    }
}

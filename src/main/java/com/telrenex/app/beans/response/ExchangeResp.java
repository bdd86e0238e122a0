/*
 * Exchange reply with a Data holding a success flag, prompt text and error text.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

public class ExchangeResp  extends BaseResp {

    public Data data;

    @Override
    public String toString() {
        // Prints only errorMsg and result; data is not part of this text.
        return " errorMsg: " + errorMsg
                + " result: " + result;
    }

    public class Data implements Serializable {
        public boolean success;
        public String promptMsg;
        public String errMsg;
    }
}

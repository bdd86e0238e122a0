/*
 * Purchase result for a fund, with a Data message and result string; toString prints the inherited
 * errorMsg and result with data.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

/**
 * 基金申买
 *
 */
public class FundPurchaseResp extends BaseResp {
    @Override
    public String toString() {
        return " errorMsg: " + errorMsg + " result: " + result + " data: " + data;
    }

    public Data data;
    public class Data implements Serializable {
        public String msg;
        /**
         * Separate from the inherited result that toString prints; inside Data this name refers to
         * this field.
         */
        public String result;
    }
}

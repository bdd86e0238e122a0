/*
 * Estimate reply with the estimated amount, a unit amount, an intercept amount and hint text, all
 * as strings.
 */
package com.telrenex.consume.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

public class EstimatedResp extends BaseResp {

    public Data data;

    /**
     * Null data prints as "null"; otherwise its default object string.
     */
    @Override
    public String toString() {
        return " errorMsg: " + errorMsg + " result: " + result
                + " data: " + data;
    }

    public static class Data implements Serializable {
        public String result;
        public String msg;
        public String interceptAmount;
        public String unitAmount;//单位金额
        public String tipLines;//提示文字
        public String estimatedAmount;

    }
}

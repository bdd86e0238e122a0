/*
 * Goods exchange reply that keeps its promptMsg directly on the response instead of in a nested
 * Data.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

public class ExchangeGoodsResp extends BaseResp {

    public String promptMsg;

    @Override
    public String toString() {
        return " errorMsg: " + errorMsg
                + " result: " + result
                + " promptMsg: " + promptMsg;
    }
}

/*
 * Redemption result whose Data holds only a status string; toString prints the inherited errorMsg
 * and result with data in default object form.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

/**
 * 基金赎回
 *
 */
public class FundRedemptionResp extends BaseResp {
    @Override
    public String toString() {
        return " errorMsg: " + errorMsg + " result: " + result + " data: " + data;
    }

    public Data data;

    public class Data implements Serializable {
        public String status;
    }

}

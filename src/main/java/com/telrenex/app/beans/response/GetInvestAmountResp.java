/*
 * Investment limit response whose Data holds one int amount, 0 when unset; toString prints the
 * inherited errorMsg and result with data.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

/**
 * 获取投资额度相应类
 *
 */
public class GetInvestAmountResp extends BaseResp {

    @Override
    public String toString() {
        return " errorMsg: " + errorMsg + " result: " + result + " data: " + data;
    }

    public Data data;

    public class Data implements Serializable {
        public int amount;
    }
}

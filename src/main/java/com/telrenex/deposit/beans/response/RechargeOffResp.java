/*
 * Response bean whose Data holds a single newRechargeSwitch string; toString prints the inherited
 * errorMsg and result, then data.
 */
package com.telrenex.deposit.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

/**
 * 新充值交易开关
 * */

public class RechargeOffResp extends BaseResp {

    public Data data;

    public class Data implements Serializable {
        public String newRechargeSwitch ;
    }

    @Override
    public String toString() {
        return " errorMsg: " + errorMsg
                + " result: " + result
                + " data: " + data;
    }
}

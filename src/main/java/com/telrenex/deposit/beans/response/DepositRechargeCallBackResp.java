/*
 * Response bean whose Data holds result and msg strings; it does not override toString.
 */
package com.telrenex.deposit.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

public class DepositRechargeCallBackResp extends BaseResp {
    public Data data;

    public class Data implements Serializable {
        public String result ;
        public String msg ;
    }
}

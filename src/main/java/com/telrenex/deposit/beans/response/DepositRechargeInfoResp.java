/*
 * Response bean whose Data wraps a JdRechargeRes holding a URL, a parameter string and a SIGN
 * string.
 */
package com.telrenex.deposit.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

public class DepositRechargeInfoResp extends BaseResp {
    public Data data;

    public class Data implements Serializable {
        public String result ;
        public String msg ;
        public JdRechargeRes jdRechargeRes;
    }

    /**
     * Declared on the response, not inside Data, so its instances are bound to the outer response
     * object.
     */
    public class JdRechargeRes implements Serializable {
        public String actionUrl ;
        public String parameters ;
        public String SIGN ;
    }
    @Override
    public String toString() {
        return " errorMsg: " + errorMsg
                + " result: " + result
                + " data: " + data;
    }
}

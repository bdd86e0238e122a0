/*
 * Response bean whose Data carries result, msg and needContactNum strings; toString prints the
 * inherited errorMsg and result, then data.
 */
package com.telrenex.deposit.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

/**
 * 存管提现验证接口响应实体
 */
public class DepositWithdrawVerificationResp extends BaseResp implements Serializable {

    public Data data;

    public class Data implements Serializable {
        public String result;
        public String msg;
        /**
         * Held as a String, not a number.
         */
        public String needContactNum;
    }

    @Override
    public String toString() {
        return " errorMsg: " + errorMsg
                + " result: " + result
                + " data: " + data;
    }

}

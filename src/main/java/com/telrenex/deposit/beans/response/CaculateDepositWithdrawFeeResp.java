/*
 * Response bean carrying one computed withdrawal fee as a double inside Data.
 */
package com.telrenex.deposit.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

/**
 * 个人账户提现手续费计算接口响应实体
 */
public class CaculateDepositWithdrawFeeResp extends BaseResp implements Serializable {

    public Data data;

    public class Data implements Serializable {
        public double fee;
    }



    @Override
    public String toString() {
        // Data has no toString of its own, so its part prints as a class name and hash, or as null
        // when unset.
        return " errorMsg: " + errorMsg
                + " result: " + result
                + " data: " + data;
    }


}

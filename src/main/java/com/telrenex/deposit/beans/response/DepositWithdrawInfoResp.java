/*
 * Response bean whose Data holds balance, card, caption and bank display fields, all as strings.
 */
package com.telrenex.deposit.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

/**
 * 存管提现查询接口类
 */
public class DepositWithdrawInfoResp extends BaseResp implements Serializable {

    public Data data;

    public class Data implements Serializable {
        public String result ;
        public String msg ;
        public String balance ;
        public String cardNo ;
        public String caption ;
        public String bankName ;
        public String bankColor ;
        public String bankImageUrl ;
    }



    /**
     * Prints the inherited errorMsg and result, then data; because Data has no toString, that part
     * is a class name and hash, or null.
     */
    @Override
    public String toString() {
        return " errorMsg: " + errorMsg
                + " result: " + result
                + " data: " + data;
    }


}

/*
 * Result of binding a card for fund trading, with a Data message and status string; toString
 * prints the inherited errorMsg and result with data.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

/**
 * 基金绑卡
 *
 */
public class FundAddCardResp extends BaseResp implements Serializable {


    @Override
    public String toString() {
        return " errorMsg: " + errorMsg + " result: " + result + " data: " + data;
    }

    public Data data;

    public class Data implements Serializable {
        public String message;
        public String status;
    }
}

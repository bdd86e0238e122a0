/*
 * Response carrying one incomeTime string in Data; toString prints the inherited errorMsg and
 * result with data in default object form, or "null".
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

/**
 * 投资总收益每分钟增加
 *
 */
public class GetReceNtlyIncomeResp extends BaseResp implements Serializable {
    @Override
    public String toString() {
        return " errorMsg: " + errorMsg + " result: " + result + " data: " + data;
    }
    public Data data;
    public class Data implements Serializable {
        public String incomeTime;
    }
}

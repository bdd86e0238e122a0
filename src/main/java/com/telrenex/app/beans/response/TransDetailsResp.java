/*
 * Response for a transaction detail page, where data carries the total row count and one list of
 * TransDetails.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;
import com.telrenex.app.beans.bean.TransDetails;

import java.io.Serializable;
import java.util.List;

/**
 * 交易明细
 */
public class TransDetailsResp extends BaseResp implements Serializable {

    public Data data;

    /**
     * Data defines no toString, so data prints as its class name and hash, or as null.
     */
    @Override public String toString() {
        return
    " errorMsg: "+ errorMsg +
    " result: " + result +
    " data: "+data;
    }

    public class Data implements Serializable {
        public int totalRow;
        public List<TransDetails> list;

    }
}

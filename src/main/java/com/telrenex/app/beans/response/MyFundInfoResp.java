/*
 * Holds a fund list page: the inherited errorMsg and result, plus Data with a row total and
 * MyFundInfo items.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;
import com.telrenex.app.beans.bean.MyFundInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 功能 基金列表
 */
public class MyFundInfoResp extends BaseResp implements Serializable {
    public Data data;

    @Override
    public String toString() {
        // Data does not override toString, so this shows its class name and hash, or null when
        // data is unset.
        return " errorMsg: " + errorMsg + " result: " + result + " data: " + data;
    }

    public class Data implements Serializable {
        public int totalRow;
        public List<MyFundInfo> list;
    }
}

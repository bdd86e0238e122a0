/*
 * Holds a page of RevenueManager items: Data pairs the int row total with the list, beside the
 * inherited errorMsg and result.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;
import com.telrenex.app.beans.bean.RevenueManager;

import java.io.Serializable;
import java.util.List;

/**
 * 功能 投资页面-私人理财
 */
public class RevenueManagerResp extends BaseResp implements Serializable {
    public Data data;

    @Override
    public String toString() {
        return " errorMsg: " + errorMsg + " result: " + result + " data: " + data;
    }

    public class Data implements Serializable {
        public int totalRow;
        public List<RevenueManager> list;
    }
}

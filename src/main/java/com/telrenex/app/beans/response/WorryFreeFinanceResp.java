/*
 * Worry-free finance list response where data holds the total count and one list of
 * WorryFreeFinanceInfo items. Both classes fix their serialization version ids.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;
import com.telrenex.app.beans.bean.WorryFreeFinanceInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 无忧理财列表
 */
public class WorryFreeFinanceResp extends BaseResp implements Serializable {

    private static final long serialVersionUID = 1L;

    public Data data;

    public class Data implements Serializable {
        private static final long serialVersionUID = 1L;

        public int totalCount;

        /**
         * The list holds only the items returned in this response, while totalCount gives the
         * overall number.
         */
        public List<WorryFreeFinanceInfo> list;
    }

    @Override public String toString() {
        return
                " errorMsg: " + errorMsg +
                        " result: " + result +
                        " data: " + data;
    }
}

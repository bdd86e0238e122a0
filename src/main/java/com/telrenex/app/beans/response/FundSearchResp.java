/*
 * Fund search results: Data echoes the search text, gives a total count and lists matches by name,
 * abbreviation, number and id.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;
import java.util.List;

/***
 * 基金搜索
 *
 */
public class FundSearchResp extends BaseResp implements Serializable {
    @Override
    public String toString() {
        return " errorMsg: " + errorMsg + " result: " + result + " data: " + data;
    }

    public Data data;

    public class Data implements Serializable {
        public String searchText;
        /**
         * A separate count from the list; nothing here ties it to list.size(), and the list is
         * null until assigned.
         */
        public int totalNum;

        public List<FundDetail> list;

        public class FundDetail implements Serializable {
            public String fundName;
            public String fundAbbrev;
            public String fundNo;
            public String fnFundId;
        }
    }
}

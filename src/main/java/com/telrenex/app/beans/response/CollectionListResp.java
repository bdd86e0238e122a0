/*
 * Loan favourites list reply: Data carries a totalCount and a list of FundCollectionInfo items.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;
import com.telrenex.app.beans.bean.FundCollectionInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 借款收藏列表返回类
 */
public class CollectionListResp extends BaseResp implements Serializable {

    public Data data;

    @Override
    public String toString() {
        return " errorMsg: " + errorMsg
                + " result: " + result
                + " data: " + data;
    }

    public class Data implements Serializable {
        /**
         * Stored apart from list, so it is not derived from list.size() and the two can differ.
         */
        public int totalCount;
        public List<FundCollectionInfo> list;
    }
}

/*
 * Holds a filtered item list whose Data has a totalCount and a list typed as BankNameList.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;
import java.util.List;

/**
 * 功能 关于J积分 列表返回实体
 */
public class ScoreGetItemByConditionResp extends BaseResp implements Serializable {
    public Data data;

    @Override
    public String toString() {
        return " errorMsg: " + errorMsg + " result: " + result + " data: "
                + data;
    }

    public class Data implements Serializable {
        /**
         * An int count that stays 0 until set.
         */
        public int totalCount;
        public List<BankNameList> list;
    }
}

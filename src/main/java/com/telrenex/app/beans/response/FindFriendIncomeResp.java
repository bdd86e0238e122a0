/*
 * Holds the friend-income reply; Data.list is a single Lister object, not a collection, carrying
 * counts and income totals as strings.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

/**
 * 查询好友收益 response
 */
public class FindFriendIncomeResp extends BaseResp {
    public Data data;
    @Override
    public String toString() {
        return " errorMsg: " + errorMsg + " result: " + result + " data: " + data;
    }

    public class Data implements Serializable{
        /**
         * Inside Data this result hides the inherited one that toString prints.
         */
        public String result;
        public Lister list;
        public class Lister implements Serializable {
            public String investNumber;
            public String totalIncome;
            public String totalPeopleNumber;
            public String twoInome;
        }
        
    }
}

/*
 * Goods list for a points exchange: Data holds a total row count and a list of GoodSelection items
 * with each item's event, price, score, stock, times and addresses. The outer toString includes
 * data, but Data's own toString prints only totalRow, so the list never appears in that text.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 商品列表
 *
 */
public class GetGoodSelectionResp extends BaseResp {
    public Data data;

    @Override
    public String toString() {
        return " errorMsg: " + errorMsg + " result: " + result + " data: " + data;
    }

    public class Data implements Serializable {
        // 总数
        public String totalRow;

        @Override
        public String toString() {
            // Example: with totalRow "12" the outer toString ends in "data:  totalRow: 12", with a
            // doubled space because both parts add one.
            return " totalRow: " + totalRow;
        }

        /**
         * Null until assigned; totalRow is a string count not checked against this list's size.
         */
        public ArrayList<GoodSelection> list;

        public class GoodSelection implements Serializable {

            public String enableValue;
            public String moneyValue;
            public String exchangeId;
            public String eventName;
            public String targetDay;
            public String score;
            public String personNum;
            public String money;
            public String exchangeSet;
            public String image;
            public String addressSet;
            public String auctionCount;
            public String itemTotal;
            public String channleId;
            public String status;
            public String itemId;
            public String eventId;
            public String name;
            public String secondSection;
            public String exchangeCondition;
            public String currentUserscore;
            public String exchangeNum;
            public String maxScore;
            public String borrowId;
            /**
             * nextStartTime is a primitive long that defaults to 0, while endTime below is a boxed
             * Long that may be null and throws NullPointerException if unboxed.
             */
            public long nextStartTime;
            public String checkAuction;
            public String price;
            public String userId;
            public String channle;
            public String path;
            public String surplusScore;
            public String itemType;
            public String isAuction;
            /**
             * lastAuctionUserscore and initScore are ints while most other scores here are
             * strings, so comparing them needs parsing.
             */
            public int lastAuctionUserscore;
            public String originalScore;
            public String surplusDay;
            public String itemSurplus;
            public Long endTime;
            public String subName;
            /**
             * Reuses the address item type from FindJfAddressVoListResp; null until assigned.
             */
            public ArrayList<FindJfAddressVoListResp.AddressItem> addresseeList;
            public String investAmount;
            public String notInvestAmount;
            public String smallImage;
            public String checkAuctionSeccess;
            public int initScore;
            public String startTime;
            public String timeOn;

        }
    }
}

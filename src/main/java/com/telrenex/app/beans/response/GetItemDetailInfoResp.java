/*
 * Detail of one exchange item: Data holds event, price, score, stock and time fields like a list
 * entry, plus explanations, a share URL and the last auction user. toString prints the inherited
 * errorMsg and result with data.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

/**
 * 获取商品详情
 */
public class GetItemDetailInfoResp extends BaseResp {

    public Data data;

    @Override
    public String toString() {
        return " errorMsg: " + errorMsg + " result: " + result + " data: " + data;
    }

    public class Data implements Serializable {
        public String currentUserscore;
        public String eventName;
        public String exchangeSet;
        public String itemTotal;
        public String channleId;
        public String eventExplain;
        public String itemId;
        public String eventId;
        public String name;
        public String secondSection;
        public String exchangeCondition;
        public String price;
        /**
         * Types differ from GetGoodSelectionResp.GoodSelection: exchangeId, score, timeOn and
         * originalScore are ints here but strings there, while lastAuctionUserscore, initScore and
         * endTime are strings here but numbers there, so values copied between the two need
         * conversion.
         */
        public int exchangeId;
        public String title;
        public String userId;
        public String channle;
        public int score;
        public String exchangeNum;
        public String personNum;
        public String targetDay;
        public String lastsAuctionUsername;
        public String mobileMsg;
        public String productExplain;
        public String shareUrl;
        public int timeOn;
        public String surplusDay;
        public String smallImage;
        public String itemSurplus;
        public String lastAuctionUserscore;
        public int originalScore;
        public String surplusScore;
        public String borrowId;
        public String moneyValue;
        public String initScore;
        public String image;
        public String path;
        public String isAuction;
        /**
         * A string here, so any time arithmetic needs parsing first.
         */
        public String endTime;
        public String maxScore;
        public String money;
        public String startTime;
        public String addressId;
        public String addressSet;
    }
}

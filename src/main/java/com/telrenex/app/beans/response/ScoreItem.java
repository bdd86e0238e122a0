/*
 * Holds a single store item as returned in lists: score, price and counts are strings, start and
 * end times are longs, and lastAuctionUserscore is an int flag; it also inherits errorMsg and
 * result.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

/**
 * 关于J积分 列表返回实体(单个物品)
 */
public class ScoreItem extends BaseResp implements Serializable {
    public String score;
    public String exchangeCondition;

    public String name;
    /**
     * A long, like endTime; no unit is stated here.
     */
    public long startTime;

    public String initScore;

    public String image;

    public long endTime;

    public String personNum;
    public String eventId;
    public String price;

    public String smallImage;
    //商品剩余数量
    public String itemSurplus;
    //商品总数量
    public String itemTotal;
    //商品id
    public String itemId;

    //0 积分商城商品    1 积分商城活动商品   2 一元竞拍商品
    public String path;

    public String originalScore;

    //是否参加过一元竞拍(0：否  其他：是)
    public int lastAuctionUserscore;
}

package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

/**
 * 商品列表数据类
 */
public class BankNameList extends BaseResp implements Serializable {

    public String eventId;//活动或商品id
    public String name;//商品标题
    public String image;//商品图片
    public String score;//商品所需积分
    public long startTime;//活动开始时间
    public long endTime;//活动结束时间
    public String smallImage;//小图标图片
    public String itemId;//商品id

    public String initScore; // 初始金额
    public String price;// 最高出价
    public String personNum;// 竞拍人数
    /**
     * A string code: 0 auction, 1 finished, 2 exchange.
     */
    public String path;// 路径，0竞拍，1完成，2兑换商品

    public String exchangeCondition;//兑换条件
    public String originalScore;//原价
    public String itemTotal;//商品总数
    public String itemSurplus;//剩余商品总数
    /**
     * 0 means no earlier bid, or that the item has already been exchanged.
     */
    public int lastAuctionUserscore;//上一次竞拍积分，为0则没有竞拍过或者已经兑换
}

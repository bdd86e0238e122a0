package com.telrenex.app.beans.request;

import java.io.Serializable;

public class IntegralDetailReq extends BaseReq implements Serializable {

    public String userId;
    /**
     * 1 points earned from tasks, 2 points spent on goods, 3 expired points.
     */
    public String type;	//	可以传入1  获取积分（任务）2  积分消费（商品兑换）3  积分过期
    public int pageNo;	//	我的积分详情（获取积分） pageNo：页数
    public int pageSize;	//	pageSize：每页条数
}

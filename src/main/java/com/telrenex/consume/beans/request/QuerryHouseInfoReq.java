package com.telrenex.consume.beans.request;

/**
 * 查询用户房产信息
 */

public class QuerryHouseInfoReq extends BaseReq {
    /**
     * Paging values are strings here.
     */
    public  String userId;//              用户 id 20
    public  String pageNo;//              当前页
    public  String pageSize;//              每页显示条数
}

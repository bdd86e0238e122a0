/*
 * Paged per-user request in which pageNo and pageSize are strings, unlike the int paging in the
 * other requests here.
 */
package com.telrenex.app.beans.request;

import java.io.Serializable;

/**
 * 提现列表请求参数类
 */
public class WithDrawListReq extends BaseReq implements Serializable {

    public String userId;
    public String pageNo;// 第几页
    public String pageSize;// 每页多少条数据
}

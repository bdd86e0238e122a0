package com.telrenex.consume.beans.request;

import java.io.Serializable;

/**
 * Paging values are strings here.
 */
public class QueyContactsReq extends com.telrenex.app.beans.request.BaseReq implements Serializable{
    //pageNo (必填): 当前页
    public String pageNo;
    //pageSize (必填): 每页显示条数
    public String pageSize;
    //userId (必填): 用户 id
    public String userId;
}

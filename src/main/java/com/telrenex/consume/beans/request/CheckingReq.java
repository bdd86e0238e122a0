package com.telrenex.consume.beans.request;

import java.io.Serializable;

/**
 * Paging. status "0" means all, "1" in review, "2" approved.
 */
public class CheckingReq extends com.telrenex.app.beans.request.BaseReq implements Serializable{
    //pageNo (必填): 当前页
    public int pageNo;
    //pageSize (必填): 每页显示条数
    public int pageSize;
    //userId (必填): 用户 id
    public int userId;
    //status (非必填): 类型 0 全部 1 审核中 (初审/复审) 2 已同意
    public String status;
}

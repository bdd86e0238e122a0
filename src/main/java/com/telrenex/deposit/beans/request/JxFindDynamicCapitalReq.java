/*
 * Paged by int fields, which are always sent; only userId can be left out.
 */
package com.telrenex.deposit.beans.request;

import com.telrenex.app.beans.request.BaseReq;

/**
 * 存管资金动态 (app/userAccountLog/findUserAccountLog)
 */
public class JxFindDynamicCapitalReq extends BaseReq {
    public String userId;
    public int pageNo;
    public int pageSize;
}

/*
 * The paging fields are strings, so a page left null is dropped from the form rather than sent as
 * 0.
 */
package com.telrenex.deposit.beans.request;

import com.telrenex.app.beans.request.BaseReq;

/**
 * 资金明细 (accountLog/findAppAccountLog, app/userAccountLog/findAppAccountLog)
 */
public class AccountUsedMoneyReq extends BaseReq {
    public String userId;
    public String pageNo;
    public String pageSize;
}

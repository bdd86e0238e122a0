/*
 * Paged like the recharge record request; the int pages are always sent, 0 when unset.
 */
package com.telrenex.deposit.beans.request;

import com.telrenex.app.beans.request.BaseReq;

/**
 * 存管提现记录
 */
public class DepositWithdrawRecordReq extends BaseReq {
    public String userId;
    public int pageNo;
    public int pageSize;
}

/*
 * pageNo and pageSize are ints, so they are always sent, as 0 when never set.
 */
package com.telrenex.deposit.beans.request;

import com.telrenex.app.beans.request.BaseReq;

/**
 * 存管充值记录 (app/depositRecharge/rechargeList)
 */
public class DepositRechargeRecordReq extends BaseReq {
    public String userId;
    public int pageNo;
    public int pageSize;
}

/*
 * User, amount and source of an SDK recharge, each sent as text under its field name.
 */
package com.telrenex.deposit.beans.request;

import com.telrenex.app.beans.request.BaseReq;

/**
 * 存管SDK充值 (app/depositRecharge/appToRecharge)
 */
public class DepositRechargeCallBackReq extends BaseReq {
    public String userId;
    public String amount;
    public String source;
}

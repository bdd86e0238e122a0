/*
 * The SDK recharge fields plus transactionUrl; all four are strings and are left out when null.
 */
package com.telrenex.deposit.beans.request;

import com.telrenex.app.beans.request.BaseReq;

/**
 * 存管充值 (app/depositRecharge/appToRechargeNew)
 */
public class DepositRechargeInfoReq extends BaseReq {
    public String userId;
    public String amount;
    public String source;
    public String transactionUrl;
}

/*
 * Sends userId and type as text; either one is left out when null.
 */
package com.telrenex.deposit.beans.request;

import com.telrenex.app.beans.request.BaseReq;

/**
 * 存管充值/提现说明 (app/withdraw/findBalanceCaption)
 */
public class DepositWithdrawInfoReq extends BaseReq {
    public String userId;
    public String type;
}

/*
 * Sends the user and the amount to check before a withdrawal, both as text.
 */
package com.telrenex.deposit.beans.request;

import com.telrenex.app.beans.request.BaseReq;

/**
 * 存管提现校验 (depositWithdraw/checkToWithdraw)
 */
public class DepositWithdrawVerificationReq extends BaseReq {
    public String userId;
    public String amount;
}

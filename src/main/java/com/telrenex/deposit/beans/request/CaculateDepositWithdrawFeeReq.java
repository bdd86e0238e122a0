/*
 * Carries the user and the withdrawal amount, as text, for which the fee is asked.
 */
package com.telrenex.deposit.beans.request;

import com.telrenex.app.beans.request.BaseReq;

/**
 * 存管提现手续费 (depositWithdraw/caculateWithdrawRecordCost)
 */
public class CaculateDepositWithdrawFeeReq extends BaseReq {
    public String userId;
    public String amount;
}

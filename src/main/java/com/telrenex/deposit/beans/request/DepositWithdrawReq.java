/*
 * Field names such as forgerpwd_url and transaction_url are sent exactly as written, so renaming a
 * field renames its form key.
 */
package com.telrenex.deposit.beans.request;

import com.telrenex.app.beans.request.BaseReq;

/**
 * 存管提现 (depositWithdraw/toWithdraw)
 */
public class DepositWithdrawReq extends BaseReq {
    public String userId;
    public String amount;
    public String bankCnaps;
    public String forgerpwd_url;
    public String transaction_url;
}

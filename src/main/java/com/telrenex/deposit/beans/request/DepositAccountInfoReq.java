/*
 * Carries only the user id; each non-null field becomes a form field of the same name.
 */
package com.telrenex.deposit.beans.request;

import com.telrenex.app.beans.request.BaseReq;

/**
 * 存管账户/银行卡信息 (app/accountCard/findAccountCartMsg)
 */
public class DepositAccountInfoReq extends BaseReq {
    public String userId;
}

/*
 * Looks up limits by bankCode alone; no user id is carried.
 */
package com.telrenex.deposit.beans.request;

import com.telrenex.app.beans.request.BaseReq;

/**
 * 充值限额说明 (topupLimit/limitMessage)
 */
public class DepositRechargeLimitReq extends BaseReq {
    public String bankCode;
}

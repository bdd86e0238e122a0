/*
 * smsCode and smsSeq are sent together with the user and amount for the SMS-checked recharge.
 */
package com.telrenex.deposit.beans.request;

import com.telrenex.app.beans.request.BaseReq;

/**
 * 存管充值, 短信验证 (app/depositRecharge/toNewVersionRecharge)
 */
public class NewRechargeReq extends BaseReq {
    public String userId;
    public String amount;
    public String smsCode;
    public String smsSeq;
}

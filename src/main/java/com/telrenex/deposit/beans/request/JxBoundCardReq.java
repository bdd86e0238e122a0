/*
 * Card number, reserved phone, bank code and bank name for binding a card; null fields are not
 * sent.
 */
package com.telrenex.deposit.beans.request;

import com.telrenex.app.beans.request.BaseReq;

/**
 * 存管绑卡 (userBankCard/userBindingCard)
 */
public class JxBoundCardReq extends BaseReq {
    public String userId;
    public String cardNo;
    public String obligatePhoneNo;
    public String bankCode;
    public String bankName;
}

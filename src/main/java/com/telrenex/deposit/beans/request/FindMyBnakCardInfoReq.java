/*
 * Carries only the user id whose bank cards are listed.
 */
package com.telrenex.deposit.beans.request;

import com.telrenex.app.beans.request.BaseReq;

/**
 * 存管银行卡信息 (userBankCard/findBankCardsInfo)
 */
public class FindMyBnakCardInfoReq extends BaseReq {
    public String userId;
}

/*
 * Only cardNo is sent, and a null card number leaves the form without it.
 */
package com.telrenex.deposit.beans.request;

import com.telrenex.app.beans.request.BaseReq;

/**
 * 根据卡号查询银行信息 (userAccount/findBankMsgByCardNo)
 */
public class DepositRechargeExplainReq extends BaseReq {
    public String cardNo;
}

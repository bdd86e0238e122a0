package com.telrenex.consume.beans.request;

import java.io.Serializable;

/**
 * Repayment record id only.
 */
public class RepaymentUserReq extends BaseReq implements Serializable {
    //repaymentInfoId: (必填) 还款记录 ID
    public String repaymentInfoId;
}

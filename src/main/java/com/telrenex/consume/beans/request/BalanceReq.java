package com.telrenex.consume.beans.request;

import java.io.Serializable;

/**
 * 还款账单详情
 */

public class BalanceReq extends com.telrenex.app.beans.request.BaseReq implements Serializable{
    //userId :( 必填) 用户 id
    public String userId;
    // repaymentInfoId: (必填) 还款记录 ID
    public String repaymentInfoId;
}

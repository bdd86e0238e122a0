/*
 * Repayment submit request: user id, repayment record id and amount as strings, plus an optional
 * pay password and isEncode flag.
 */
package com.telrenex.consume.beans.request;

import java.io.Serializable;

public class RepaymentOKReq extends BaseReq implements Serializable {
    public String userId;//     ：用户 id（必填）
    public String repaymentInfoId;//     ：还款记录 ID（必填）
    public String payAmount;//     ：还款金额（必填）
    public String payPassword;//     ：支付密码（非必填）
    public String isEncode;//     0表示加密,1表示不加密(非必填)
}

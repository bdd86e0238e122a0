package com.telrenex.consume.beans.request;

import java.io.Serializable;

/**
 * loanTerm defaults to 1 when not set.
 */
public class TotalMoneyReq extends com.telrenex.app.beans.request.BaseReq implements Serializable{
    //userId (必填): 用户id
    public int userId;
    //loanAmount (必填): 借款金额
    public Double loanAmount;
    //loanTerm (非必填): 借款期限
    public int loanTerm =1;
    //loanTermType (必填): 借款期限类型
    public int loanTermType;
}

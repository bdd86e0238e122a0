package com.telrenex.consume.beans.request;

import java.io.Serializable;

/**
 * status is one of all, nonRepayment, overdueRepayment, closeAccount.
 */
public class RepaymentReq extends com.telrenex.app.beans.request.BaseReq implements Serializable {
    //userId :( 必填) 用户 id
    public String userId;
    //status: (非必填) 列表状态： all 全部, nonRepayment 未还款, overdueRepayment逾期未还, closeAccount已结清
    public String status;
    //pageNo (必填): 当前页
    public int pageNo;
    //pageSize (必填): 每页显示条数
    public int pageSize;
}

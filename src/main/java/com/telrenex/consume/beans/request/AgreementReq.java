package com.telrenex.consume.beans.request;

import java.io.Serializable;

/**
 * 借款协议
 */

public class AgreementReq extends com.telrenex.app.beans.request.BaseReq implements Serializable{
    //type (必填): 借款协议类型 1借款服务合同 2信息提供协议 3委托回款协议 4 委托受 托支付
    public String type;
    //loanInfoId 借款 id (必填): 借款信息表 id
    public String loanInfoId;
    //templateType (必填): 模板方式:1:简单借款2.多级借款
    public  String templateType;
}

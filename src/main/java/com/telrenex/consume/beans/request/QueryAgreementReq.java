package com.telrenex.consume.beans.request;

/**
 * Same fields as AgreementReq, but without Serializable.
 */
public class QueryAgreementReq extends com.telrenex.app.beans.request.BaseReq{
    //type (必填): 借款协议类型 1借款服务合同 2信息提供协议 3委托回款协议4 委托受托支付
    public String type;
    //loanInfoId 借款 id (必填): 借款信息表 id
    public String loanInfoId;
    //templateType (必填): 模板方式:1:简单借款2.多级借款
    public  String templateType;
}

/*
 * Nine string fields, each sent under its own name when non-null; forgerPwdUrl, transActionUrl and
 * successResultUrl keep their mixed case as form keys, unlike the withdrawal request's underscore
 * names.
 */
package com.telrenex.deposit.beans.request;

import com.telrenex.app.beans.request.BaseReq;

/**
 * 存管投资表单参数 (invest/getInvestFormParams)
 */
public class GetInvestFormParamsReq extends BaseReq {
    public String userId;
    public String borrowId;
    public String amount;
    public String depositoryId;
    public String ticketId;
    public String source;
    public String forgerPwdUrl;
    public String transActionUrl;
    public String successResultUrl;
}

/*
 * Repayment page request carrying the required user id as a string.
 */
package com.telrenex.consume.beans.request;

import java.io.Serializable;

public class RepaymentPageReq extends com.telrenex.app.beans.request.BaseReq implements Serializable {
    //userId :( 必填) 用户 id
    public String userId;
}

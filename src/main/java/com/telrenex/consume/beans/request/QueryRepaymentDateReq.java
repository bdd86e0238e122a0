/*
 * Repayment date query request carrying the required user id as an int.
 */
package com.telrenex.consume.beans.request;

import java.io.Serializable;

public class QueryRepaymentDateReq extends com.telrenex.app.beans.request.BaseReq implements Serializable{
    //userId :( 必填) 用户 id
    public int userId;
}

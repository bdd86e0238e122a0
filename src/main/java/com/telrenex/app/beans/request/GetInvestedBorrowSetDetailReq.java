/*
 * Names a user and a set investment, and declares no Serializable, unlike most siblings.
 */
package com.telrenex.app.beans.request;

public class GetInvestedBorrowSetDetailReq extends BaseReq {
    public String userId;
    public String setInvestId;
}

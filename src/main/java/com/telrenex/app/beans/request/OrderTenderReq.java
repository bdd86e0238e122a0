/*
 * Paged tender listing with string filters, where pageNo, pageSize and borrowType are ints, so any
 * left unset hold 0 rather than null.
 */
package com.telrenex.app.beans.request;

import java.io.Serializable;

public class OrderTenderReq extends BaseReq implements Serializable {
    public int pageNo;
    public int pageSize;
    public String order;
    public String loanPeriod;
    public String rate;
    public String backway;
    public String bType;
    public String userId;
    public String isVip;
    public int borrowType;
}

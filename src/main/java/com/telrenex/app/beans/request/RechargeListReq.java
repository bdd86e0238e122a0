/*
 * Paged recharge list request, with page number and page size as strings.
 */
package com.telrenex.app.beans.request;

import java.io.Serializable;

public class RechargeListReq extends BaseReq implements Serializable {
    public String userId;
    public String pageNo;
    public String pageSize;
}

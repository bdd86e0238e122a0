/*
 * Paged request for one user: a userId with pageNo and pageSize, both 0 until assigned.
 */
package com.telrenex.app.beans.request;

import java.io.Serializable;

public class RevenueManagerReq extends BaseReq implements Serializable {

    public String userId;
    public int pageNo;
    public int pageSize;
}

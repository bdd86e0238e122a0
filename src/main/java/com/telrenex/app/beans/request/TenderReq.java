/*
 * Paged per-user request that also filters by borrowStatus, which is passed as a string code, not
 * an int.
 */
package com.telrenex.app.beans.request;

import java.io.Serializable;

public class TenderReq extends BaseReq implements Serializable {
    public String userId;
    public int pageNo;
    public int pageSize;
	public String borrowStatus;//第一列表传空字符串,已满标传8，还款中传6，出借管理列表全部传空
}

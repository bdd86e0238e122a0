/*
 * Paged request in which the user ID, page number and page size are all strings.
 */
package com.telrenex.reactive.beans.request;

import com.telrenex.app.beans.request.BaseReq;

public class FindUserTaskListReq extends BaseReq {
    public String userId;  //用户ID
    public String pageNo;  //第几页
    public String pageSize;  //每页多少条
}

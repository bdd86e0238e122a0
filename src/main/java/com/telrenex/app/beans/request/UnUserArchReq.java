/*
 * Paged per-user list request in which two ints, type and status, choose the list and its filter,
 * as their comments say.
 */
package com.telrenex.app.beans.request;

import java.io.Serializable;

public class UnUserArchReq extends BaseReq implements Serializable {

    public String userId;//用户ID
    public int pageNo;//第几页
    public int pageSize;//一页多少条
    public int type;//1 代表我的推广2代表我的好友,
    public int status;// 0 代表所有，1预届3有效4无效

}

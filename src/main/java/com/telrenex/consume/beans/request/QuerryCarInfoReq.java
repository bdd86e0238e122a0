/*
 * Paged car info query; user id, page number and page size are all strings.
 */
package com.telrenex.consume.beans.request;

public class QuerryCarInfoReq extends BaseReq {
    public  String userId;//              用户 id 20
    public  String pageNo;//              当前页
    public  String pageSize;//              每页显示条数
}

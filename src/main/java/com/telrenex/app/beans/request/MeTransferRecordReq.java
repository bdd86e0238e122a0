/*
 * Paged transfer record request, where pageNo and pageSize are ints and the user id is a string.
 */
package com.telrenex.app.beans.request;

import java.io.Serializable;

public class MeTransferRecordReq  extends BaseReq implements Serializable {


    public String userId;//	所登录用户id
    public int pageNo;//	第几页
    public int pageSize;//	每页展示条数
}

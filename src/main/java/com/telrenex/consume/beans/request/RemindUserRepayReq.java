package com.telrenex.consume.beans.request;

import java.io.Serializable;

/**
 * type is "1" to query, "2" to turn on, "3" to turn off.
 */
public class RemindUserRepayReq extends com.telrenex.app.beans.request.BaseReq implements Serializable {
    //userId :( 必填) integer 用户 id
    public int userId;
    //type: (必填) 1是否提醒 2 开启 3 关闭
    public String type;
}

package com.telrenex.consume.beans.request;

import java.io.Serializable;

/**
 * contactPhone is an 11-digit number.
 */
public class UpdateEmgContactsReq extends com.telrenex.app.beans.request.BaseReq implements Serializable {
    public String contactPhone;//     String  且必填  电话号码 11
    public String userId;// 用户 id
}

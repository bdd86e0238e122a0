package com.telrenex.consume.beans.request;

import java.io.Serializable;

/**
 * 同意不同意
 */

public class AcceptOrNotAcceptReq extends com.telrenex.app.beans.request.BaseReq implements Serializable{
    //type         String  (必填): 用户选择类型 1同意 2拒 绝
    public String type;
    //lnApplyInfoId String (必填): 申请表 id
    public String lnApplyInfoId;
    /**
     * userId is an int here, while many other requests use String.
     */
    public int userId;
}

package com.telrenex.consume.beans.request;

import java.io.Serializable;

/**
 * 取消借款
 */

public class BorrowingCancelReq extends com.telrenex.app.beans.request.BaseReq implements Serializable{
    //lnApplyInfoId (必填): 申请表 id
    public String lnApplyInfoId;
}

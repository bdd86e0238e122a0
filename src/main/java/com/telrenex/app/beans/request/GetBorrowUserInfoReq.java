package com.telrenex.app.beans.request;

import java.io.Serializable;

//获取标的发布人信息
public class GetBorrowUserInfoReq extends BaseReq implements Serializable {

    //发布人借款id
    public String borrowId;
}

package com.telrenex.app.beans.request;

import java.io.Serializable;

/*
* 口子 -推荐标的
* */
public class RecommendBorrowInfoReq extends BaseReq implements Serializable {
    /**
     * "0" large kouzi, "1" small kouzi.
     */
    public String isVip;//口子是否为小额口子 0 大额口子  1 小额口子
    public String userId;
}

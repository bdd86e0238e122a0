package com.telrenex.app.beans.request;

import java.io.Serializable;

//鉴权支付请求
public class LianLianPayReq extends BaseReq implements Serializable {

    /**
     * The amount is counted in fen, so 100 means one yuan.
     */
    public int money_order;//充值金额	世界单位是分
    public String userId;//用户id
    public int source;//支付来源
}

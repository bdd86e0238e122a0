/*
 * Buy request for an fn combination, with the amount sent as a string and an int isEncode flag for
 * the password.
 */
package com.telrenex.app.beans.request;

import java.io.Serializable;

public class FundPurchaseReq extends BaseReq implements Serializable {
    public String fnFundId;//fn组合id
    public String purchaseAmount;//买入金额
    public String password;//交易密码
    public String userId;//当前用户id
    public int isEncode;//是否加密(0-否，1-是)
}

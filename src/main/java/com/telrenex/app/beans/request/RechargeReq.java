/*
 * Recharge request where amount and userId are ints and source is a string.
 */
package com.telrenex.app.beans.request;

import java.io.Serializable;

//充值请求
public class RechargeReq extends BaseReq implements Serializable {
    public int amount;
    public int userId;
    public String source;
}

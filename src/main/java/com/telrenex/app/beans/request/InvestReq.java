/*
 * Invest request where borrowId is an int and amount a double, while isEncode is a String, unlike
 * the int flag on sibling beans.
 */
package com.telrenex.app.beans.request;

import java.io.Serializable;

public class InvestReq  extends BaseReq implements Serializable {
    public int borrowId;
    public String userId;//当前用户id
    public double amount;//投资金额
    public String investPwd;//	交易密码
    public String isEncode;//是否加密
}

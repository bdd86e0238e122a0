/*
 * Serializable holder of one user's credit card details, keyed by userId, with amount, bound email
 * and its passwords all kept as plain strings.
 */
package com.telrenex.consume.beans.bean;

import java.io.Serializable;

public class CreditCardData implements Serializable {
    public String userId;
    /*  信用卡持卡人姓名*/
    public String creditHolderName;
    /*  信用卡号*/
    public String creditNo;
    /*  信用额度*/
    public String creditAmount;
    /*  信用卡绑定邮箱*/
    public String creditEmail;
    /*  信用卡绑定邮箱密码*/
    public String emailPwd;
    /*信用卡独立密码*/
    public String emailIndependentPwd;
}

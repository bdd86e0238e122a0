/*
 * Holds one account transaction row (title, timestamp, amount text and a sign flag); the
 * one-argument constructor sets only the timestamp.
 */
package com.telrenex.app.beans.bean;

import java.io.Serializable;

/**
 * 账户交易明细
 */
public class AccountTransactionInfo implements Serializable {

    public String title; //交易类型名字
    public long createTime; //创建时间戳
    public String amount; // 交易金额
    public boolean incomeSign; //数字前面的符号 true +


    public AccountTransactionInfo() {
    }

    public AccountTransactionInfo(long createTime) {
        this.createTime = createTime;
    }
}

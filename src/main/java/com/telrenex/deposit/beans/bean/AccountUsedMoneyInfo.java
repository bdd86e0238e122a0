/*
 * Serializable, so a row can go into an Intent or Bundle; the one-argument constructor makes a
 * header row whose title and amount stay null and incomeSign false.
 */
package com.telrenex.deposit.beans.bean;

import java.io.Serializable;

/**
 * 资金明细: one row of the account's used-money log. The list screen also puts rows made with
 * only a time into the list as month headers.
 */
public class AccountUsedMoneyInfo implements Serializable {
    public String title;            // 明细名称
    public String amount;           // 金额 (带符号的文本)
    public boolean incomeSign;      // true 收入, false 支出
    public long createTime;         // 发生时间(毫秒)

    public AccountUsedMoneyInfo() {
    }

    public AccountUsedMoneyInfo(long createTime) {
        this.createTime = createTime;
    }
}

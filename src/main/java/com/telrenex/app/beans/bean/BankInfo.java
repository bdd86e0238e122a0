/*
 * Carries the bank of a bound card as a code and a name, each read and written through its own
 * getter and setter; being Serializable, it can be put whole into a Bundle.
 */
package com.telrenex.app.beans.bean;

import java.io.Serializable;

/**
 * 银行信息: the bank of the card being bound, by code and name.
 */
public class BankInfo implements Serializable {
    private String bankCode;
    private String bankName;

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }
}

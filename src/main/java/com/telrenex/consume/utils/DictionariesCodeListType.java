/*
 * Lists the dictionary categories, each tied to a fixed integer code from 1 to 9 that getCode
 * returns.
 */
package com.telrenex.consume.utils;

/**
 * 字典接口传入码表类定义类
 */

public enum DictionariesCodeListType {

    Education(1),
    CONTACT(2),
    MONTHLY_INCOME(3),
    GRADUATE_SCHOOL(4),
    MARRIAGE(5),
    LOAN_USAGE(6),
    ACCOUNT_BANK(7),
    UNDERTAKE_INDUSTRY(8),
    VEHICLE_BRAND(9);

    int code;

    DictionariesCodeListType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

}

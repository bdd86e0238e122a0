/*
 * Validates mobile numbers against one regular expression that must match the whole string.
 */
package com.telrenex.consume.utils;

import java.util.regex.Pattern;

/**
 * 手机号码验证
 */

public class PhoneValidator {

    /**
     * Matches 11 digits, or 13 with a leading 86. 13812345678 passes; 12812345678 fails on its
     * second digit.
     */
    private static final String PHONE_PATTERN = "^(86)?[1][34578][0-9]{9}$";

    /**
     * 检验手机号码是否符合要求
     *
     * @param phoneNum 待检验的号码
     * @return true:填写正确；false:填写有误。
     */
    public static boolean isPhoneNumber(String phoneNum) {
        /**
         * 号码可带86前缀，第一位必须是1，第二位必须是3、4、5、7、8之一，再接下来是任意0-9的数字，共11位
         */
        return Pattern.matches(PHONE_PATTERN, phoneNum);
    }
}

package com.telrenex.app.utils;

import android.text.TextUtils;

import com.app.mobile.base.util.TextHelper;
import com.telrenex.app.base.ToastUtils;

public class PasswordValidator {
    /**
     * Every must-rule has to match, and at least requiredRuleCount may-rules must match. Duplicate
     * rules in an array are counted once per entry. Rule codes are bit values but are compared one
     * by one, never combined as flags.
     */
    public static boolean matchesRules(String password, int[] mustRules, int[] mayRules, int requiredRuleCount) {
        int requiredSatisfied = countRuleMatches(password, mustRules);
        int requiredCount = mustRules == null ? 0 : mustRules.length;

        boolean requiredRulesSatisfied = (requiredSatisfied == requiredCount);
        if (!requiredRulesSatisfied) {
            return false;
        }
        int optionalSatisfied = countRuleMatches(password, mayRules);
        return (optionalSatisfied >= requiredRuleCount);
    }

    private static int countRuleMatches(String password, int[] rules) {
        int satisfied = 0;
        if (rules == null) {
            return satisfied;
        }
        for (int rule : rules) {
            switch (rule) {
                // Unknown rule codes are ignored and count toward neither total, so an unknown
                // must-rule makes the required check fail.
                case RULE_LETTER: {
                    if (hasLetter(password)) {
                        satisfied++;
                    }
                    break;
                }
                case RULE_DIGIT: {
                    if (hasDigit(password)) {
                        satisfied++;
                    }
                    break;
                }
                case RULE_LOWER_CASE_LETTER: {
                    if (hasLowercase(password)) {
                        satisfied++;
                    }
                    break;
                }
                case RULE_UPPER_CASE_LETTER: {
                    if (hasUppercase(password)) {
                        satisfied++;
                    }
                    break;
                }
                case RULE_SPECIAL_CHARACTER: {
                    if (hasSpecialChar(password)) {
                        satisfied++;
                    }
                    break;
                }
                default:
                    break;
            }
        }
        return satisfied;
    }

    private static boolean hasLetter(String password) {
        return password.matches(".*[a-zA-Z]+.*");
    }

    private static boolean hasDigit(String password) {
        return password.matches(".*\\d.*");
    }

    private static boolean hasLowercase(String password) {
        return password.matches(".*[a-z]+.*");
    }

    private static boolean hasUppercase(String password) {
        return password.matches(".*[A-Z]+.*");
    }

    private static boolean hasSpecialChar(String password) {
        // Underscore is excluded, so it does not count as a special character, while spaces and
        // non-ASCII characters do.
        return password.matches(".*[^a-zA-Z0-9_]+.*");
    }

    private static final int RULE_DIGIT = 1;
    private static final int RULE_LOWER_CASE_LETTER = 1 << 1;
    private static final int RULE_UPPER_CASE_LETTER = 1 << 2;
    private static final int RULE_SPECIAL_CHARACTER = 1 << 3;
    private static final int RULE_LETTER = 1 << 4;

    /**
     * Checks run in order, and only the first failure is toasted. Valid passwords are 8 to 16
     * characters, non-blank, contain no Chinese, and satisfy at least 2 of: letter, special
     * character, digit.
     */
    public static boolean isValidPassword(String password) {
        boolean valid = true;
        int[] rules = new int[]{RULE_LETTER, RULE_SPECIAL_CHARACTER, RULE_DIGIT};
        if (TextHelper.isBlank(password)) {
            valid = false;
            showMessage("密码不能为空");
        } else if (password.length() > 16 || password.length() < 8) {
            valid = false;
            showMessage("密码位数错误");
        } else if (BankCardUtils.containsChinese(password)) {
            valid = false;
            showMessage("密码不能含有中文");
        } else if (!matchesRules(password, null, rules, 2)) {
            valid = false;
            showMessage("密码格式不符合规则");
        }
        return valid;
    }

    public static boolean isPasswordConfirmed(String password1, String password2) {
        boolean valid = false;
        if (!TextUtils.equals(password1, password2)) {
            valid = false;
            showMessage("两次密码输入不一致");
        } else {
            // Both inputs are already equal here, so the same check runs twice and can toast the
            // same message twice.
            if (isValidPassword(password1) && isValidPassword(password2)) {
                valid = true;
            }
        }
        return valid;
    }

    private static void showMessage(String s) {
        ToastUtils.showShortToast(null, s);
    }
}

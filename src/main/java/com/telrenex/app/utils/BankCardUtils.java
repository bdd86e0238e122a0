/*
 * Each check is a static function that returns false for null instead of throwing; the many
 * similar method names are aliases of the same few checks. Bank cards are checked with the Luhn
 * sum, ID cards with a weighted sum mod 11 plus a rough date range, and everything else with
 * precompiled regular expressions. randomString draws its characters from SecureRandom.
 */
package com.telrenex.app.utils;

import java.security.SecureRandom;
import java.util.regex.Pattern;

/**
 * Input checks for the forms: bank card numbers, ID cards, phones, e-mail, names and amounts.
 */
public class BankCardUtils {

    /**
     * A mainland mobile number: 11 digits starting with 1, optionally after +86.
     */
    private static final Pattern MOBILE = Pattern.compile("^(\\+86)?1[0-9]{10}$");
    private static final Pattern EMAIL = Pattern.compile(
            "^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");
    /**
     * Chinese names, with the middle dot of minority and foreign names.
     */
    private static final Pattern NAME = Pattern.compile("^[\\u4e00-\\u9fa5]+([·•][\\u4e00-\\u9fa5]+)*$");
    /**
     * Used with find rather than matches, so a single such character anywhere in the text is
     * enough.
     */
    private static final Pattern CHINESE = Pattern.compile("[\\u4e00-\\u9fa5]");
    /**
     * Dots must sit between digits: "12.5" passes, while ".5" and "12." fail.
     */
    private static final Pattern NUMERIC = Pattern.compile("^[0-9]+(\\.[0-9]+)?$");
    private static final Pattern INTEGER = Pattern.compile("^[0-9]+$");

    /**
     * One weight for each of the first 17 characters. The weighted sum mod 11 picks the expected
     * last character from ID_CHECK_CODES.
     */
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] ID_CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    private static final String RANDOM_CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

    /**
     * A bank card number: 15 to 19 digits whose last digit is the Luhn check digit.
     */
    public static boolean isValidBankCardNo(String cardNo) {
        if (cardNo == null) {
            return false;
        }
        // Only spaces are removed, so a number typed in space-separated groups is accepted. Dashes
        // or other separators fail the digit check.
        String digits = cardNo.replaceAll(" ", "");
        if (!digits.matches("^[0-9]{15,19}$")) {
            return false;
        }
        int sum = 0;
        boolean doubled = false;
        // Walking from the right, every second digit is doubled, and 9 is taken off results above
        // 9 (doubling 7 gives 14, counted as 5). Example: "000000000000018" gives 8 plus doubled 1
        // = 10, a multiple of 10, so it passes.
        for (int i = digits.length() - 1; i >= 0; i--) {
            int d = digits.charAt(i) - '0';
            if (doubled) {
                d *= 2;
                if (d > 9) {
                    d -= 9;
                }
            }
            sum += d;
            doubled = !doubled;
        }
        return sum % 10 == 0;
    }

    public static boolean isValidCardNo(String cardNo) {
        return isValidBankCardNo(cardNo);
    }

    public static boolean isValidCardNumber(String cardNo) {
        return isValidBankCardNo(cardNo);
    }

    /**
     * An 18-character resident ID card number with a valid birth date and check character.
     */
    public static boolean isValidIdCard(String idCard) {
        if (idCard == null || !idCard.matches("^[0-9]{17}[0-9Xx]$")) {
            return false;
        }
        // Only the ranges are checked: the year is ignored, and day 31 passes in any month, so a
        // month and day of 0231 is accepted.
        int month = Integer.parseInt(idCard.substring(10, 12));
        int day = Integer.parseInt(idCard.substring(12, 14));
        if (month < 1 || month > 12 || day < 1 || day > 31) {
            return false;
        }
        int sum = 0;
        // Only the first 17 characters enter the sum, and the regex has made them digits. The last
        // character may be an X in either case, since it is compared after toUpperCase.
        for (int i = 0; i < 17; i++) {
            sum += (idCard.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        return Character.toUpperCase(idCard.charAt(17)) == ID_CHECK_CODES[sum % 11];
    }

    public static boolean isMobileNumber(String phone) {
        return phone != null && MOBILE.matcher(phone).matches();
    }

    public static boolean isMobilePhone(String phone) {
        return isMobileNumber(phone);
    }

    public static boolean isPhoneNumber(String phone) {
        return isMobileNumber(phone);
    }

    public static boolean isValidMobilePhone(String phone) {
        return isMobileNumber(phone);
    }

    public static boolean isValidPhone(String phone) {
        return isMobileNumber(phone);
    }

    /**
     * True when the number carries the +86 country code in front.
     */
    public static boolean hasCountryCode(String phone) {
        // Only the prefix is looked at; the rest of the number is not validated.
        return phone != null && phone.startsWith("+86");
    }

    public static boolean isEmail(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }

    public static boolean isValidEmail(String email) {
        return isEmail(email);
    }

    /**
     * A name of two or more Chinese characters.
     */
    public static boolean isValidName(String name) {
        // The length test is needed because NAME alone would accept a single character.
        return name != null && name.length() >= 2 && NAME.matcher(name).matches();
    }

    public static boolean isValidRealName(String name) {
        return isValidName(name);
    }

    public static boolean containsChinese(String text) {
        return text != null && CHINESE.matcher(text).find();
    }

    /**
     * Digits, with an optional decimal part.
     */
    public static boolean isNumeric(String text) {
        return text != null && NUMERIC.matcher(text).matches();
    }

    /**
     * Digits only: a whole amount.
     */
    public static boolean isInteger(String text) {
        return text != null && INTEGER.matcher(text).matches();
    }

    /**
     * A random string of letters and digits, of the given length.
     */
    public static String randomString(int length) {
        // A new SecureRandom is made on each call. A length of 0 gives an empty string, and a
        // negative length throws from the StringBuilder constructor.
        SecureRandom random = new SecureRandom();
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(RANDOM_CHARS.charAt(random.nextInt(RANDOM_CHARS.length())));
        }
        return sb.toString();
    }
}

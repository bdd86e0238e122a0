// Replaces the maker's base module (com.app.mobile.base), absent from the first commit; written from its callers.
package com.app.mobile.base.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.text.DecimalFormat;

/**
 * Text checks and text formatting the screens share.
 */
public class TextHelper {

    /**
     * True for null, empty or whitespace-only text.
     */
    public static boolean isBlank(CharSequence text) {
        return text == null || text.toString().trim().length() == 0;
    }

    /**
     * An amount of money with thousands separators and two decimals, e.g. 1234.5 gives "1,234.50".
     */
    public static String formatMoney(double amount) {
        return new DecimalFormat("#,##0.00").format(amount);
    }

    /**
     * Groups the integer digits of a number string in threes, e.g. "1234567" gives "1,234,567"
     * and "1234567.50" gives "1,234,567.50". The decimals are kept as they are.
     */
    public static String formatThousands(String number) {
        String integer = number;
        String decimals = "";
        int dot = number.indexOf('.');
        if (dot >= 0) {
            integer = number.substring(0, dot);
            decimals = number.substring(dot);
        }
        StringBuilder sb = new StringBuilder();
        int len = integer.length();
        for (int i = 0; i < len; i++) {
            if (i > 0 && (len - i) % 3 == 0 && Character.isDigit(integer.charAt(i - 1))) {
                sb.append(',');
            }
            sb.append(integer.charAt(i));
        }
        return sb.append(decimals).toString();
    }

    /**
     * Masks the middle of a phone number: characters 3 to 6 become "****", e.g. "13812345678"
     * gives "138****5678". Text shorter than 7 characters is returned unmasked.
     */
    public static String maskString(String text) {
        if (text == null || text.length() < 7) {
            return text;
        }
        return text.substring(0, 3) + "****" + text.substring(7);
    }

    /**
     * The text as an int, or 0 when it is blank or not a number.
     */
    public static int toIntSafe(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Keeps an amount field to at most two decimal places: typed digits beyond the second
     * decimal are dropped.
     */
    public static void limitDecimalInput(final EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = s.toString();
                int dot = text.indexOf('.');
                if (dot >= 0 && text.length() - dot - 1 > 2) {
                    String limited = text.substring(0, dot + 3);
                    editText.setText(limited);
                    editText.setSelection(limited.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
}

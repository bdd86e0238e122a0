// Replaces the maker's base module (com.app.mobile.base), absent from the first commit; written from its callers.
package com.app.mobile.base.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.util.DisplayMetrics;
import android.widget.EditText;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * Number formatting (amounts, rates, counts), rounding, text width conversion, screen sizes and
 * the clipboard. Rates come from the server as fractions (0.085) and are shown as percent points
 * (8.5) after toPercentDouble.
 */
public class NumberUtil {

    // ======== Rounding ========

    /**
     * The value rounded half-up to the given number of decimals, e.g. (1000, 2) gives 1000.00.
     */
    public static BigDecimal scaleValue(double value, int scale) {
        return new BigDecimal(Double.toString(value)).setScale(scale, BigDecimal.ROUND_HALF_UP);
    }

    public static BigDecimal scaleValue(String value, int scale) {
        return new BigDecimal(value.trim()).setScale(scale, BigDecimal.ROUND_HALF_UP);
    }

    /**
     * The number text rounded half-up to the given number of decimals, e.g. ("1200", 2) gives
     * 1200.00.
     */
    public static BigDecimal parseDecimal(String value, int scale) {
        return new BigDecimal(value.trim()).setScale(scale, BigDecimal.ROUND_HALF_UP);
    }

    public static BigDecimal parseDecimal(double value, int scale) {
        return scaleValue(value, scale);
    }

    /**
     * The text as a double, or defValue when it is blank or not a number.
     */
    public static double toDoubleOrDefault(CharSequence text, double defValue) {
        try {
            return Double.parseDouble(text.toString().trim());
        } catch (Exception e) {
            return defValue;
        }
    }

    // ======== Formatting ========

    /**
     * Two decimals, e.g. 1200.5 gives "1200.50".
     */
    public static String formatNumber(double value) {
        return new DecimalFormat("0.00").format(value);
    }

    /**
     * Whole values without decimals, others with two, e.g. 3.0 gives "3" and 1200.5 gives
     * "1200.50".
     */
    public static String formatNumberSmart(double value) {
        if (value == Math.rint(value)) {
            return new DecimalFormat("0").format(value);
        }
        return new DecimalFormat("0.00").format(value);
    }

    /**
     * One decimal, e.g. 8.5 gives "8.5" and 8 gives "8.0".
     */
    public static String formatOneDecimal(double value) {
        return new DecimalFormat("0.0").format(value);
    }

    public static String formatNumberOneDecimal(double value) {
        return new DecimalFormat("0.0").format(value);
    }

    /**
     * Two decimals, e.g. 8.5 gives "8.50".
     */
    public static String formatTwoDecimals(double value) {
        return new DecimalFormat("0.00").format(value);
    }

    /**
     * A rate fraction as percent text, e.g. 0.085 gives "8.50%".
     */
    public static String formatPercent(double rate) {
        return formatTwoDecimals(toPercentDouble(rate)) + "%";
    }

    /**
     * A rate fraction as percent points without the sign, whole points without decimals, e.g.
     * 0.085 gives "8.50" and 0.08 gives "8".
     */
    public static String formatPercentSmart(double rate) {
        return formatNumberSmart(toPercentDouble(rate));
    }

    /**
     * A rate fraction in percent points, e.g. 0.085 gives 8.5.
     */
    public static double toPercentDouble(double rate) {
        return new BigDecimal(Double.toString(rate)).multiply(new BigDecimal(100)).doubleValue();
    }

    public static float toPercentFloat(float rate) {
        return new BigDecimal(Float.toString(rate)).multiply(new BigDecimal(100)).floatValue();
    }

    /**
     * A rate in percent points as "8.50%", with the decimals and the sign drawn smaller than the
     * whole points.
     */
    public static CharSequence createSizedSpannableFromDouble(double points) {
        String text = formatTwoDecimals(points) + "%";
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(new RelativeSizeSpan(0.6f), text.indexOf('.'), text.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    // ======== Text ========

    /**
     * Server text made ready for toHtml: null becomes "", carriage returns go, ends are trimmed.
     */
    public static String cleanText(String text) {
        if (text == null) {
            return "";
        }
        return text.replace("\r", "").trim();
    }

    /**
     * Plain text as html: line breaks become <br>.
     */
    public static String toHtml(String text) {
        return text.replace("\n", "<br>");
    }

    /**
     * Half-width characters to full-width (space to U+3000, ASCII to U+FF01..U+FF5E), so mixed
     * Chinese and Latin text lines up in a TextView.
     */
    public static String toFullWidth(String text) {
        char[] c = text.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == ' ') {
                c[i] = '\u3000';
            } else if (c[i] > 32 && c[i] < 127) {
                c[i] = (char) (c[i] + 65248);
            }
        }
        return new String(c);
    }

    /**
     * Full-width characters to half-width (U+3000 to space, U+FF01..U+FF5E to ASCII).
     */
    public static String toHalfWidth(String text) {
        char[] c = text.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == '\u3000') {
                c[i] = ' ';
            } else if (c[i] > 65280 && c[i] < 65375) {
                c[i] = (char) (c[i] - 65248);
            }
        }
        return new String(c);
    }

    /**
     * Chinese brackets and exclamation marks to their Latin forms, and 『』 removed.
     */
    public static String normalizeChineseSymbols(String text) {
        return text.replaceAll("【", "[").replaceAll("】", "]").replaceAll("！", "!")
                .replaceAll("[『』]", "").trim();
    }

    /**
     * Digits beyond the second decimal are dropped as they are typed.
     */
    public static void limitDecimalInput(EditText editText) {
        TextHelper.limitDecimalInput(editText);
    }

    // ======== Screen ========

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    // ======== Clipboard ========

    public static void copyToClipboard(String text, Context context) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText(null, text));
    }

    /**
     * The text on the clipboard, or "" when it holds none.
     */
    public static String readClipboard(Context context) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (!cm.hasPrimaryClip() || cm.getPrimaryClip().getItemCount() == 0) {
            return "";
        }
        CharSequence text = cm.getPrimaryClip().getItemAt(0).getText();
        return text == null ? "" : text.toString();
    }
}

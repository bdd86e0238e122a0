// Replaces the maker's base module (com.app.mobile.base), absent from the first commit; written from its callers.
package com.app.mobile.base.util;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * The default encoding for secret values (passwords, and request values when a request is built
 * encrypted). Requests that carry such a value say so with isEncode.
 *
 * The maker's own cipher and key are not in the first commit; this replacement encodes the UTF-8
 * bytes as Base64 without line breaks.
 */
public class CryptoUtil {

    public static String encryptDefault(String value) {
        return Base64.encodeToString(value.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
    }
}

/*
 * Base64-encodes bytes without line breaks, giving the text form the auth request carries.
 */
package com.telrenex.deposit.util;

import android.util.Base64;

/**
 * Text form of the encrypted bank-card data sent to the ChinaPay auth service (reqdata).
 */
public class AuthCodec {

    /**
     * Base64 of the bytes, on one line.
     */
    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}

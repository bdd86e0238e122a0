/*
 * Reads the key from resources on every call, RSA-encrypts the value's UTF-8 bytes through
 * RsaEncryptor and Base64-encodes the result without line breaks.
 */
package com.telrenex.deposit.encoding;

import android.util.Base64;

import com.app.mobile.base.util.AppLog;
import com.telrenex.R;
import com.telrenex.app.base.AppContext;
import com.telrenex.deposit.rsa.RsaEncryptor;

import java.nio.charset.Charset;

/**
 * Encrypts a value the server reads encrypted (a phone number) with the platform's RSA public key,
 * the string resource platform_public_key.
 */
public class PublicKeyStringEncryptor {

    /**
     * @return Base64 (one line) of the RSA-encrypted UTF-8 bytes of value, or null when it cannot
     * be encrypted (the error is logged), so the field is not sent
     */
    public static String encrypt(String value) {
        try {
            String key = AppContext.getContext().getString(R.string.platform_public_key);
            // A null value throws inside the try, so it also ends in a logged error and null
            // rather than a crash.
            byte[] encrypted = RsaEncryptor.encrypt(value.getBytes(Charset.forName("UTF-8")), key);
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Exception e) {
            AppLog.logException("", e);
            return null;
        }
    }
}

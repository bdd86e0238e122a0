// Replaces Sauron Software's Java Base64 (it.sauronsoftware.base64), not served here: text decoding handed on to java.util.Base64.
package it.sauronsoftware.base64;

import java.nio.charset.StandardCharsets;

public class Base64 {

    private Base64() {
    }

    /** Decodes Base64 text (line breaks allowed) and returns the decoded bytes as UTF-8 text. */
    public static String decode(String str) {
        byte[] decoded = java.util.Base64.getMimeDecoder().decode(str.getBytes(StandardCharsets.US_ASCII));
        return new String(decoded, StandardCharsets.UTF_8);
    }
}

// Part of the stand-in for the lending platform's server (see PlatformServer): the platform's private key.
package com.telrenex.stub.server;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyFactory;
import java.security.interfaces.RSAPrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

/**
 * The private half of the key pair whose public half the app holds (string resource
 * platform_public_key): it reads what deposit.encoding.PublicKeyStringEncryptor sent, Base64 of
 * RSA/ECB/PKCS1Padding blocks of the UTF-8 text. The PEM file holds a PKCS#8 "PRIVATE KEY".
 */
class PlatformKey {
    private final RSAPrivateKey key;

    private PlatformKey(RSAPrivateKey key) {
        this.key = key;
    }

    static PlatformKey load(File pem) throws IOException {
        String text = new String(Files.readAllBytes(pem.toPath()), StandardCharsets.US_ASCII);
        String b64 = text.replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
        try {
            RSAPrivateKey key = (RSAPrivateKey) KeyFactory.getInstance("RSA")
                    .generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(b64)));
            return new PlatformKey(key);
        } catch (Exception e) {
            throw new IOException("cannot read the private key " + pem + ": " + e, e);
        }
    }

    /** The text, or null when the value is no cipher text of the matching public key. */
    String decrypt(String base64) {
        try {
            byte[] data = Base64.getMimeDecoder().decode(base64);
            int block = (key.getModulus().bitLength() + 7) / 8;
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, key);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int offset = 0; offset < data.length; offset += block) {
                out.write(cipher.doFinal(data, offset, Math.min(block, data.length - offset)));
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}

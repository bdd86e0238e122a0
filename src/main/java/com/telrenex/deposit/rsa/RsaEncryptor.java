/*
 * Parses the Base64 X.509 key, initialises one cipher and feeds the data through it in slices no
 * larger than one padded block.
 */
package com.telrenex.deposit.rsa;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA encryption with a public key (RSA/ECB/PKCS1Padding).
 */
public class RsaEncryptor {

    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    /**
     * Encrypts data with the public key. Data longer than one RSA block is encrypted block by
     * block and the cipher blocks are joined in order.
     *
     * @param data      the plain bytes
     * @param publicKey the key as Base64 of its X.509 (SubjectPublicKeyInfo) encoding
     * @return the cipher bytes
     */
    public static byte[] encrypt(byte[] data, String publicKey) throws Exception {
        byte[] keyBytes = Base64.decode(publicKey, Base64.DEFAULT);
        RSAPublicKey key = (RSAPublicKey) KeyFactory.getInstance("RSA")
                .generatePublic(new X509EncodedKeySpec(keyBytes));
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, key);

        // PKCS#1 v1.5 padding takes 11 bytes of each block.
        int blockSize = (key.getModulus().bitLength() + 7) / 8 - 11;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // For a 1024-bit key a slice is 117 bytes: 300 bytes go in as 117, 117 and 66 and come out
        // as 384 bytes; empty data skips the loop and returns an empty array.
        for (int offset = 0; offset < data.length; offset += blockSize) {
            // doFinal resets the cipher to its initialised state, so the same cipher encrypts
            // every slice.
            out.write(cipher.doFinal(data, offset, Math.min(blockSize, data.length - offset)));
        }
        return out.toByteArray();
    }
}

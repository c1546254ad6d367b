package com.raltanor.headportrait.set.util;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES (ECB, PKCS5 padding, Base64 text) for the wallet's pay password, which is sent encrypted
 * with a key derived from the user's token.
 */
public class AESOperator {
    private final SecretKeySpec key;

    private AESOperator(String key) {
        this.key = new SecretKeySpec(key.getBytes(), "AES");
    }

    public static AESOperator getInstance(String key) {
        return new AESOperator(key);
    }

    /**
     * The first 16 hex digits of the token's MD5.
     */
    public static String getPayPasswordKey(String token) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(String.valueOf(token).getBytes("UTF-8"))) {
            hex.append(String.format("%02x", b));
        }
        return hex.substring(0, 16);
    }

    public String encrypt(String text) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
    }
}

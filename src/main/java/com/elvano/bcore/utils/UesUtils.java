package com.elvano.bcore.utils;

import android.util.Base64;

import com.elvano.bcore.base.BCoreLog;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA with a public key.
 */
public class UesUtils {

    /**
     * The RSA public key from base64 X.509 text; null when it is not one.
     */
    public static PublicKey getPublicKeyFromBase64String(String key) {
        try {
            byte[] encoded = Base64.decode(key, Base64.DEFAULT);
            return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(encoded));
        } catch (Exception e) {
            BCoreLog.w("public key: " + e);
            return null;
        }
    }

    /**
     * Encrypts data[offset, offset + length) as one PKCS#1 block.
     */
    public static byte[] encryptRSAEx(byte[] data, int offset, int length, PublicKey key) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return cipher.doFinal(data, offset, length);
    }
}

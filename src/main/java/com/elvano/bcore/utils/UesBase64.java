package com.elvano.bcore.utils;

import com.elvano.android.framework.crypt.Base64;

public class UesBase64 {

    /**
     * Base64 of the bytes on one line (the framework's Base64 does the work).
     */
    public static String encode(byte[] data) {
        return Base64.encode(data);
    }
}

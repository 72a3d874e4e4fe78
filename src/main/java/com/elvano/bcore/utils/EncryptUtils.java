package com.elvano.bcore.utils;

import com.selnovel.framework.util.StringUtil;

/**
 * Base64 of text, both ways (the framework's StringUtil does the work).
 */
public class EncryptUtils {

    public static String toBase64fromString(String text) {
        return StringUtil.toBase64fromString(text);
    }

    public static String deBase64fromString(String base64) {
        return StringUtil.deBase64fromString(base64);
    }
}

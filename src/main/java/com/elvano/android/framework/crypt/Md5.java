/*
 * Static MD5 helper that hands the hashing of text to a shared string utility.
 */
package com.elvano.android.framework.crypt;

import com.selnovel.framework.util.StringUtil;

public class Md5 {

    /**
     * @return 32 lowercase hex characters
     */
    public static String getMD5(String text) {
        return StringUtil.MD5(text);
    }
}

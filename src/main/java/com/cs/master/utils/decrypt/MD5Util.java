package com.cs.master.utils.decrypt;

import com.cs.csgamesdk.util.MD5;

public class MD5Util {

    /**
     * Lowercase hex MD5 of the text's UTF-8 bytes.
     */
    public static String MD5Encode(String text) {
        // The output format is whatever MD5.getMD5 returns.
        return MD5.getMD5(text);
    }
}

package com.cs.csgamesdk.util;

import java.security.MessageDigest;

/**
 * MD5 digest of a text's UTF-8 bytes as 32 lowercase hex digits.
 */
public class MD5 {

    public static String getMD5(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            return DecryptUtil.byte2hex(md.digest(text.getBytes("UTF-8")));
        } catch (Exception e) {
            // Any failure, a null text included, gives "" instead of a digest.
            return "";
        }
    }
}

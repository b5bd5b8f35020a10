package com.elsavia.tagent;

import android.os.Build;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * The header fields put in front of every uploaded record, each as "key=value&" with the value
 * URL-encoded. The device's own facts come from Build; fields nothing here knows are empty.
 */
final class ParamKeys {
    private static final Map<String, String> VALUES = new HashMap<>();

    static {
        VALUES.put("rom", Build.DISPLAY);
        VALUES.put("asdk", String.valueOf(Build.VERSION.SDK_INT));
        VALUES.put("ml", Build.MODEL);
        VALUES.put("bd", Build.BRAND);
        VALUES.put("fr", Build.VERSION.RELEASE);
        VALUES.put("cpu", Build.CPU_ABI);
    }

    static String get(String key) {
        String value = VALUES.get(key);
        try {
            // A key missing from the table still appears, with an empty value; spaces encode as +,
            // e.g. a model "A B" gives "ml=A+B&".
            return key + "=" + (value == null ? "" : URLEncoder.encode(value, "UTF-8")) + "&";
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported, so this is not reached.
            throw new IllegalStateException(e);
        }
    }
}

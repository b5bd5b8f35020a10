package com.cs.csgamesdk.util;

/**
 * Text form of the bytes under DecryptUtil: two lowercase hex digits per byte, and back.
 */
public class ByteUtil {

    public static String ByteToString(byte[] bytes) {
        return bytes == null ? null : DecryptUtil.byte2hex(bytes);
    }

    /** Null for null or text that is not hex. */
    public static byte[] StringToByte(String text) {
        // An odd length cannot be split into byte pairs.
        if (text == null || text.length() % 2 != 0) {
            return null;
        }
        byte[] bytes = new byte[text.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            // Character.digit accepts both letter cases and returns -1 for a non-hex character.
            int hi = Character.digit(text.charAt(2 * i), 16);
            int lo = Character.digit(text.charAt(2 * i + 1), 16);
            if (hi < 0 || lo < 0) {
                return null;
            }
            // E.g. "7f" gives 7*16+15 = 127, and "ff" gives -1 as a signed byte.
            bytes[i] = (byte) (hi << 4 | lo);
        }
        return bytes;
    }
}

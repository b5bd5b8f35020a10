/*
 * Closes the given Closeable when it is non-null and swallows any Exception that close throws.
 */
package com.tencent.turingfd.sdk.ams.ad;

import java.io.Closeable;

public final class StreamUtil {
    public static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Exception ignored) {
            }
        }
    }
}

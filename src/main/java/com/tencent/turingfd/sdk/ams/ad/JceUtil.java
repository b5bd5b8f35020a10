/*
 * Tests whether two long values are equal.
 */
package com.tencent.turingfd.sdk.ams.ad;

public final class JceUtil {
    public static boolean equals(long a, long b) {
        return a == b;
    }
}

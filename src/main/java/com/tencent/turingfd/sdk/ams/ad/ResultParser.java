package com.tencent.turingfd.sdk.ams.ad;

import android.util.SparseArray;

/**
 * Reads the result of a native call: the code under key 0 and the bytes under key 1.
 */
public final class ResultParser {
    public static final int KEY_CODE = 0;
    public static final int KEY_DATA = 1;

    /** No code counts as a failure (-1). */
    public static int getCode(SparseArray<Object> result) {
        Object code = result.get(KEY_CODE);
        // A code stored as any type other than Integer also gives -1.
        return code instanceof Integer ? (Integer) code : -1;
    }

    /** No data gives an empty array. */
    public static byte[] getData(SparseArray<Object> result) {
        Object data = result.get(KEY_DATA);
        // Each call without data returns a new empty array.
        return data instanceof byte[] ? (byte[]) data : new byte[0];
    }
}

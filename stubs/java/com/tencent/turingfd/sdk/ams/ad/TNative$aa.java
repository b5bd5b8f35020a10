// Stand-in for the Turing SDK's native library (TNative$aa): the request it builds and the reply it
// decrypts are plain here. e() packs the request fields as a Jce map under tag 0, f() hands the
// bytes back as they are; both answer code 0 under ResultParser's keys.
package com.tencent.turingfd.sdk.ams.ad;

import android.content.Context;
import android.util.SparseArray;

import java.util.HashMap;

public class TNative$aa {
    public static SparseArray<Object> e(SparseArray<Object> out, Context context, HashMap<String, String> params, int strategy) {
        JceOutputStream jce = new JceOutputStream(256);
        jce.write(params, 0);
        byte[] data = new byte[jce.buffer.position()];
        System.arraycopy(jce.buffer.array(), 0, data, 0, data.length);
        return result(out, data);
    }

    public static SparseArray<Object> f(SparseArray<Object> out, byte[] data, int strategy) {
        return result(out, data);
    }

    private static SparseArray<Object> result(SparseArray<Object> out, byte[] data) {
        out.put(ResultParser.KEY_CODE, 0);
        out.put(ResultParser.KEY_DATA, data);
        return out;
    }
}

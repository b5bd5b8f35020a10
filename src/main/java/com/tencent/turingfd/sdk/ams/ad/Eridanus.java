package com.tencent.turingfd.sdk.ams.ad;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's key/value store, kept as strings in shared preferences.
 */
public class Eridanus {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("turingfd_store", Context.MODE_PRIVATE);
    }

    /** A missing or non-numeric value reads as 0. */
    public long getLong(Context context, String key) {
        try {
            // The default "0" gives 0 for a missing key; text such as "12a" also gives 0.
            return Long.parseLong(prefs(context).getString(key, "0"));
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    /** now writes at once (commit), otherwise in the background (apply). */
    public void put(Context context, String key, String value, boolean now) {
        SharedPreferences.Editor editor = prefs(context).edit().putString(key, value);
        if (now) {
            // commit blocks the calling thread until the write is done; apply returns at once.
            editor.commit();
        } else {
            editor.apply();
        }
    }
}

/*
 * Reads and writes typed values in the single "cs_preference_file" preferences file. The runtime
 * class of the value, or of the default, picks the matching typed putter or getter. Only Integer,
 * Long, Float, Boolean and String are handled; any other type throws IllegalArgumentException.
 */
package com.cs.csgamesdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Sharepreference 操作帮助类
 */
public class SharedPreferenceUtil {

    public static void savePreference(Context context, String key,
                                      Object value) {
        // A null value writes nothing and leaves any earlier value for the key in place.
        if (value == null) {
            return;
        }
        final String name = "cs_preference_file";
        SharedPreferences preferences = context.getSharedPreferences(name,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof String) {
            editor.putString(key, String.valueOf(value));
        } else {
            throw new IllegalArgumentException("不能存储这种类型");
        }
        // commit writes synchronously on the calling thread before returning.
        editor.commit();
    }

    /**
     * The default's class decides which getter runs. If the stored value has another type,
     * SharedPreferences throws ClassCastException. A null default matches no branch and ends in
     * IllegalArgumentException.
     */
    public static Object getPreference(Context context, String key,
                                       Object value) {
        final String name = "cs_preference_file";
        SharedPreferences preferences = context.getSharedPreferences(name,
                Context.MODE_PRIVATE);
        if (value instanceof Integer) {
            return preferences.getInt(key, (Integer) value);
        } else if (value instanceof Long) {
            return preferences.getLong(key, (Long) value);
        } else if (value instanceof Float) {
            return preferences.getFloat(key, (Float) value);
        } else if (value instanceof Boolean) {
            return preferences.getBoolean(key, (Boolean) value);
        } else if (value instanceof String) {
            return preferences.getString(key, String.valueOf(value));
        }
        throw new IllegalArgumentException("不能得到这种类型");
    }

    public static boolean contains(Context context, String key) {
        final String name = "cs_preference_file";
        SharedPreferences preferences = context.getSharedPreferences(name,
                Context.MODE_PRIVATE);
        return preferences.contains(key);
    }

    /**
     * 存储用户对协议的勾选状态
     */
    public static void storeProtocolState(Context context, boolean isChecked) {
        // Uses the same "protocol_check_state" key as SpConfig.storeProtocolState, so both classes
        // read and write one value.
        SharedPreferenceUtil.savePreference(context, "protocol_check_state", isChecked);
    }

    public static boolean getProtocolState(Context context) {
        // The Boolean default makes getPreference take the getBoolean branch, so the cast and
        // unboxing hold; the result is false when the key was never stored.
        return (boolean) SharedPreferenceUtil.getPreference(context, "protocol_check_state", false);
    }
}

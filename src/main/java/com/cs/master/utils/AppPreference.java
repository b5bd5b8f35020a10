/*
 * Lazy singleton over one private SharedPreferences file opened with the application context.
 * Typed getters and setters wrap the raw get and put methods under fixed keys, and every put
 * commits before it returns. instance() returns the shared object without creating it, so it is
 * null until initSharePreference or getInstance has run once.
 */
package com.cs.master.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's own preference store (file "cs_master_preference"): flags, the unique id, download
 * state, crash info, activation, platform id and user name.
 */
public class AppPreference {

    private static final String NAME = "cs_master_preference";
    private static AppPreference instance;
    private final SharedPreferences sp;

    private AppPreference(Context context) {
        // The application context is used so that the static instance never keeps an Activity
        // alive.
        sp = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static synchronized AppPreference getInstance(Context context) {
        if (instance == null) {
            instance = new AppPreference(context);
        }
        return instance;
    }

    /**
     * The store set up by initSharePreference (or the first getInstance call).
     */
    public static AppPreference instance() {
        // Before initialization this returns null, and a caller then fails with
        // NullPointerException on first use.
        return instance;
    }

    public static void initSharePreference(Context context) {
        getInstance(context);
    }

    public boolean getBoolean(String key, boolean def) {
        return sp.getBoolean(key, def);
    }

    public void putBoolean(String key, boolean value) {
        // commit() writes to disk on the calling thread before returning. Its success flag is
        // ignored, as it is in the other put methods.
        sp.edit().putBoolean(key, value).commit();
    }

    public String getString(String key, String def) {
        return sp.getString(key, def);
    }

    public void putString(String key, String value) {
        sp.edit().putString(key, value).commit();
    }

    public long getLong(String key, long def) {
        return sp.getLong(key, def);
    }

    public void putLong(String key, long value) {
        sp.edit().putLong(key, value).commit();
    }

    /**
     * True until an activation report has been accepted.
     */
    public boolean isNeedActivation() {
        // The default is true, so a fresh install or cleared data counts as needing activation.
        return getBoolean("need_activation", true);
    }

    public void setNeedActivation(boolean need) {
        putBoolean("need_activation", need);
    }

    public String getPlatformId() {
        // The value is "" when it was never stored.
        return getString("platform_id", "");
    }

    public void setPlatformId(String platformId) {
        putString("platform_id", platformId);
    }

    public void setUserName(String userName) {
        putString("user_name", userName);
    }

    public String getCrashInfo() {
        return getString("crash_info", "");
    }

    public void setCrashInfo(String crashInfo) {
        putString("crash_info", crashInfo);
    }

    public long getLoginSystemTime() {
        // This value and the two expiry values below are 0 when they were never stored.
        return getLong("login_system_time", 0);
    }

    public long getTokenExpiresIn() {
        return getLong("token_expires_in", 0);
    }

    public long getReflashTokenExpiresIn() {
        return getLong("reflash_token_expires_in", 0);
    }
}

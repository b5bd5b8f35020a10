/*
 * Reads this app's own manifest meta-data in two ways: as text through getMetaValue or as a flag
 * through getMetaValue2.
 */
package com.cs.csgamesdk.http.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Reads the application's manifest meta-data.
 */
public class AppUtil {

    /**
     * Returns null when the package manager cannot find this app's own package, and both readers
     * treat that like a missing key.
     */
    private static Bundle metaData(Context context) {
        try {
            return context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** The value as text ("" when absent); numbers are given as their digits. */
    public static String getMetaValue(Context context, String key) {
        Bundle meta = metaData(context);
        Object value = meta == null ? null : meta.get(key);
        return value == null ? "" : String.valueOf(value);
    }

    public static boolean getMetaValue2(Context context, String key) {
        Bundle meta = metaData(context);
        // A missing key, a non-boolean value or a missing Bundle all yield false.
        return meta != null && meta.getBoolean(key, false);
    }
}

package com.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Reads the application's manifest meta-data.
 */
public final class ConfigParamUtil {

    /**
     * Returns the value under key, or null when the package, the meta-data or the key is missing.
     */
    public static Object getMetaDataFromApplication(Context context, int flags, String key) {
        try {
            // Meta-data is only filled when flags include PackageManager.GET_META_DATA.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), flags);
            // The value's type follows the manifest entry; callers cast it themselves.
            return info.metaData == null ? null : info.metaData.get(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}

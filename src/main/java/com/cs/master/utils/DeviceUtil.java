/*
 * Static helpers that read device facts: the IMEI through DevicesUtil, a UUID derived from
 * ANDROID_ID, and the manufacturer, model and OS release from Build.
 */
package com.cs.master.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;


import java.util.UUID;

/**
 * Device facts for CSMasterDeviceInfo.
 */
public class DeviceUtil {

    public static String getIMEI(Context context) {
        return DevicesUtil.getIMEI(context);
    }

    /**
     * A stable id made from ANDROID_ID, for devices without an IMEI.
     */
    public static String getDeviceUUID(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // nameUUIDFromBytes gives a version-3 (MD5) UUID, so the same ANDROID_ID always maps to
        // the same id. String.valueOf turns a null id into "null", which gives one shared UUID
        // instead of an exception.
        return UUID.nameUUIDFromBytes(String.valueOf(androidId).getBytes()).toString();
    }

    public static String getMobileManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getMobileModel() {
        return Build.MODEL;
    }

    public static String getSystemVersionRelease() {
        return Build.VERSION.RELEASE;
    }
}

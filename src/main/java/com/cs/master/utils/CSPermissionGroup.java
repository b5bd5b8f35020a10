package com.cs.master.utils;

import android.Manifest;

/**
 * The permission groups the SDK asks for at start.
 */
public class CSPermissionGroup {

    public static String[] STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Android requires this permission to read the IMEI.
     */
    public static String[] PHONE = {
            Manifest.permission.READ_PHONE_STATE
    };
}

/* Stand-in for the GDT ad SDK's privacy and channel settings (vendor SDK, not served): logs each call. */
package com.qq.e.comm.managers.setting;

import android.util.Log;

import java.util.Map;

public class GlobalSetting {

    private static final String TAG = "GlobalSetting";

    public static void setAgreeReadAndroidId(boolean agree) {
        Log.i(TAG, "setAgreeReadAndroidId " + agree);
    }

    public static void setEnableCollectAppInstallStatus(boolean enable) {
        Log.i(TAG, "setEnableCollectAppInstallStatus " + enable);
    }

    public static void setAgreeReadPrivacyInfo(Map<String, Boolean> info) {
        Log.i(TAG, "setAgreeReadPrivacyInfo " + info);
    }

    public static void setChannel(int channel) {
        Log.i(TAG, "setChannel " + channel);
    }
}

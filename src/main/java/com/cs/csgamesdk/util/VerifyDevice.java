/*
 * Answers whether the device looks like an emulator. It checks the static Build fields first and
 * asks the telephony service only when none of them matches.
 */
package com.cs.csgamesdk.util;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * Last emulator probe: the build's names of the stock emulator images, or the emulator's
 * network operator name "Android".
 */
public class VerifyDevice {

    public static boolean verify(Context context) {
        if (Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("google_sdk") || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.MANUFACTURER.contains("Genymotion")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || "google_sdk".equals(Build.PRODUCT) || "sdk".equals(Build.PRODUCT)) {
            return true;
        }
        // Without a telephony service the answer is false. The operator name is compared without
        // regard to case, so "ANDROID" also counts.
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm != null && "android".equalsIgnoreCase(tm.getNetworkOperatorName());
    }
}

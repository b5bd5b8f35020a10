/*
 * Stateless getters that read Build fields, system services or the package manager for the running
 * app. A few catch failures and return "" or 0 instead of throwing. Several delegate to
 * DeviceManager, OaIdUtils and NetWorkUtil rather than reading the value here.
 */
package com.cs.csgamesdk.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.cs.csgamesdk.http.utils.NetWorkUtil;

/**
 * Device and application facts sent with requests or shown to the user.
 */
public class DevicesUtil {

    public static void copyTextToClipboard(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip carries the fixed label "text". The cast assumes the clipboard service exists.
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getSysVersion() {
        return Build.VERSION.RELEASE;
    }

    @SuppressWarnings("deprecation")
    public static String getSerialNumber() {
        // On newer Android versions apps without special access get "unknown" here.
        return Build.SERIAL;
    }

    public static String getAndroidId(Context context) {
        // May be null when the setting is not available.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getPackgeName(Context context) {
        return context.getPackageName();
    }

    /** The application's label, or "" when it cannot be read. */
    public static String getAppName(Context context) {
        // The static form creates an instance to reach the instance overload for the app's own
        // package.
        return new DevicesUtil().getAppName(context, context.getPackageName());
    }

    public String getAppName(Context context, String packageName) {
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
            // getApplicationLabel returns a CharSequence, and String.valueOf turns it into text.
            return String.valueOf(pm.getApplicationLabel(info));
        } catch (Exception e) {
            return "";
        }
    }

    public static int getVersionCode(Context context) {
        try {
            // The deprecated int versionCode; 0 when the package info cannot be read.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    /** Screen resolution as "width*height" in pixels. */
    public static String getDisplay(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // For example, a 1080 by 2340 screen gives "1080*2340".
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    /** The carrier's name, "" without a SIM. */
    public static String getCarrierType(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm == null ? "" : tm.getNetworkOperatorName();
    }

    public static String getIMEI(Context context) {
        return DeviceManager.getInstance().getImei(context);
    }

    public static String getOaid() {
        return OaIdUtils.getOAID();
    }

    public static String buildNetworkState(Context context) {
        // Delegates to NetWorkUtil, which decides the wording of the network type.
        return NetWorkUtil.getNetworkType(context);
    }
}

/*
 * Lazily created singleton that holds a WifiManager and a battery-changed IntentFilter, plus
 * helpers for the Android ID and a display-cutout check. ins() reads JSBridge.mMainActivity's
 * application context, so its first call needs that activity to be set already.
 */
package com.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

import demo.JSBridge;

public class PhoneInfoUtil {
    private static DisplayCutout displayCutout;

    private static PhoneInfoUtil instance;
    private WifiManager wifiManager;
    private IntentFilter batteryFilter;

    /**
     * The first call sets wifiManager and batteryFilter once, and every later call returns the
     * same object.
     */
    public static PhoneInfoUtil ins() {
        if (null == instance) {
            instance = new PhoneInfoUtil();
            instance.wifiManager = (WifiManager) JSBridge.mMainActivity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            instance.batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        }
        return instance;
    }

    /**
     * Returns 100 when Wi-Fi is off. Otherwise it returns the absolute RSSI, so -55 dBm becomes
     * 55, and a smaller number means a stronger signal.
     */
    public int getWifiSSI() {
        int RSSI = 100;
        if (wifiManager.isWifiEnabled()) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            wifiInfo.getSSID().replace("\"", "");
            wifiInfo.getMacAddress();
            wifiInfo.getLinkSpeed();
            wifiInfo.getIpAddress();
            RSSI = Math.abs(wifiInfo.getRssi());
        }
        return RSSI;
    }

    /**
     * The ANDROID_ID key is read through Settings.System here, and an exception yields "".
     */
    public String getDeviceId(Context context) {
        String szDevId = "";
        try {
            szDevId = Settings.System.getString(context
                            .getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            return szDevId;
        }
        return szDevId;
    }

    /**
     * Returns true only on API 28 and above when the root window insets report a cutout, and it
     * keeps that cutout in the static field. The insets are null until the view is attached, so an
     * earlier call returns false.
     */
    public static boolean isSpecialScreen(Activity activity) {
        if (Build.VERSION.SDK_INT >= 28) {
            View decorView = activity.getWindow().getDecorView();
            if (decorView != null) {
                WindowInsets windowInsets = decorView.getRootWindowInsets();
                if (windowInsets != null) {
                    DisplayCutout displayCutout = windowInsets.getDisplayCutout();
                    if (null != displayCutout) {
                        PhoneInfoUtil.displayCutout = displayCutout;
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private static int getNotchHeightFromP() {
        return 0;
    }

}

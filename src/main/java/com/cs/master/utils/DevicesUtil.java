package com.cs.master.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * Device facts sent with the SDK's reports. Hands on to com.cs.csgamesdk.util.DevicesUtil, except
 * for the carrier, which these reports send as a code (1 China Mobile, 2 China Unicom, 3 China
 * Telecom, 0 other) rather than as the operator's name.
 */
public class DevicesUtil {

    public static String getIMEI(Context context) {
        return com.cs.csgamesdk.util.DevicesUtil.getIMEI(context);
    }

    public static String getOaid() {
        return com.cs.csgamesdk.util.DevicesUtil.getOaid();
    }

    public static String getPhoneModel() {
        return com.cs.csgamesdk.util.DevicesUtil.getPhoneModel();
    }

    public static String getBrand() {
        return com.cs.csgamesdk.util.DevicesUtil.getBrand();
    }

    public static String getDisplay(Context context) {
        return com.cs.csgamesdk.util.DevicesUtil.getDisplay(context);
    }

    public static String buildNetworkState(Context context) {
        return com.cs.csgamesdk.util.DevicesUtil.buildNetworkState(context);
    }

    public static String getSysVersion() {
        return com.cs.csgamesdk.util.DevicesUtil.getSysVersion();
    }

    public static int getVersionCode(Context context) {
        return com.cs.csgamesdk.util.DevicesUtil.getVersionCode(context);
    }

    /**
     * Not static, unlike the rest; each call builds a new csgamesdk DevicesUtil.
     */
    public String getAppName(Context context, String packageName) {
        return new com.cs.csgamesdk.util.DevicesUtil().getAppName(context, packageName);
    }

    /**
     * The SIM operator's code (MCC+MNC) mapped to 1, 2 or 3; 0 when there is no SIM or another
     * operator.
     */
    public static int getCarrierType(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // No telephony service counts as no SIM.
        String op = tm == null ? null : tm.getSimOperator();
        if (op == null) {
            return 0;
        }
        // An empty code (SIM absent or not ready), or any operator not listed, falls through to
        // the default and gives 0.
        switch (op) {
            case "46000": case "46002": case "46004": case "46007": case "46008":
                return 1;
            case "46001": case "46006": case "46009":
                return 2;
            case "46003": case "46005": case "46011":
                return 3;
            default:
                return 0;
        }
    }
}

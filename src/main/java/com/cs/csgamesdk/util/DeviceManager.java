package com.cs.csgamesdk.util;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * The phone's IMEI; "" when the system does not give it (no permission, no telephony).
 */
public class DeviceManager {

    /**
     * One eager instance; it keeps no state.
     */
    private static final DeviceManager INSTANCE = new DeviceManager();

    public static DeviceManager getInstance() {
        return INSTANCE;
    }

    @SuppressWarnings("deprecation")
    public String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getDeviceId can throw SecurityException without the phone permission; that and null
            // both become "".
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }
}

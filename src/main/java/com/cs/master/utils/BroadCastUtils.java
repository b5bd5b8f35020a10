package com.cs.master.utils;

import android.app.Activity;
import android.content.Intent;

import com.cs.master.contacts.Constant;

/**
 * Sends the SDK's in-app broadcast (action Constant.CS_MASTER_BROADCAST) with the result data and
 * its type, e.g. CSMasterJSUtils.SWITCH_LOGIN.
 */
public class BroadCastUtils {

    public static void sendBroadCast(Activity activity, String data, int type) {
        Intent intent = new Intent(Constant.CS_MASTER_BROADCAST);
        // setPackage limits delivery to receivers inside this app.
        intent.setPackage(activity.getPackageName());
        intent.putExtra("data", data);
        // Receivers read the keys "data" and "type", so changing these keys breaks them.
        intent.putExtra("type", type);
        activity.sendBroadcast(intent);
    }

    /**
     * Called when the SDK is torn down. The broadcast is sent to the app's package only and no
     * receiver is registered on the activity here, so there is nothing to release.
     */
    public static void destoryBroadcast(Activity activity) {
        LogUtil.d("destoryBroadcast");
    }
}

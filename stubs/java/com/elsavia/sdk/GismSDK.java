/* Stand-in for the Gism attribution SDK (vendor SDK, not served): logs each call. */
package com.elsavia.sdk;

import android.util.Log;

public class GismSDK {

    private static final String TAG = "GismSDK";

    public static void init(GismConfig config) {
        Log.i(TAG, "init appID=" + config.appID + " appName=" + config.appName + " channel=" + config.appChannel);
    }

    public static void onLaunchApp() {
        Log.i(TAG, "onLaunchApp");
    }

    public static void onExitApp() {
        Log.i(TAG, "onExitApp");
    }

    public static void onEvent(GismEventBuilder.Event event) {
        Log.i(TAG, "onEvent " + event);
    }
}

/* Stand-in for the GDT user-action (attribution) SDK (vendor SDK, not served): logs each call. */
package com.qq.gdt.action;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class GDTAction {

    private static final String TAG = "GDTAction";

    public static void init(Context context, String appId, String appKey, ChannelType type, String channel) {
        Log.i(TAG, "init appId=" + appId + " type=" + type + " channel=" + channel);
    }

    public static void logAction(String action) {
        Log.i(TAG, "logAction " + action);
    }

    public static void logAction(String action, JSONObject params) {
        Log.i(TAG, "logAction " + action + " " + params);
    }
}

// Stand-in for the AppLog analytics SDK's static entry (com.bytedance.applog.AppLog): calls go to a
// default AppLogInstance, which reports each step on the SDK's EventBus and log processors. There is
// no analytics server here: uploads fail and no OAID is ever loaded.
package com.bytedance.applog;

import android.content.Context;

import org.json.JSONObject;

public final class AppLog {
    private static final AppLogInstance DEFAULT = new AppLogInstance();

    private AppLog() {
    }

    public static IAppLogInstance newInstance() {
        return new AppLogInstance();
    }

    public static void onEventV3(String event, JSONObject params) {
        DEFAULT.onEventV3(event, params);
    }

    public static void init(Context context, InitConfig config) {
        DEFAULT.init(context, config);
    }

    public static void setEncryptAndCompress(boolean enable) {
        DEFAULT.setEncryptAndCompress(enable);
    }

    public static void setOaidObserver(IOaidObserver observer) {
        // A device without an OAID service: the observer is never called.
    }

    public static void onResume(Context context) {
        DEFAULT.onResume(context);
    }

    public static void onPause(Context context) {
        DEFAULT.onPause(context);
    }

    public static void setUserUniqueID(String id) {
        DEFAULT.setHeaderInfo("user_unique_id", id);
    }
}

// Stand-in for the AppLog SDK's instance interface (com.bytedance.applog.IAppLogInstance).
package com.bytedance.applog;

import android.content.Context;

import org.json.JSONObject;

public interface IAppLogInstance {
    void init(Context context, InitConfig config);

    void start();

    void onResume(Context context);

    void onEventV3(String event, JSONObject params);

    void setHeaderInfo(String key, String value);

    void setEncryptAndCompress(boolean enable);

    void flush();
}

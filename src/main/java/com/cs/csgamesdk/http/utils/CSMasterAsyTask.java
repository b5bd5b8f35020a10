package com.cs.csgamesdk.http.utils;

import android.content.Context;

import java.util.Map;

/**
 * A form POST without a loading dialog, through the SDK's request runner.
 */
public class CSMasterAsyTask {

    public static CSMasterAsyTask newInstance() {
        return new CSMasterAsyTask();
    }

    public void doPost(Context context, String url, Map<String, Object> params, CSMasterHttpCallBack callBack) {
        // A null loading text keeps the dialog hidden. The body or the failure still arrives on
        // the main thread.
        CSGameSDKMasterAsyTask.newInstance().doPost(context, url, params, null, false, callBack);
    }
}

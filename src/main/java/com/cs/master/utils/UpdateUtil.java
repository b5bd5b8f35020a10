package com.cs.master.utils;

import android.app.Activity;

import com.cs.csgamesdk.sdk.CSCallback;
import com.cs.csgamesdk.util.CSUpdateUtil;
import com.cs.master.callback.CSMasterTypeCallBack;

/**
 * Update check; hands on to the csgamesdk check (CSUpdateUtil), which answers the APK URL (or
 * null) with type 1 for a direct upgrade and 0 otherwise.
 */
public class UpdateUtil {

    public static void checkUpdate(Activity activity, String gameId, final CSMasterTypeCallBack<String> callBack) {
        CSUpdateUtil.checkUpdate(activity, gameId, new CSCallback<String>() {
            @Override
            public void onSuccess(int code, String data) {
                // code and data pass through unchanged: 1 with the APK URL for a direct upgrade, 0
                // otherwise.
                callBack.onSuccess(code, data);
            }

            @Override
            public void onFailure() {
                // A failed check reaches the caller as cancel; there is no separate failure call.
                callBack.onCancel();
            }
        });
    }
}

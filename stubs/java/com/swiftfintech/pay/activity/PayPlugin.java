/*
 * Stand-in for the SwiftPass pay SDK's entry point (vendor SDK, not served). There is no pay
 * service here: the request is logged and nothing is paid.
 */
package com.swiftfintech.pay.activity;

import android.app.Activity;
import android.util.Log;

import com.swiftfintech.pay.bean.RequestMsg;

public class PayPlugin {

    public static void unifiedH5Pay(Activity activity, RequestMsg msg) {
        Log.i("PayPlugin", "unifiedH5Pay " + msg + ": no pay service, not paid");
    }
}

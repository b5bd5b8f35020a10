/*
 * Stand-in for the SwiftPass pay SDK's mini-program return hook (vendor SDK, not served). No pay
 * is waiting for a result here, so the call is only logged.
 */
package com.swiftfintech.pay.activity;

import android.app.Activity;
import android.util.Log;

public class UnifiedPay {

    public static void sendTag(Activity activity) {
        Log.i("UnifiedPay", "sendTag from " + activity.getClass().getSimpleName() + ": nothing paid");
    }
}

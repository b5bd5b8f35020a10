/*
 * Stand-in for the GDT ad SDK's reward video (vendor SDK, not served). As on a device without the
 * ad service, there is no ad fill: loadAD answers onError on the main thread, and no ad is shown.
 */
package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.qq.e.comm.util.AdError;

public class RewardVideoAD {

    private static final String TAG = "RewardVideoAD";

    private final String posId;
    private final RewardVideoADListener listener;

    /**
     * volumeOn, the GDT SDK's sound setting, is ignored here.
     */
    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        Log.i(TAG, "loadAD posId=" + posId + ": no ad fill");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(new AdError(5004, "no ad fill"));
            }
        });
    }

    public void showAD() {
        Log.i(TAG, "showAD posId=" + posId + ": no ad loaded");
    }
}

package com.cs.csgamesdk.sdk;

import android.content.Context;

import com.cs.csgamesdk.entity.GameParams;

/**
 * Ad attribution values sent with login and registration: those the game handed in with its
 * GameParams ("" when none).
 */
public class StatisticsManager {

    /**
     * The context is not read; the value comes only from CSGameSDK.mGameParams, so it is "" until
     * the game sets them.
     */
    public static String getReferer(Context context) {
        GameParams params = CSGameSDK.mGameParams;
        return params == null || params.getReferer_param() == null ? "" : params.getReferer_param();
    }

    public static String getAdParam(Context context) {
        GameParams params = CSGameSDK.mGameParams;
        return params == null || params.getAd_param() == null ? "" : params.getAd_param();
    }
}

/*
 * Thin static facade: every method passes straight through to the CommonUtil method of the same
 * purpose, so the measuring and rounding rules live there.
 */
package com.cs.master.utils;

import android.content.Context;

import com.cs.csgamesdk.util.CommonUtil;

/**
 * Screen sizes for the dialogs; hands on to CommonUtil.
 */
public class DesityUtil {

    public static int getWidthMetrics(Context context) {
        return CommonUtil.getWidthMetrics(context);
    }

    public static int getHeightMetrics(Context context) {
        return CommonUtil.getHeightMetrics(context);
    }

    /**
     * Configuration.ORIENTATION_PORTRAIT (1) or ORIENTATION_LANDSCAPE (2).
     */
    public static int getScreenDirection(Context context) {
        return CommonUtil.getScreenDirection(context);
    }

    public static int getScreenWidth(Context context) {
        return CommonUtil.getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return CommonUtil.getScreenHeight(context);
    }

    /**
     * The float dp is passed on unchanged, and the pixel rounding is left to CommonUtil.dip2px.
     */
    public static int dp2px(Context context, float dp) {
        return CommonUtil.dip2px(context, dp);
    }
}

package com.lib.csmaster.utils;

import android.content.Context;

public class DisplayUtil {

    public static int dip2px(Context context, int dp) {
        // Adding 0.5 rounds to nearest, e.g. 10 dp at density 1.5 gives 15, at 1.75 gives 18.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The status bar's height in pixels, or 0 when the system has none.
     */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // An id of 0 means the resource does not exist.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}

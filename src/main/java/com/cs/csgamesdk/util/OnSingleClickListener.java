/*
 * Debounces clicks: onSingleClick fires only after more than T ms of quiet, and every click, even
 * an ignored one, restarts that window.
 */
package com.cs.csgamesdk.util;

import android.view.View;

public abstract class OnSingleClickListener implements View.OnClickListener {

    private static final int T= 1000;
    private long time = 0;

    @Override
    public void onClick(View v) {
        long temp = System.currentTimeMillis();
        if ((temp - time) > T) {
            time = temp;
            onSingleClick(v);
        } else {
            time = temp;
        }

    }

    public abstract void onSingleClick(View view);
}

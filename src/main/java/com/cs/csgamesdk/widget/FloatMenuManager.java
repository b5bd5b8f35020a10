/*
 * Process-wide singleton that holds at most one CSFloatView. Showing builds a view only when none
 * is held, hiding asks the view to remove itself and drops the reference, and switching toggles
 * between the two. The flag from setRegister is read at the next show and then stores the
 * "firstRegistered" preference before the view is built.
 */
package com.cs.csgamesdk.widget;

import android.content.Context;

import com.cs.csgamesdk.util.SharedPreferenceUtil;

/**
 * Owns the floating icon: at most one CSFloatView is on screen at a time.
 */
public class FloatMenuManager {

    private static FloatMenuManager sInstance;
    private CSFloatView mFloatView;
    /**
     * Nothing here resets the flag, so it stays true until setRegister(false) and every later show
     * writes the preference again.
     */
    private boolean mIsRegister;

    public static synchronized FloatMenuManager getInstance() {
        if (sInstance == null) {
            sInstance = new FloatMenuManager();
        }
        return sInstance;
    }

    public void showFloatMenu(Context context) {
        // A view that already exists makes show a no-op, so repeated calls never stack icons.
        if (mFloatView != null) {
            return;
        }
        if (mIsRegister) {
            // A freshly registered account gets the icon's hint bubble.
            SharedPreferenceUtil.savePreference(context, "firstRegistered", true);
        }
        mFloatView = new CSFloatView(context);
    }

    public void hideFloatMenu() {
        if (mFloatView != null) {
            mFloatView.hideFloatView();
            // Clearing the reference lets the next show or switch build a fresh view.
            mFloatView = null;
        }
    }

    public void switchFloatMenu(Context context) {
        if (mFloatView == null) {
            showFloatMenu(context);
        } else {
            hideFloatMenu();
        }
    }

    public void setRegister(boolean register) {
        mIsRegister = register;
    }
}

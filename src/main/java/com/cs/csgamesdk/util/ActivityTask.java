/*
 * Keeps one lazily created, shared list of payment-flow activities so that they can be finished
 * together or by exact class. Activities are added with addTask and dropped with remove. exitApk,
 * exit and finishActivity all walk this same list and call finish on the matching entries. They do
 * not remove anything, so an entry stays in the list until remove is called for it.
 */
package com.cs.csgamesdk.util;

import android.app.Activity;

import com.cs.csgamesdk.ui.BaseActivity;
import com.cs.csgamesdk.ui.PayBaseActivity;

import java.util.ArrayList;
import java.util.List;

public class ActivityTask {

    private List<PayBaseActivity> mlist = new ArrayList<PayBaseActivity>();
    private static ActivityTask manager;

    private ActivityTask() {
    }

    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     */
    public static ActivityTask getInstance() {
        if (manager == null) {
            manager = new ActivityTask();
        }
        return manager;
    }

    public void addTask(PayBaseActivity PayActivity) {
        mlist.add(PayActivity);
    }

    public void remove(Activity act) {
        mlist.remove(act);
    }

    public void exitApk() {
        if (mlist.size() >= 0) {
            for (Activity act : mlist) {
                act.finish();
            }
        }
    }

    public boolean delectActivity(Class<? extends BaseActivity> clas) {
        return false;
    }

    public boolean delectActivitys(Class<? extends BaseActivity>... clas) {
        return false;
    }

    public <T> boolean placedAtTheTop(Class<? extends BaseActivity> clas) {
        return false;
    }

    /**
     * Finishes every registered activity regardless of class and skips null entries.
     */
    public void exit() {
        for (Activity pay : mlist) {
            if (pay != null) {
                pay.finish();
            }
        }
    }

    /**
     * Finishes each registered activity whose runtime class is exactly one of the given classes.
     * The test compares getClass() by identity, so a subclass of a listed class does not match.
     * Nothing happens when the list is empty or when no classes are passed.
     */
    public void finishActivity(Class<? extends BaseActivity>... classList) {
        if (mlist != null && mlist.size() > 0) {
            for (Activity activity : mlist) {
                if (classList != null && classList.length > 0) {
                    for (Class<? extends BaseActivity> classObj : classList) {
                        if (classObj == activity.getClass()) {
                            activity.finish();
                        }
                    }
                }
            }
        }
    }
}

package com.cs.master.widget.agreementView;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the SDK's open agreement activities; weak references, so a finished activity is not held.
 */
public class CSAppManager {

    private static CSAppManager instance;
    private final List<WeakReference<Activity>> activities = new ArrayList<WeakReference<Activity>>();

    /**
     * Created on first use; synchronized so two threads cannot make two instances.
     */
    public static synchronized CSAppManager getInstance() {
        if (instance == null) {
            instance = new CSAppManager();
        }
        return instance;
    }

    /**
     * Duplicates are kept: the same activity added twice is listed twice.
     */
    public void add(Activity activity) {
        activities.add(new WeakReference<Activity>(activity));
    }
}

package com.lib.csmaster.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

/**
 * Fixes the creation order: onCreateByBase, initViews, setMyListener, operate, so listeners can
 * rely on views existing.
 */
public abstract class CSMasterBaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before any setContentView in initViews, or the window feature request throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // maybe you will do something here;
        onCreateByBase(savedInstanceState);

        // init your views;
        initViews();

        // set your listeners;
        setMyListener();

        // do anything as you want here;
        operate();
    }


    // when onCreate() then call here;
    abstract void onCreateByBase(Bundle savedInstanceState);

    // in order to init all views;
    abstract void initViews();

    // set own listeners for click, other actions, etc.
    abstract void setMyListener();

    // can call any methods what you want to do after OnCreate.
    abstract void operate();

}

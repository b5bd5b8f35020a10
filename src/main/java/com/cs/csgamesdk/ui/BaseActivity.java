/*
 * Runs a fixed template from onCreate: extras, layout, view lookup, listeners, then logic.
 * Subclasses fill in the five steps. They work with layouts and ids by name, which the String
 * overloads resolve through ResourceUtil against mContext. A later step can rely on what an
 * earlier one set, such as views found before listeners are attached.
 */
package com.cs.csgamesdk.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.fragment.app.FragmentActivity;

import com.cs.csgamesdk.util.ResourceUtil;

/**
 * Base of the SDK's own activities: onCreate calls getExtraParams, loadViewLayout, findViewById,
 * setListener and processLogic in that order, as PayBaseActivity does.
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {

    protected Activity mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature must be requested before any content is set, so this precedes
        // super.onCreate and loadViewLayout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Assigned before the steps because setContentView(String) and findViewById(String)
        // resolve names through mContext.
        mContext = this;
        getExtraParams();
        loadViewLayout();
        findViewById();
        setListener();
        processLogic();
    }

    public void setContentView(String layoutName) {
        super.setContentView(ResourceUtil.getLayoutId(mContext, layoutName));
    }

    public View findViewById(String idName) {
        return super.findViewById(ResourceUtil.getId(mContext, idName));
    }

    protected abstract void getExtraParams();

    protected abstract void loadViewLayout();

    protected abstract void findViewById();

    protected abstract void setListener();

    protected abstract void processLogic();
}

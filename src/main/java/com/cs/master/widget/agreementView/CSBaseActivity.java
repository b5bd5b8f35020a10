/*
 * Base Activity that runs a fixed setup sequence from onCreate: getExtraParams, loadViewLayout,
 * findViewById, setListener, then processLogic. It registers each instance with CSAppManager after
 * setup. It also adds setContentView and findViewById overloads that resolve layout and view ids
 * by name through ResourceUtil.
 */
package com.cs.master.widget.agreementView;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import com.cs.csgamesdk.util.ResourceUtil;

/**
 * BaseActivity
 */
public abstract class CSBaseActivity extends Activity implements View.OnClickListener {
    /**
     * 上下文
     */
    protected Activity mContext;

    /**
     * onCreate Methods
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The window feature must be requested before any content is set, so this comes before
        // super.onCreate and the setup hooks.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Set before initView because the name-based overloads pass mContext to ResourceUtil
        // during the subclass hooks.
        mContext = this;
        initView();
        CSAppManager.getInstance().add(this);
    }

    /**
     * initView
     */
    private void initView() {
        // The order matters: extras are read before layout, layout is inflated before view
        // lookups, and listeners are set before processLogic runs.
        getExtraParams();
        loadViewLayout();
        findViewById();
        setListener();
        processLogic();
    }

    /**
     * get extra params
     */
    protected abstract void getExtraParams();

    /**
     * load layout
     */
    protected abstract void loadViewLayout();

    /**
     * find viewID
     */
    protected abstract void findViewById();

    /**
     * set listener
     */
    protected abstract void setListener();

    /**
     * processLogic
     */
    protected abstract void processLogic();

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }

    /**
     * Resolves the layout name to an id at runtime, then inflates it like the int overload does.
     */
    public void setContentView(String layoutName) {
        int layoutId = ResourceUtil.getLayoutId(mContext, layoutName);
        super.setContentView(layoutId);
    }

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    /**
     * Resolves the view id by name at runtime; mContext must already be set, which onCreate does
     * before the hooks run.
     */
    public View findViewById(String idName) {
        int id = ResourceUtil.getId(mContext, idName);
        return super.findViewById(id);
    }
}

/*
 * Base activity that fixes a five-step setup order for subclasses and registers each instance with
 * ActivityTask. onCreate removes the title bar, records itself as mContext and calls initView,
 * which runs getExtraParams, loadViewLayout, findViewById, setListener and processLogic in that
 * order. The String overloads of setContentView and findViewById resolve resource names through
 * ResourceUtil and mContext.
 */
package com.cs.csgamesdk.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.cs.csgamesdk.util.ActivityTask;
import com.cs.csgamesdk.util.ResourceUtil;

/**
 * Activity 的基类
 */
public abstract class PayBaseActivity extends Activity implements View.OnClickListener {

    protected Activity mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate and before any content view is set; Android rejects
        // window features requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Assigned before initView because the String overloads called during setup pass mContext
        // to ResourceUtil.
        mContext = this;

        initView();
        // The activity is registered with ActivityTask only after its setup steps have all
        // finished.
        ActivityTask.getInstance().addTask(this);
    }

    /**
     * 初始化View
     */
    private void initView() {
        // The order matters: arguments are read first, loadViewLayout must set the layout before
        // findViewById can find views in it, and listeners and logic need those views.
        getExtraParams();
        loadViewLayout();
        findViewById();
        setListener();
        processLogic();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }

    public void setContentView(String layoutResID) {
        // Converts a layout resource name into its id at run time, so the layout is referenced by
        // name rather than through a generated R constant.
        int layoutId = ResourceUtil.getLayoutId(mContext, layoutResID);
        super.setContentView(layoutId);
    }

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    public View findViewById(String id) {
        int rId = ResourceUtil.getId(mContext, id);
        return super.findViewById(rId);
    }

    /**
     * 获取Intent 中的参数
     */
    protected abstract void getExtraParams();

    /**
     * 加载布局
     */
    protected abstract void loadViewLayout();

    /**
     * 查找控件
     */
    protected abstract void findViewById();

    /**
     * 设置监听
     */
    protected abstract void setListener();

    /**
     * 处理业务逻辑
     */
    protected abstract void processLogic();


}

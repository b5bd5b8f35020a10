/*
 * Base for the SDK's popups. The constructor makes the window focusable, touchable and closable by
 * outside touch, then calls loadViewLayout. It then sets the given width and a wrap-content height
 * and runs findViewById, processLogic and setListener. Subclasses must call one of the
 * setContentView overloads from loadViewLayout, because the findViewById helpers read
 * mContentView, which is set only there.
 */
package com.cs.csgamesdk.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.cs.csgamesdk.util.ResourceUtil;

public abstract class BasePopupWindow extends PopupWindow implements View.OnClickListener {
    protected View mContentView;

    protected Context mContext;
    /**
     * Left at 0 by the constructor that takes only a width.
     */
    protected int mDirection;

    public BasePopupWindow(Context context, int direction, int width) {
        super(context);
        mDirection = direction;
        init(context, width);
    }

    public BasePopupWindow(Context context, int width) {
        super(context);
        init(context, width);
    }

    private void init(Context context, int width) {
        mContext = context;
        this.setFocusable(true);// 设置PopWindow可获得焦点
        this.setOutsideTouchable(true);// 设置PopWindow外部可点击
        // A background drawable lets outside touches close the popup on older platform versions,
        // so it is set alongside setOutsideTouchable.
        setBackgroundDrawable(new ColorDrawable());// 设置PopWindow的背景
        this.setTouchable(true);// 设置PopWindow可以响应点击事件

        loadViewLayout();
        this.setWidth(width);// 设置PopWindow的宽度
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        findViewById();// 获取布局的控件
        processLogic();// 处理主要逻辑
        setListener();// 设置监听
    }
    public void setContentView(int layoutResID) {
        // Inflating with a null root drops the layout root's own layout params; the width and
        // height set in init apply instead.
        mContentView = LayoutInflater.from(mContext).inflate(layoutResID, null);
        super.setContentView(mContentView);
    }
    public void setContentView(String layoutResID) {
        int res = ResourceUtil.getLayoutId(mContext, layoutResID);
        mContentView = LayoutInflater.from(mContext).inflate(res, null);
        super.setContentView(mContentView);
    }

    @Override
    public void setContentView(View view) {
        mContentView = view;
        super.setContentView(view);
    }

    /**
     * 获得contentView 中的View
     */
    public View findViewById(int id) {
        return mContentView.findViewById(id);
    }

    public View findViewById(String id) {
        return mContentView.findViewById(ResourceUtil.getId(mContext,id));
    }
    /**
     * Calls PopupWindow's own dismiss directly, bypassing any dismiss override a subclass adds.
     */
    public void dismissAnimation(){
        super.dismiss();
    }

    public abstract void findViewById();

    public abstract void loadViewLayout();

    public abstract void processLogic();

    public abstract void setListener();

}

/*
 * Base for the SDK's dialogs: it builds the content through four subclass hooks, then sizes and
 * positions the window. onCreate removes the title and runs loadLayout, findViewById, processLogic
 * and setListener in that order. It then makes the background transparent and sets width and
 * height, either to the full screen or from a scale against the screen's orientation and size.
 * String overloads of setContentView and findViewById turn resource names into ids through
 * ResourceUtil, so subclasses refer to layouts and views by name. The window is set not to cancel
 * on outside touches.
 */
package com.cs.csgamesdk.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.cs.csgamesdk.util.CommonUtil;
import com.cs.csgamesdk.util.ResourceUtil;

public abstract class BaseDialog extends Dialog implements View.OnClickListener{
    /**
     * Zero, left by the constructors that don't set it, skips resizing and leaves the style's
     * default window size.
     */
    private float mScale;//按照屏幕大小的比例缩小，0.0 - 1.0
    /**
     * Used only in landscape; when non-zero it replaces the half-screen width with this fraction
     * of the display width.
     */
    private float mWidthScale;//按照屏幕大小的比例缩小，0.0 - 1.0
    private boolean mMatchParent;//是否全屏
    /**
     * Window gravity; only the (scale, gravity) constructor changes it from centre.
     */
    private int gravity_direction = Gravity.CENTER;

    public BaseDialog(Context context){
        super(context, ResourceUtil.getStyleId(context, "CSDialogStyle"));
    }

    public BaseDialog(Context context, float scale){
        super(context, ResourceUtil.getStyleId(context, "CSDialogStyle"));
        mScale = scale;
    }

    public BaseDialog(Context context, float scale, float widthScale){
        super(context, ResourceUtil.getStyleId(context, "CSDialogStyle"));
        mScale = scale;
        mWidthScale = widthScale;
    }

    public BaseDialog(Context context, float scale, int gravity_direction){
        super(context, ResourceUtil.getStyleId(context, "CSDialogStyle"));
        mScale = scale;
        this.gravity_direction = gravity_direction;
    }

    public BaseDialog(Context context, float scale, String themesStyle){
        super(context, ResourceUtil.getStyleId(context, themesStyle));
        mScale = scale;
    }

    public BaseDialog(Context context, boolean matchParent){
        super(context, ResourceUtil.getStyleId(context, "CSDialogStyle"));
        mMatchParent = matchParent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate and the setContentView done by the hooks, since window
        // features can't be requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // The hooks run here, before the window attributes change, so processLogic and setListener
        // have already finished when the size is applied.
        initView();
        Window window = getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams lp = window.getAttributes();
        if(mMatchParent){
            lp.width = CommonUtil.getWidthMetrics(getContext());
            lp.height = CommonUtil.getHeightMetrics(getContext());
        }else if (mScale != 0) {
            if (CommonUtil.getScreenDirection(getContext()) == Configuration.ORIENTATION_PORTRAIT) {
                int screenWidth = CommonUtil.getScreenWidth(getContext());

                // Portrait width is in dp: 420*scale at screen width 720 or more. For example,
                // scale 0.9 gives 378 dp, which is 756 px at density 2. The height is then
                // (int)(756*1.0666667*0.9)=725 px.
                if (screenWidth >= 720) {
                    lp.width = CommonUtil.dip2px(getContext(), 420f * mScale);
                } else if (screenWidth >= 480) {
                    lp.width = CommonUtil.dip2px(getContext(), 380f * mScale);
                } else {
                    lp.width = CommonUtil.getWidthMetrics(getContext()) * 9 / 10;
                }
                lp.height = (int) (lp.width * 1.0666667f * mScale);
            } else {
                int screenHeight = CommonUtil.getScreenHeight(getContext());

                if (screenHeight >= 720) {
                    lp.height = CommonUtil.dip2px(getContext(), 420f * mScale);
                } else if (screenHeight >= 480) {
                    lp.height = CommonUtil.dip2px(getContext(), 380f * mScale);
                } else {
                    lp.height = (int) (CommonUtil.getHeightMetrics(getContext()) * 0.88f * mScale);
                }
                // Default landscape width is half the display width (8/16), e.g. 1920 gives 960.
                lp.width = CommonUtil.getWidthMetrics(getContext()) * 8 / 16;

                if (mWidthScale != 0) {
                    lp.width = (int) (CommonUtil.getWidthMetrics(getContext()) * mWidthScale);
                }
            }
        }
        lp.gravity = gravity_direction;
        window.setAttributes(lp);
        setCanceledOnTouchOutside(false);
    }

    private void initView(){
        loadLayout();
        findViewById();
        processLogic();
        setListener();
    }
    /**
     * Takes a layout name and resolves it to a layout id at run time before setting it.
     */
    public void setContentView(String layoutResID) {
        final int resId = ResourceUtil.getLayoutId(getContext(), layoutResID);
        super.setContentView(resId);
    }
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }

    protected abstract void findViewById();
    protected abstract void loadLayout();
    protected abstract void processLogic();
    protected abstract void setListener();

    /**
     * Looks up a child view by the name of its id instead of a numeric id.
     */
    public View findViewById(String resID) {
        return super.findViewById(ResourceUtil.getId(getContext(), resID));
    }
}

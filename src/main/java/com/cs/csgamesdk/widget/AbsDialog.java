/*
 * Sizes and styles an untitled, fullscreen-flagged dialog, then hands control to a subclass's
 * initViews hook. onCreate requests no title and the fullscreen flag before super.onCreate, makes
 * the window background transparent, and sets the window width and height. The size is either the
 * full display or a value picked from screen orientation and screen size. It then centres the
 * window and turns off cancel on outside touch. initViews runs last, so subclasses see a window
 * whose attributes are already applied.
 */
package com.cs.csgamesdk.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.cs.csgamesdk.util.CommonUtil;
import com.cs.csgamesdk.util.ResourceUtil;

abstract class AbsDialog extends Dialog {

    /**
     * When true, onCreate gives the window the full display width and height and skips the
     * orientation-based sizing.
     */
    private boolean mMatchParent;//是否全屏

    public AbsDialog(Context context){
        super(context, ResourceUtil.getStyleId(context, "CSDialogStyle"));
    }

    public AbsDialog(Context context, boolean matchParent){
        super(context, ResourceUtil.getStyleId(context, "CSDialogStyle"));
        mMatchParent = matchParent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before the content is set up, which is why this and
        // the fullscreen flag come before super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams lp = window.getAttributes();
        if(mMatchParent){
            lp.width = CommonUtil.getWidthMetrics(getContext());
            lp.height = CommonUtil.getHeightMetrics(getContext());
        }else{
            if (CommonUtil.getScreenDirection(getContext()) == Configuration.ORIENTATION_PORTRAIT) {
                int screenWidth = CommonUtil.getScreenWidth(getContext());
                // In portrait the height is 0.85 of the chosen width in every branch. For example,
                // a screen width of 720 or more gives width (int)(420*0.85)=357 and height
                // (int)(357*0.85)=303, as raw pixel values with no dp conversion.
                double scale = 0.85;
                if(screenWidth >= 720){
                    lp.width = (int) (420f * scale);
                } else if(screenWidth >= 480){
                    lp.width = (int) (380f * scale);
                }else{
                    lp.width = CommonUtil.getWidthMetrics(getContext()) * 9/ 10;
                }
                lp.height = (int) (lp.width * scale);
            } else {
                double scale = 0.85;
                // Despite its name, this variable holds the screen height; its 720 and 533
                // thresholds choose the landscape height.
                int screenWidth = CommonUtil.getScreenHeight(getContext());
                if(screenWidth >= 720){
                    lp.height = (int) (420f * scale);
                } else if(screenWidth >= 533){
                    lp.height = (int) (380f * scale);
                }else{
                    lp.height = (int) (CommonUtil.getHeightMetrics(getContext()) * 0.88 * scale);
                }
                // Landscape width depends on screen width. At 720 or more it is 0.54*0.85 of the
                // display width, so 1280 gives (int)587.52=587; below that it is half the display
                // width.
                if(CommonUtil.getScreenWidth(getContext()) >= 720){
                    lp.width = (int) (CommonUtil.getWidthMetrics(getContext()) * 0.54 * scale);
                }else{
                    lp.width =  CommonUtil.getWidthMetrics(getContext()) / 2;
                }
            }
        }
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        setCanceledOnTouchOutside(false);
        initViews();
    }

    /**
     * Subclass hook called at the end of onCreate, after the window attributes are set.
     */
    protected abstract void initViews();

}

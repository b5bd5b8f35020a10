/*
 * Base Dialog that builds its content through subclass hooks, then sizes and positions its window.
 * onCreate runs loadLayout, findViewById, processLogic and setListener, then makes the window
 * background transparent. It sets the window to full-screen size when mMatchParent is set,
 * otherwise to a size derived from mScale and the orientation, and finally applies gravity.
 * Constructors choose the style by name and which sizing inputs apply; with matchParent false and
 * zero scale, the window keeps its default size.
 */
package com.cs.master.widget.agreementView;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import com.cs.csgamesdk.util.ResourceUtil;
import com.cs.csgamesdk.util.CommonUtil;

/**
 * Dialog BaseClass
 */
public abstract class CSBaseDialog extends Dialog implements View.OnClickListener {
    /**
     * Screen ratio
     */
    private float mScale;
    /**
     * Screen width ratio
     */
    private float mWidthScale;
    /**
     * Match parent screen width and height
     */
    private boolean mMatchParent;
    /**
     * Gravity direction, defaut center
     */
    private int gravity_direction = Gravity.CENTER;

    /**
     * Constructor Methods without specified width and height ratio
     */
    public CSBaseDialog(Context context) {
        super(context, ResourceUtil.getStyleId(context, "CSDialogStyle"));
    }

    /**
     * Constructor Methods with specified width and height ratio [0,1.0]
     */
    public CSBaseDialog(Context context, float sizeScale) {
        super(context, ResourceUtil.getStyleId(context, "CSDialogStyle"));
        mScale = sizeScale;
    }

    /**
     * Constructor Methods with specified width and height ratio [0,1.0]
     */
    public CSBaseDialog(Context context, float sizeScale, float widthScale) {
        super(context, ResourceUtil.getStyleId(context, "CSDialogStyle"));
        mScale = sizeScale;
        mWidthScale = widthScale;
    }

    /**
     * Constructor Methods with specified width and height ratio [0,1.0] and
     * gravity direction
     */
    public CSBaseDialog(Context context, float sizeScale, int direction) {
        super(context, ResourceUtil.getStyleId(context, "CSDialogStyle"));
        mScale = sizeScale;
        gravity_direction = direction;
    }

    /**
     * Constructor Methods with specified width and height ratio [0,1.0] and style
     */
    public CSBaseDialog(Context context, float sizeScale, String styleName) {
        super(context, ResourceUtil.getStyleId(context, styleName));
        mScale = sizeScale;
    }

    /**
     * Construction Method
     *
     * @param matchParent @true match parent screen width and height, @flase wrap
     *                    screen width and hight
     */
    public CSBaseDialog(Context context, boolean matchParent) {
        super(context, ResourceUtil.getStyleId(context, "CSDialogStyle"));
        mMatchParent = matchParent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must precede super.onCreate and the content setup in initView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        initView();
        Window window = getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Full-screen sizing takes precedence over any scale.
        if (mMatchParent) {
            lp.width = CommonUtil.getWidthMetrics(getContext());
            lp.height = CommonUtil.getHeightMetrics(getContext());
        } else if (mScale != 0) {

            if (CommonUtil.getScreenDirection(getContext()) == Configuration.ORIENTATION_PORTRAIT) {// 竖屏
                // Portrait sizing: the width is tiered on screen width. For example, scale 1.0 on
                // a screen at least 720 wide gives dip2px of 420 dp.
                int width = CommonUtil.getScreenWidth(getContext());
                if (width >= 720) {
                    lp.width = CommonUtil.dip2px(getContext(), 420 * mScale);
                } else if (width >= 480) {
                    lp.width = CommonUtil.dip2px(getContext(), 380 * mScale);
                } else {
                    lp.width = CommonUtil.getWidthMetrics(getContext()) * 9 / 10;
                }
                // Height is the width times 1.0666667 times the scale again, so the scale applies
                // twice: at scale 0.5, width is dip2px(210) and height is about dip2px(112).
                lp.height = (int) (lp.width * 1.0666667F * mScale);
            } else {// 横屏
                // Landscape sizing: the height is tiered on screen height, using the same 720 and
                // 480 thresholds.
                int height = CommonUtil.getScreenHeight(getContext());
                if (height >= 720) {
                    lp.height = CommonUtil.dip2px(getContext(), 420 * mScale);
                } else if (height >= 480) {
                    lp.height = CommonUtil.dip2px(getContext(), 380 * mScale);
                } else {
                    // Below 480, the height is 88% of the height metrics times the scale.
                    lp.height = (int) (CommonUtil.getHeightMetrics(getContext()) * 0.88F * mScale);
                }

                // Landscape width defaults to half the width metrics, or to mWidthScale of it when
                // that is non-zero; for example, 0.6 gives 60%.
                lp.width = CommonUtil.getWidthMetrics(getContext()) * 8 / 16;

                if (mWidthScale != 0) {
                    lp.width = (int) (CommonUtil.getWidthMetrics(getContext()) * mWidthScale);
                }
            }
        }
        lp.gravity = gravity_direction;
        window.setAttributes(lp);
        // A touch outside the window won't close the dialog.
        setCanceledOnTouchOutside(false);
    }

    /**
     * init view
     */
    private void initView() {
        // Unlike CSBaseActivity, processLogic runs here before setListener.
        loadLayout();
        findViewById();
        processLogic();
        setListener();
    }

    /**
     * load layout
     */
    protected abstract void loadLayout();

    /**
     * find viewID
     */
    protected abstract void findViewById();

    /**
     * process logic
     */
    protected abstract void processLogic();

    /**
     * set listener
     */
    protected abstract void setListener();

    public void setContentView(String layoutResID) {
        int layoutId = ResourceUtil.getLayoutId(getContext(), layoutResID);
        super.setContentView(layoutId);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }

    public View findViewById(String id) {
        int idId = ResourceUtil.getId(getContext(), id);
        return super.findViewById(idId);
    }
}

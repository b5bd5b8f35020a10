/*
 * Puts a draggable floating icon over the app through WindowManager. After a drag the icon snaps
 * half off the right edge or flush to the left edge, and a tap opens CSFloatDialog. A static flag
 * keeps a second instance from adding another icon while one is attached. Position is restored
 * from SharedPreferences when the view is built and saved again by hideFloatView. For a user whose
 * "firstRegistered" preference is true, a Timer shows a hint bubble after 30 seconds and hides it
 * 3 seconds later.
 */
package com.cs.csgamesdk.widget;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.ui.CSFloatDialog;
import com.cs.csgamesdk.ui.view.badgeview.QBadgeView;
import com.cs.csgamesdk.util.ResourceUtil;
import com.cs.csgamesdk.util.SharedPreferenceUtil;
import com.cs.csgamesdk.util.UIVersionUtils;

import java.util.Timer;
import java.util.TimerTask;

public class CSFloatView {
    private WindowManager mManager;
    private WindowManager.LayoutParams params;
    private View floatView;
    private Context mContext;
    /**
     * This flag is shared by all instances. While it is true, a new CSFloatView returns from
     * initView with its window fields left null. hideFloatView clears it.
     */
    private static boolean existView = false;
    /**
     * 滑入和滑出的边界
     **/
    private int mScreenWidth;
    private int mScreenHeigh;
    private int initialX;
    private int mViewWidth;
    /**
     * The icon size is zero until the first global layout fills it in, so clamping and snapping
     * before that treat the icon as zero-sized.
     */
    private int mViewheight;
    private int initialY;
    private float initialTouchX;
    private float initialTouchY;
    private LinearLayout ll_csfloat_hint;

    /**
     * Snaps the icon to an edge. It is posted 2 s after creation and 1 s after each drag, and
     * removed on touch-down and on hide.
     */
    Runnable run = new Runnable() {
        @Override
        public void run() {
            updateView();
        }
    };
    private ImageView imageview;
    private boolean isLeft = true;//左边
    private Handler mHandler = new Handler();
    /**
     * This handler is bound to the looper of the constructing thread, so the Timer thread posts
     * here instead of touching views directly.
     */
    private Handler timerhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                if (ll_csfloat_hint != null && ll_csfloat_hint.getVisibility() == View.GONE) {
                    ll_csfloat_hint.setVisibility(View.VISIBLE);
                    // Message 1 shows the hint, schedules message 2 to hide it 3 s later, and
                    // stores firstRegistered as false, so views built later skip setTimer.
                    timerhandler.sendEmptyMessageDelayed(2, 3000);
                    SharedPreferenceUtil.savePreference(mContext, "firstRegistered", false);
                }
            } else if (msg.what == 2) {
                ll_csfloat_hint.setVisibility(View.GONE);
            }


        }
    };
    private Timer timer;

    public CSFloatView(Context paramContext) {
        this.mContext = paramContext;
        initView();
    }

    private void initView() {

        if (existView) {
            return;
        }

        mScreenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        mScreenHeigh = mContext.getResources().getDisplayMetrics().heightPixels;
        mManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);

        // The icon is not focusable and not touch-modal, so keys and touches outside it still
        // reach the app beneath. FLAG_LAYOUT_NO_LIMITS lets it be placed partly off-screen, as
        // updateView does.
        params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.LAST_APPLICATION_WINDOW,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                , PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.LEFT;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;

        // Saved coordinates are used only when both are stored. Otherwise y defaults to 2/7 of the
        // screen height minus 100: a 1920-pixel screen gives 3840 / 7 = 548 in integer division,
        // so y = 448.
        if (SharedPreferenceUtil.contains(mContext, "cs_float_menu_position_x") && SharedPreferenceUtil.contains(mContext, "cs_float_menu_position_y")) {     //x,y都存在
            params.x = (int) SharedPreferenceUtil.getPreference(mContext, "cs_float_menu_position_x", 0);
            params.y = (int) SharedPreferenceUtil.getPreference(mContext, "cs_float_menu_position_y", (mScreenHeigh * 2 / 7) - 100);
        } else {
            params.x = 0;
            params.y = (mScreenHeigh * 2 / 7) - 100;
        }

        findViewByid(1);
        mHandler.postDelayed(run, 2000);
        Log.e("tag", "y坐标的值111：" + params.y);

    }


    /**
     * 隐藏后靠边更新view的显示
     */
    private void updateView() {//更新view停靠
        // Example: a 1080-wide screen with a 120-wide icon and x at 700 puts x at 1080 - 60 =
        // 1020, so half the icon hangs off the right edge. An x of 540 or less snaps to 0.
        if (params.x > (mScreenWidth / 2)) {// 不在左边边界值
            params.x = mScreenWidth - mViewWidth / 2;
            UIVersionUtils.setRightFloatIcon(imageview, mContext);
            mManager.updateViewLayout(floatView, params);

        } else {

            params.x = 0;
            UIVersionUtils.setLeftFloatIcon(imageview, mContext);
            mManager.updateViewLayout(floatView, params);

        }


    }


    private void findViewByid(int number) {

        // Any previously attached icon is removed first, so rebuilding never leaves two views in
        // the window.
        if (floatView != null) {
            mManager.removeView(floatView);
        }
        if (number == 1) {
            floatView = LayoutInflater.from(mContext).inflate(ResourceUtil.getLayoutId(mContext, "cs_h5_floatview_left"), null, false);
            ll_csfloat_hint = (LinearLayout) floatView.findViewById(ResourceUtil.getId(mContext, "ll_csfloat_hint"));
        } else {
            floatView = LayoutInflater.from(mContext).inflate(ResourceUtil.getLayoutId(mContext, "cs_h5_floatview_right"), null, false);
            ll_csfloat_hint = (LinearLayout) floatView.findViewById(ResourceUtil.getId(mContext, "ll_csfloat_hint"));
        }
        floatView.setAlpha(1.0f);
        imageview = (ImageView) floatView.findViewById(ResourceUtil.getId(mContext, "iv_floatview_left"));


        if (CSGameSDK.showRedPoint) {
            new QBadgeView(mContext).bindTarget(imageview).setBadgeNumber(-1);

        } else {
            // The first-time flag defaults to true when it was never stored, so a fresh install
            // shows the badge even when showRedPoint is false.
            Boolean frist_time_open_setting = (Boolean) SharedPreferenceUtil.getPreference(mContext, "cs_frist_time_open_setting", true);
            if (frist_time_open_setting) {
                new QBadgeView(mContext).bindTarget(imageview).setBadgeNumber(-1);
            }
        }

        if (CSGameSDK.mGameParams.isSdk_red_bag_open()) {
            imageview.setBackground(mContext.getResources().getDrawable(ResourceUtil.getDrawableId(mContext, "cs_floatmenu_main_red_bag")));
        } else {
            imageview.setBackground(mContext.getResources().getDrawable(ResourceUtil.getDrawableId(mContext, "cs_floatmenu_main")));
        }

        ll_csfloat_hint.setVisibility(View.GONE);

        imageview.setOnTouchListener(new ImageviewOnTouch());
        // The listener removes itself after recording the size once. A later resize of the icon is
        // therefore not picked up.
        imageview.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mViewWidth = imageview.getWidth();
                mViewheight = imageview.getHeight();
                imageview.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
        Log.e("mManager", "mManager is null ?: " + (mManager == null ? "YES" : " not"));
        Log.e("floatView", "floatView is null ?: " + (floatView == null ? "YES" : " not"));
        Log.e("params", "params is null ? :" + (params == null ? "YES" : " not"));

        System.out.println("=======CSFloatView== params.x==" + params.x + " params.y==" + params.y + " params.height==" + params.height + " params.width==" + params.width);
        // The view is attached before existView is set. Further constructions are refused only
        // after the add call has returned.
        mManager.addView(floatView, params);

        existView = true;

        // The timer is armed only when the key exists and is true, so a missing key never
        // schedules the hint.
        if (SharedPreferenceUtil.contains(mContext, "firstRegistered") && (boolean) SharedPreferenceUtil.getPreference(mContext, "firstRegistered", true)) {
            setTimer();
        }

    }

    public void hideFloatView() {

        if (params != null) {
            Log.e("hideFloatView", "params != null");
            // Saving here lets the next CSFloatView reopen at the last dragged position.
            SharedPreferenceUtil.savePreference(mContext, "cs_float_menu_position_x", params.x);
            SharedPreferenceUtil.savePreference(mContext, "cs_float_menu_position_y", params.y);
        } else {
            Log.e("hideFloatView", "params == null");
        }

        // Removing the snap runnable before the view avoids updateViewLayout on a detached view.
        // Clearing existView lets a new instance attach.
        if (mManager != null && floatView != null) {
            mHandler.removeCallbacks(run);
            mManager.removeViewImmediate(floatView);
            existView = false;
        }
        if (timerhandler != null) {
            timerhandler.removeMessages(1);
            timerhandler.removeMessages(2);

        }


    }

    private void setTimer() {
        if (timerhandler != null) {
            // Pending hint messages are cleared, and any earlier Timer is cancelled and replaced
            // because a cancelled Timer cannot schedule again. Only one 30-second hint is ever
            // pending.
            timerhandler.removeMessages(1);
            timerhandler.removeMessages(2);

        }
        if (timer == null) {
            timer = new Timer();
        } else {
            timer.cancel();
            timer = new Timer();
        }
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timerhandler.sendEmptyMessage(1);
            }
        }, 30 * 1000);
    }

    class ImageviewOnTouch implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Every event is consumed by returning true, so the icon's own click handling never
            // runs and a tap is detected here on ACTION_UP.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    initialX = params.x;
                    initialY = params.y;
                    initialTouchX = event.getRawX();
                    initialTouchY = event.getRawY();
                    mHandler.removeCallbacks(run);
                    break;
                }
                case MotionEvent.ACTION_UP:

                    // Only horizontal travel over 10 px counts as a drag, so a purely vertical
                    // drag is treated as a tap. The x clamps are applied immediately. The y clamps
                    // change only params, and the next updateViewLayout, such as the snap 1 s
                    // later, applies them.
                    if (Math.abs(event.getRawX() - initialTouchX) > 10) {

                        // The horizontal bounds test the current position.
                        if (params.x < 0)// 超出左边界
                        {
                            params.x = 0;
                            mManager.updateViewLayout(floatView, params);
                        }
                        if (params.x > (mScreenWidth - mViewWidth))// 超出右边界
                        {
                            params.x = (mScreenWidth - mViewWidth);
                            mManager.updateViewLayout(floatView, params);
                        }
                        if (params.y < 0)// 超出顶部
                        {
                            params.y = 0;
                        }
                        if ((params.y + mViewheight) >= (mScreenHeigh)) // 超出底部
                        {
                            params.y = (mScreenHeigh - mViewheight);
                        }
                        mHandler.postDelayed(run, 1000);
                    } else {
                        // A tap hides the float menu, marks the dialog as showing on CSGameSDK,
                        // and opens a new CSFloatDialog.
                        FloatMenuManager.getInstance().hideFloatMenu();
                        CSGameSDK.isCSFloatDialogShowing = true;
                        System.out.println("MyDialogStyle styleId==" + ResourceUtil.getStyleId(mContext, "MyDialogStyle"));
                        CSFloatDialog csFloatDialog = new CSFloatDialog(mContext);
                        if (!csFloatDialog.isShowing()) {
                            csFloatDialog.show();
                        }

                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Update the layout with new X & Y coordinates
                    UIVersionUtils.setFloatIcon(imageview, mContext);
                    // The position is the start position plus the raw finger offset. For example,
                    // starting at x = 0 with the finger down at raw x 50 and now at 250 gives x =
                    // 200.
                    params.x = initialX + (int) (event.getRawX() - initialTouchX);
                    params.y = initialY + (int) (event.getRawY() - initialTouchY);
                    mManager.updateViewLayout(floatView, params);
                    break;
            }
            return true;
        }
    }

}

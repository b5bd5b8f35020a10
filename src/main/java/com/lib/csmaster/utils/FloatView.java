/*
 * Shows a draggable floating icon for the current app in the window manager, through one shared
 * instance. getInstance creates the instance once and records the latest context. createFloatView
 * then builds the icon and adds it to the window hidden, and showFloat, hideFloat and removeFloat
 * show, hide or remove it. Touches on the icon go to onTouch: after ten move events it drags the
 * window with updatePosition, and on release autoMove snaps it to the left or right edge. Window
 * coordinates are offsets from the screen center because the gravity is CENTER.
 */
package com.lib.csmaster.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.PixelFormat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.List;

public class FloatView implements View.OnTouchListener {

    private static FloatView floatView = null;
    private WindowManager windowManager;
    private  WindowManager.LayoutParams layoutParams;
    /**
     * createFloatView replaces both with 58 dp converted to pixels, and updatePosition uses them
     * to center the icon under the finger.
     */
    private int viewWidth = 87;
    private int viewHeight = 87;
    private int width, height;
    private int statusBarHeight;

    private ImageView mSprite;

    /**
     * Static context holds the most recent context passed to getInstance.
     */
    private static Context mContext;
    private GestureDetector gestureDetector;
    /**
     * Used only as a lock object when the instance is created.
     */
    private static Object objs[] = new Object[0];
    private LinearLayout view = null;
    private float x, y;
    private float rawX, rawY;

    private FloatView(Context context) {
        statusBarHeight = 0;
        this.mContext = context;
    }

    /**
     * Every call overwrites the static context, so createFloatView uses whichever context was
     * passed last.
     */
    public static FloatView getInstance(Context context) {
        if (floatView == null) {
            synchronized (objs) {
                floatView = new FloatView(context);
            }
        }
        mContext = context;
        return floatView;
    }

    public void showFloat() {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public void hideFloat() {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Clearing view and windowManager lets a later createFloatView build and add the icon again.
     */
    public void removeFloat() {
        if (view != null) {
            view.setVisibility(View.GONE);
            windowManager.removeViewImmediate(view);
            view = null;
            windowManager = null;
        }
    }

    private boolean isMoveFloat = false;

    private View.OnClickListener onClickListener;

    /**
     * The listener is replaced on every call, even when the icon already exists and the method
     * returns early.
     */
    public void createFloatView(View.OnClickListener onClickListener2) {
        this.onClickListener = onClickListener2;
        if (view != null) {
            return;
        }

        // If another app's package is in the top task, no icon is created.
        String packageName = getRunningProcess(mContext);
        if (mContext != null && !TextUtils.isEmpty(packageName) && !packageName.equals(mContext.getPackageName())) {
            return;
        }

        viewWidth = DisplayUtil.dip2px(mContext.getApplicationContext(), 58);
        viewHeight = DisplayUtil.dip2px(mContext.getApplicationContext(), 58);

        statusBarHeight = DisplayUtil.getStatusBarHeight(mContext.getApplicationContext());

        windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        width = metrics.widthPixels;
        height = metrics.heightPixels;
        // The height is fixed at viewHeight while the width wraps. The flags keep the icon from
        // taking focus and let touches outside it reach the windows behind.
        layoutParams = new WindowManager.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, viewHeight,
                WindowManager.LayoutParams.LAST_APPLICATION_WINDOW,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.RGBA_8888);
        layoutParams.gravity = Gravity.CENTER;
        // With CENTER gravity, a y of -height/3 places the icon above center, for example -640 on
        // a 1920 px screen. x starts at the full screen width, to the right of center.
        layoutParams.x = width;
        layoutParams.y = -height/3;
        gestureDetector = new GestureDetector(mContext, new GestureListener());
        view = new LinearLayout(mContext);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mSprite = new ImageView(mContext);
        mSprite.setLayoutParams(new ViewGroup.LayoutParams(DisplayUtil.dip2px(mContext, 45), DisplayUtil.dip2px(mContext, 45)));
        mSprite.setImageBitmap(ResApkUtil.getBitmapFromAssets(mContext, "master_float.png"));
        view.addView(mSprite);
        mSprite.setOnTouchListener(this);
        mSprite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                }
            }
        });
        if (mContext != null) {
            if (view != null && view.getParent() == null) {
                windowManager.addView(view, layoutParams);
                // Added hidden, so nothing appears until showFloat is called.
                view.setVisibility(View.GONE);
            } else {
                view = null;
            }
        } else {
            view = null;
        }
    }


    int count = 0;
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        rawX = event.getRawX();
        rawY = event.getRawY();

        if (v.getId() == mSprite.getId()) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Each press resets the move count and records where within the icon the
                    // finger landed.
                    count = 0;
                    x = event.getX();
                    y = event.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    count++;
                    // treat as a drag only after several move events
                    if(count >= 10) {
                        isMoveFloat = true;
                        updatePosition();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // Runs on every release, plain taps included, so the icon always ends at an
                    // edge.
                    autoMove();
                    // After a drag the up event is consumed so the click handler does not fire.
                    boolean b = isMoveFloat;
                    isMoveFloat = false;
                    if (b) {
                        gestureDetector.onTouchEvent(event);
                        return true;
                    }
                    break;
            }
        }
        // GestureListener keeps the SimpleOnGestureListener defaults, so for a tap this normally
        // returns false and the view's click listener runs.
        return gestureDetector.onTouchEvent(event);
    }

    private void updatePosition() {
        // Turns raw screen coordinates into center offsets. For example, width 1080, rawX 900,
        // touch x 20 and viewWidth 174 give 900 - 540 - 20 + 87 = 427.
        layoutParams.x = (int) rawX - width / 2 - (int) x + viewWidth / 2;
        // y is worked out the same way, also subtracting half the status bar height.
        layoutParams.y = (int) rawY - height / 2 - (int) y + viewHeight / 2 - statusBarHeight / 2;

        windowManager.updateViewLayout(view, layoutParams);
    }

    private void autoMove() {
        // 靠左吸边
        if (layoutParams.x <= 0) {
            // An x of exactly zero counts as left. On a 1080 px wide screen, x becomes -540 here
            // and 540 on the right branch.
            layoutParams.x = - width / 2;
            windowManager.updateViewLayout(view, layoutParams);
        }

        // 靠右吸边
        else if (layoutParams.x > 0) {
            layoutParams.x = width / 2;
            windowManager.updateViewLayout(view, layoutParams);
        }
    }

    private String getRunningProcess(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Asks only for the top task and returns the package of its top activity.
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks(1);
        ComponentName topActivity = runningTaskInfos.get(0).topActivity;
        return topActivity.getPackageName();
    }

    /**
     * Each override only calls the superclass, so the gesture results are the library defaults.
     */
    class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return super.onDoubleTap(e);
        }

        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);

        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return super.onScroll(e1, e2, distanceX, distanceY);

        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return super.onSingleTapConfirmed(e);
        }

    }

}

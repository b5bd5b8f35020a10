/*
 * A draggable floating ball, drawn as an ImageView in its own window that is added to the
 * WindowManager at construction. Dragging moves the window with the finger, and once a drag passes
 * the touch slop the click is suppressed. On release the ball is clamped back onto the screen, and
 * the side it rests on is remembered. A Runnable posted for 3 seconds later then slides it half
 * off that edge. A tap opens the shared CSPopupDialog and, 400 ms later, asks CSFloatViewManager
 * to hide the ball. params, isLeft, isVisible and the handler are shared by the touch code, the
 * two edge runnables and updateLayout.
 */
package com.cs.master.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.cs.master.entity.user.CSMasterGotUserInfo;
import com.cs.master.utils.BitmapUtil;

public class CSFloatView extends ImageView {
	public static final int FLAOTMENU_ITEM_HEIGHT = 66; // 悬浮球的高度
	private WindowManager mManager;
	private WindowManager.LayoutParams params;
	// 悬浮球所在的Activity
	private Activity mActivity;
	private Bitmap mBitmap;
	private CSMasterGotUserInfo csMasterGotUserInfo;
	private int mScreenWidth, mScreenHeight;// 屏幕大小
	/**
	 * Measured once by the global layout listener. It stays 0 until the first layout, so any
	 * earlier clamp uses the full screen width.
	 */
	private int mViewWidth;// 控件宽度

	// 初始触摸点坐标
	private float initialTouchX;
	private float initialTouchY;
	private CSPopupDialog popupDialog;

	public CSFloatView(Activity activity, Bitmap bitmap, CSMasterGotUserInfo csMasterGotUserInfo) {
		super(activity);
		mActivity = activity;
		mBitmap = bitmap;
		this.csMasterGotUserInfo = csMasterGotUserInfo;
		init(activity, bitmap);
	}

	protected CSFloatView(Context context) {
		super(context);
	}

	private boolean isAutoScrollToBorder = false; // 自动滚动到边界
	private boolean isDroping = false; // 是否下落。

	/***
	 * 补间动画 起点 滑到终点
	 */
	protected void fromAnimation(int startX, int startY, int endX, int endY) {
		// Arguments follow TranslateAnimation's from-x, to-x, from-y, to-y order. isAnimation is
		// true during the 1-second run, and ACTION_UP skips scheduling the edge hide while it is
		// set.
		TranslateAnimation animation = new TranslateAnimation(startX, endX, startY, endY); // 位移动画

		animation.setDuration(1000);
		animation.setFillAfter(true);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation arg0) {
				isAnimation = true;

			}

			@Override
			public void onAnimationRepeat(Animation arg0) {

			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				isAnimation = false;

			}
		});

		this.setAnimation(animation);
		this.startAnimation(animation);
	}

	private int mSlop;
	private boolean mDown;
	private int initialX; // 按下Button的X坐标
	private int initialY; // 按下Button的Y坐标
	private boolean isAnimation = false;
	/**
	 * True while an edge hide may still run. ACTION_DOWN clears it so a pending left or right does
	 * nothing; release and init set it again.
	 */
	private boolean isVisible = false; // 是否允许自动隐藏一半
	/**
	 * Bound to the looper of the thread that builds the view. All hide and snap runnables go
	 * through it, so removeCallbacks can cancel them.
	 */
	private Handler handler = new Handler();
	private boolean isLeft = true;

	/** 初始化 */
	private void init(Context context, Bitmap bitmap) {
		final ViewConfiguration vc = ViewConfiguration.get(context);
		mSlop = vc.getScaledTouchSlop();
		mScreenWidth = getResources().getDisplayMetrics().widthPixels;
		mScreenHeight = getResources().getDisplayMetrics().heightPixels;
		BitmapUtil.setImageRes(context, this, bitmap, mScreenWidth);
		mManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

		params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.LAST_APPLICATION_WINDOW,
				WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
						| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT);

		params.gravity = Gravity.TOP | Gravity.LEFT;

		// 设置默认位置
		params.x = 0;
		params.y = mScreenHeight / 2 + 35;

		// x was just set to 0, so this always holds: the ball starts on the left and half-hides 3
		// seconds after creation.
		if (params.x == 0) {
			isVisible = true;
			handler.postDelayed(left, 3000);

		}

		locations = new int[2];
		getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				mViewWidth = getWidth();
				// 只需要取一次宽度
				getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
		});

		// 单击
		setOnClickListener(new FloatMenuClickListener());

		// 状态栏
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
		}
		// 添加到屏幕
		mManager.addView(this, params);
	}

	public void setParams(WindowManager.LayoutParams params) {
		this.params = params;
		mManager.updateViewLayout(this, params);
	}

	public WindowManager.LayoutParams getParams() {
		return params;
	}

	private int[] locations; // 浮动按钮在屏幕上的左上角坐标

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			BitmapUtil.setImageRes(mActivity, this, mBitmap, mScreenWidth);
			isVisible = false;
			mDown = true;
			initialX = params.x;
			initialY = params.y;
			initialTouchX = event.getRawX();
			initialTouchY = event.getRawY();

			// A half-hidden ball (x = -mViewWidth/2 - 3 on the left, or past mScreenWidth -
			// mViewWidth on the right) is pulled fully on screen before dragging starts.
			if (initialX < 0) {
				params.x = 0;
				mManager.updateViewLayout(this, params);
			}
			if (initialX > mScreenWidth - mViewWidth) {
				params.x = mScreenWidth - mViewWidth;
				mManager.updateViewLayout(this, params);
			}
			handler.removeCallbacks(left);
			handler.removeCallbacks(right);
			break;

		case MotionEvent.ACTION_UP:

			// 左滑出屏幕或右滑出屏幕时拉回边界
			if (params.x < 0) {
				params.x = 0;
				mManager.updateViewLayout(this, params);
			}
			if (params.x > mScreenWidth - mViewWidth) {
				params.x = mScreenWidth - mViewWidth;
				mManager.updateViewLayout(this, params);
			}
			getLocationOnScreen(locations);

			// 当前横坐标大于 1/2 屏幕的 宽度的时候，在右边下落
			if (!isAnimation) {
				// Compares the view's left edge with the screen centre minus half the view width,
				// which is the same as comparing their centres. For example, screen 1080 and width
				// 100 give a threshold of 490, so x = 400 half-hides on the left.
				if (locations[0] < mScreenWidth / 2 - mViewWidth / 2) {
					isVisible = true;
					isLeft = true;
					handler.postDelayed(left, 3000);
				} else {
					isVisible = true;
					isLeft = false;
					handler.postDelayed(right, 3000);
				}
			}

			break;
		case MotionEvent.ACTION_MOVE:
			int curX = (int) event.getRawX();
			int curY = (int) event.getRawY();
			int deltaX = (int) (curX - initialTouchX);
			int deltaY = (int) (curY - initialTouchY);

			// 移动距离超过touch slop才移动Button
			if (Math.abs(deltaX) > mSlop || Math.abs(deltaY) > mSlop) {
				if (mDown) {
					// 为了防止拖动按钮后，放开触发点击事件，使用cancel这个event将这一次的事件打断
					MotionEvent e = MotionEvent.obtain(event);
					e.setAction(MotionEvent.ACTION_CANCEL);
					onTouchEvent(e);
					e.recycle();
					mDown = false;
				}

				// The position is the start position plus the total raw finger movement since
				// ACTION_DOWN, not the step since the last move, so rounding doesn't build up.
				params.x = this.initialX + (int) (event.getRawX() - initialTouchX);
				params.y = this.initialY + (int) (event.getRawY() - initialTouchY);
				mManager.updateViewLayout(this, params); // 更新窗口
			}

			break;
		}

		return super.onTouchEvent(event);
	}

	/**
	 * 移除悬浮球
	 */
	public void hideFloatView() {
		// A null manager marks the view as already removed, so later calls do nothing.
		if (mManager != null) {
			isVisible = false;
			popupDialog = null;
			mManager.removeViewImmediate(this);
			mManager = null;
		}
	}

	Runnable left = new Runnable() { // 左滑出半屏

		@Override
		public void run() {
			if (isVisible) {
				BitmapUtil.setImageRes(mActivity, CSFloatView.this, mBitmap, mScreenWidth);
				// 将x坐标改变
				params.x = -mViewWidth / 2 - 3;
				mManager.updateViewLayout(CSFloatView.this, params);
			}
		}

	};

	Runnable right = new Runnable() { // 右滑出半屏
		@Override
		public void run() {
			if (isVisible) {
				BitmapUtil.setImageRes(mActivity, CSFloatView.this, mBitmap, mScreenWidth);
				// 将x坐标改变
				params.x = mScreenWidth - mViewWidth / 2 + 3;
				mManager.updateViewLayout(CSFloatView.this, params);
			}
		}
	};

	/**
	 * 重新贴边显示，3秒后隐藏一半
	 */
	public void updateLayout() {
		// 移除动画 重新开始
		handler.removeCallbacks(left);
		handler.removeCallbacks(right);
		BitmapUtil.setImageRes(mActivity, this, mBitmap, mScreenWidth);
		// Posted with no delay, so the snap runs after the handler's current work. The ball then
		// half-hides again 3 seconds later if isVisible is still true.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (isLeft) {
					params.x = 0;
					mManager.updateViewLayout(CSFloatView.this, params);
					handler.postDelayed(left, 3000);
				} else {
					params.x = mScreenWidth - mViewWidth;
					mManager.updateViewLayout(CSFloatView.this, params);
					handler.postDelayed(right, 3000);
				}
			}
		}, 0);
	}
	
	private class FloatMenuClickListener implements OnClickListener {
		@Override
		public void onClick(View view) {

			if (popupDialog == null) {
				popupDialog = new CSPopupDialog(mActivity, csMasterGotUserInfo);
			}

			// The dialog is kept across clicks and only rebuilt after hideFloatView clears it;
			// initView runs before every show.
			popupDialog.initView();
			popupDialog.show();
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					CSFloatViewManager.getInstance().hideFloatView();
				}
			}, 400);

		}
	}

	public void uploadFile(int requestCode, int resultCode, Intent data) {
		if (popupDialog != null) {
			popupDialog.uploadFile(requestCode, resultCode, data);
		}
	}
}

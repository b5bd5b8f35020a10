/*
 * Base dialog that runs a fixed setup sequence for subclasses and sizes its window from the
 * screen's orientation and size. onCreate removes the title, then calls the four abstract hooks in
 * the order loadLayout, findViewById, processLogic, setListener. Only after that does it make the
 * window transparent, undimmed and centered, sized to the full screen metrics or to a scaled box.
 * The String overloads of setContentView and findViewById resolve resource names to ids through
 * ResourceUtil, so subclasses can refer to layouts and views by name.
 */
package com.cs.master.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.cs.master.utils.DesityUtil;
import com.cs.csgamesdk.util.ResourceUtil;

public abstract class BaseDialog extends Dialog implements View.OnClickListener {

	/**
	 * When true, onCreate uses the full width and height metrics and never reads mScale; only the
	 * first constructor sets it.
	 */
	private boolean mMatchParent;
	/**
	 * Only the two float constructors set this; the matchParent constructor leaves it at 0.
	 */
	private float mScale;

	public BaseDialog(Context context, boolean matchParent) {
		super(context, ResourceUtil.getStyleId(context, "NotAnimationDialogStyle"));
		mMatchParent = matchParent;
	}

	public BaseDialog(Context context, float scale) {
		super(context, ResourceUtil.getStyleId(context, "NotAnimationDialogStyle"));
		mScale = scale;
	}

	public BaseDialog(Context context, float scale, String styleName) {
		super(context, ResourceUtil.getStyleId(context, styleName));
		mScale = scale;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// This must come before super.onCreate and the layout load in initView, because a window
		// feature can't be requested after content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		initView();

		// 按屏幕方向和尺寸计算窗口大小
		Window window = this.getWindow();
		window.setBackgroundDrawableResource(android.R.color.transparent);
		WindowManager.LayoutParams lp = window.getAttributes();
		if (mMatchParent) {
			lp.width = DesityUtil.getWidthMetrics(getContext());
			lp.height = DesityUtil.getHeightMetrics(getContext());
		} else {
			if (DesityUtil.getScreenDirection(getContext()) == 1) {
				// 竖屏
				int screenWidth = DesityUtil.getScreenWidth(getContext());
				if (screenWidth >= 720) {
					// Portrait example with screen width 1080 and scale 1: the width is 420 dp in
					// pixels and the height is that width times about 1.067, a box slightly taller
					// than wide.
					lp.width = DesityUtil.dp2px(getContext(), 420 * mScale);
				} else if (screenWidth >= 480) {
					lp.width = DesityUtil.dp2px(getContext(), 380 * mScale);
				} else {
					lp.width = DesityUtil.getWidthMetrics(getContext()) * 9 / 10;
				}
				lp.height = (int) (lp.width * 1.0666667f * mScale);
			} else {
				// 横屏
				int screenHeight = DesityUtil.getScreenHeight(getContext());
				if (screenHeight >= 720) {
					lp.height = DesityUtil.dp2px(getContext(), 420 * mScale);
				} else if (screenHeight >= 480) {
					lp.height = DesityUtil.dp2px(getContext(), 380 * mScale);
				} else {
					lp.height = (int) (DesityUtil.getHeightMetrics(getContext()) * 0.88f * mScale);
				}
				// 16:9
				lp.width = (DesityUtil.getWidthMetrics(getContext()) * 9 / 16);
			}

		}
		lp.gravity = Gravity.CENTER;
		window.setDimAmount(0); // 设置昏暗度为0
		window.setAttributes(lp);
		setCanceledOnTouchOutside(false);// 点击屏幕外不消失dialog
	}

	private void initView() {
		loadLayout();
		findViewById();
		processLogic();
		setListener();
	}

	public void setContentView(String layoutResID) {
		int layout = ResourceUtil.getLayoutId(getContext(), layoutResID);
		super.setContentView(layout);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
	}

	/**
	 * 设置显示的View
	 */
	protected abstract void loadLayout();

	protected abstract void processLogic();

	protected abstract void setListener();

	protected abstract void findViewById();

	public View findViewById(String resID) {
		return super.findViewById(ResourceUtil.getId(getContext(), resID));
	}
}

/*
 * Shows a countdown on a confirm button: disabled, with the seconds left in parentheses, then
 * re-enabled with the plain confirm label when time runs out.
 */
package com.cs.csgamesdk.util;

import android.os.CountDownTimer;
import android.widget.Button;

/**
 * 此类描述的是：确定按钮倒计时 类
 *    
 */
public class ButtonTimer extends CountDownTimer {

	private Button mButton;

	public ButtonTimer(long millisInFuture, long countDownInterval,
                       Button button) {
		super(millisInFuture, countDownInterval);
		mButton = button;
	}

	// 计时过程
	@Override
	public void onTick(long l) {
		mButton.setEnabled(false);
		mButton.setText("确定（"+(l / 1000)+"）");
	}

	// 计时完毕
	@Override
	public void onFinish() {
		mButton.setEnabled(true);
		mButton.setText("确定");
	}
}

/*
 * Turns a button into a resend countdown for a verification code. The button stays disabled and
 * shows the whole seconds left until the timer ends, then it is enabled again with its prompt
 * text.
 */
package com.cs.csgamesdk.util;

import android.os.CountDownTimer;
import android.widget.Button;

/**  
 * 此类描述的是：获取验证码 类
 *    
 */
public class AuthCodeTimer extends CountDownTimer {

	private Button mButton;

	public AuthCodeTimer(long millisInFuture, long countDownInterval,
                         Button button) {
		super(millisInFuture, countDownInterval);
		mButton = button;
	}

	// 计时过程
	@Override
	public void onTick(long l) {
		mButton.setEnabled(false);
		// Integer division truncates, so 59,500 ms left shows as 59.
		mButton.setText((l / 1000) + "秒后可重发");
	}

	// 计时完毕
	@Override
	public void onFinish() {
		mButton.setEnabled(true);
		mButton.setText("获取验证码");
	}
}

/*
 * Shows a short-lived banner at the top of the screen through WindowManager and opens a web page
 * when it is tapped. The three-argument show adds the game id and user name from CSGameSDK to the
 * link and uses a five-second display time. The four-argument show inflates the banner, adds it as
 * its own window and schedules its removal. A tap reports the message id as read with a POST whose
 * reply is ignored, then opens CSFloatWebview on the link.
 */
package com.cs.csgamesdk.widget;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.cs.csgamesdk.http.utils.CSGameSDKMasterAsyTask;
import com.cs.csgamesdk.http.utils.CSMasterHttpCallBack;
import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.ui.CSFloatWebview;
import com.cs.csgamesdk.util.ResourceUtil;

import java.util.HashMap;
import java.util.Map;

public class NotificationWindowManager {

	private Context mContext;

	public NotificationWindowManager(Context context) {
		mContext = context;
	}

	
	public void show(final String msg, final String url, final String id) {
		// Example: with game id G and user U, "a/b" becomes "a/b?game_id=G&username=U" and
		// "a/b?x=1" becomes "a/b?x=1&game_id=G&username=U"; an empty or null link is passed on
		// unchanged.
		String temp = url ;
		if (!TextUtils.isEmpty(url)) {
			if (!url.contains("?")) {
				temp += "?game_id=" + CSGameSDK.mGameParams.getGameId() + "&username=" +
						CSGameSDK.userName;
			} else {
				temp += "&game_id=" + CSGameSDK.mGameParams.getGameId() + "&username=" + CSGameSDK.userName;
			}
		}
		show(msg, temp, 5, id);
	}
	
	public void show(final String msg, final String url, int notifyShowTime  ,final String id) {
		final View contentview = LayoutInflater.from(mContext).inflate(
				ResourceUtil.getLayoutId(mContext, "cs_toast_msg_notification"), null);

		TextView tv = (TextView) contentview.findViewById(ResourceUtil.getId(mContext,
				"tv_cs_msg_notify"));
		tv.setText(msg);
		contentview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Map<String, Object> params2 = new HashMap<>();
				params2.put("id", id);
				params2.put("type", "sdk_login_hint");
				params2.put("game_id", CSGameSDK.mGameParams.getGameId());
				params2.put("username", CSGameSDK.userName);
				// Cancel and response are both ignored, so the detail page opens whether or not
				// the read report succeeds.
				CSGameSDKMasterAsyTask.newInstance().doPost(mContext,
						"https://wvw.gamesdk.example/api/sdk/v1/msg_read.php", params2,
						null, false, new CSMasterHttpCallBack() {

					@Override
					public void onCancel() {

					}

					@Override
					public void onResponse(final String response) {

					}
				});

				CSFloatWebview csFloatWebview = new CSFloatWebview(mContext, url, "消息详情", "");
				csFloatWebview.show();
			}
		});

		// A one-element array lets the anonymous Runnable below clear the reference after removal,
		// since a captured local must itself be final.
		final WindowManager[] windowManager = new WindowManager[] { (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE) };

		if (windowManager[0] != null) {

			WindowManager.LayoutParams winParams = new WindowManager.LayoutParams();
			// Not focusable and not touch-modal, so keys and touches outside the banner still
			// reach the game window underneath.
			winParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
							  WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
			winParams.format = PixelFormat.TRANSLUCENT;
			winParams.gravity = Gravity.TOP;
			winParams.y = 100;
			winParams.height = 140;
			// Height is a fixed 140 pixels and width 90% of the screen, e.g. 972 on a
			// 1080-pixel-wide display; y of 100 moves it down from the top edge.
			winParams.width = mContext.getResources().getDisplayMetrics().widthPixels * 9 / 10;

			windowManager[0].addView(contentview, winParams);

			// 到时后移除通知视图
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {

					// Clearing the slot after removal keeps the view from being removed twice.
					if (windowManager[0] != null) {
						windowManager[0].removeViewImmediate(contentview);
						windowManager[0] = null;
					}

				}
			}, notifyShowTime * 1000);
		}
	}

}

/*
 * Abstract full-screen splash screen that shows a background image looked up by resource name,
 * then asks ProtocolRequest whether the privacy prompt is switched on. If the prompt is on and the
 * has_agree_guide preference is still false, a handler dims the window and shows
 * CSGuideProtocolDialog, and dismissing the dialog calls onSplashFinish. Otherwise onSplashFinish
 * runs after a 2 second delay. onSplashBefore runs before the layout is set, and onSplashFinish
 * ends both paths.
 */
package com.lib.csmaster.sdk;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.cs.csgamesdk.util.ProtocolRequest;
import com.cs.csgamesdk.util.SharedPreferenceUtil;
import com.cs.master.api.CSMasterBaseActivity;

import java.lang.ref.WeakReference;

public abstract class CSMasterSplashActivity extends CSMasterBaseActivity{

	private static final int KEY_CLOSED = 0;
	private static final int KEY_OPEN = 1;

	private final SplashHandler mSplashHandler = new SplashHandler(this);
	private ImageView imageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, so the title bar and fullscreen
		// flags are set first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		onSplashBefore(this, savedInstanceState);
		// Layout, view and drawable are found by name at runtime, so these names must exist in the
		// app's resources; getIdentifier returns 0 for a missing name.
		int splashId = getResources().getIdentifier("csmaster_splash_9377", "layout", getPackageName());
		setContentView(splashId);
		int ivId = getResources().getIdentifier("iv_splash", "id", getPackageName());
		imageView = (ImageView) findViewById(ivId);
		int bgId = getResources().getIdentifier("bg_master_splash_land", "drawable", getPackageName());
		imageView.setImageBitmap(BitmapFactory.decodeResource(getResources(), bgId));
		// The preference is read once, before the asynchronous privacy request, and the callback
		// captures that value.
		final boolean hasAcceptedGuide = (boolean) SharedPreferenceUtil.getPreference(this, "has_agree_guide", false);
		ProtocolRequest.getPrivacy(this, new ProtocolRequest.IPrivacyCallback() {
			@Override
			public void protocol(boolean isOpened, String s, String s1) {
				Log.e("getPrivacy","hasAcceptedGuide="+hasAcceptedGuide+" isOpened=="+isOpened+" s="+s+" s1="+s1);
				// With the prompt open and no prior acceptance, the dialog opens at once. With the
				// prompt closed, or already accepted, the splash ends after 2000 ms.
				if (isOpened && !hasAcceptedGuide) {
					mSplashHandler.obtainMessage(KEY_OPEN).sendToTarget();
				} 
				else{
				      Message message =mSplashHandler.obtainMessage(KEY_CLOSED);
				      mSplashHandler.sendMessageDelayed(message, 2000);
				}
			}
		});

	}


	/**
	 * The handler is static and holds the activity through a WeakReference, so a pending delayed
	 * message does not hold the activity itself.
	 */
	private static class SplashHandler extends Handler {

		private final WeakReference<Activity> mActivity;

		public SplashHandler(Activity activity) {
			mActivity = new WeakReference<Activity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case KEY_CLOSED:
				((CSMasterSplashActivity) mActivity.get()).onSplashFinish();
			break;
			case KEY_OPEN:
				// The window alpha drops to 0.6 while the dialog is up, and the same attributes
				// object is set back to 1 on dismiss.
				final WindowManager.LayoutParams attributes = mActivity.get().getWindow().getAttributes();
				attributes.alpha=0.6f;
				mActivity.get().getWindow().setAttributes(attributes);
				CSGuideProtocolDialog csGuideProtocolDialog = new CSGuideProtocolDialog(mActivity.get());
				csGuideProtocolDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialogInterface) {
						attributes.alpha=1f;
						mActivity.get().getWindow().setAttributes(attributes);
						((CSMasterSplashActivity) mActivity.get()).onSplashFinish();
					}
				});
				csGuideProtocolDialog.show();
			break;
			}
		}
	}

}

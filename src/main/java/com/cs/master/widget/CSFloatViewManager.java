/*
 * A process-wide singleton that owns at most one CSFloatView. showFloatView creates the ball only
 * after the server request in isShowFloat says the current user qualifies. getBitmap then finds
 * the icon in the local cache or downloads it. Once built, the same view is shown, hidden with
 * GONE, or destroyed by removing its window. Activity results are forwarded to the view so its
 * popup dialog can receive picked files.
 */
package com.cs.master.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.cs.master.callback.CSMasterCallBack;
import com.cs.master.entity.CSMasterErrorInfo;
import com.cs.master.entity.CSMasterGotFloatMsg;
import com.cs.master.entity.user.CSMasterGotUserInfo;
import com.cs.master.http.CSMasterGotFloatMsgTask;
import com.cs.master.utils.ConfigUtil;
import com.cs.master.utils.DevicesUtil;
import com.cs.master.utils.ImageDowload;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

public class CSFloatViewManager {

	private CSFloatView mfloatview;
	private static CSFloatViewManager mFloatMenuManager = null;
	private CSMasterGotUserInfo csMasterGotUserInfo;
	private CSFloatViewManager() {
	}

	public static CSFloatViewManager getInstance() {
		if (mFloatMenuManager == null) {
			synchronized (CSFloatViewManager.class) {
				if (mFloatMenuManager == null) {
					mFloatMenuManager = new CSFloatViewManager();
				}
			}
		}
		return mFloatMenuManager;
	}
	
	public void setCSMasterGotUserInfo(CSMasterGotUserInfo csMasterGotUserInfo) {
		this.csMasterGotUserInfo = csMasterGotUserInfo;
	}

	/**
	 * 显示浮标
	 * @param activity
	 */
	public void showFloatView(Activity activity) {
		// With no view yet, nothing is shown here. The view comes from the request callback, and
		// only if setCSMasterGotUserInfo was called first and the user passes the filters.
		if(mfloatview==null && csMasterGotUserInfo!=null) {
			isShowFloat(csMasterGotUserInfo,activity);
		}
		if(mfloatview!=null) {
			mfloatview.setVisibility(View.VISIBLE);
			mfloatview.updateLayout();
		}
	}

	/**
	 * 隐藏浮标
	 */
	public void hideFloatView() {
		if(mfloatview!=null) {
			// GONE keeps both the window and the reference, so a later showFloatView just makes
			// the ball visible and snaps it to its edge again.
			mfloatview.setVisibility(View.GONE);
		}
	}
	/**
	 * 销毁浮标
	 * @param context
	 */
	public void destroyFloatView(Context context) {
		if(mfloatview!=null) {
			mfloatview.hideFloatView();
			// Dropping the reference makes the next showFloatView fetch the config and build a new
			// view.
			mfloatview = null;
		}
	}


	/**
	 * 上传照片
	 */
	public void uploadFile(int requestCode, int resultCode, Intent data) {
		if(mfloatview!=null) {
			mfloatview.uploadFile(requestCode, resultCode, data);
		}
	}

	/**
	 * 加载浮动图片配置文件
	 * @param userInfo
	 * @param activity
	 */
	private void isShowFloat(CSMasterGotUserInfo userInfo,Activity activity) {
		HashMap<String, Object> requestParams = new HashMap<String, Object>();
		requestParams.put("do", "filter_data");
		requestParams.put("postfix", "sdk_icon");
		try {
			requestParams.put("name", URLEncoder.encode("sdk分游戏浮标", "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		requestParams.put("map[url]", ConfigUtil.getAppgameAppId(activity));
		CSMasterGotFloatMsgTask.newInstance(activity).doRequest(requestParams, new CSMasterCallBack<CSMasterGotFloatMsg>() {

			@Override
			public void onSuccess(CSMasterGotFloatMsg data) {
				// Every check must pass. open must be "1", and the server version must be empty or
				// at least the app's version code. The account must have been registered at least
				// limitRegister seconds, with money at least limitMount and pay_times at least
				// payTime.
				if(data.getOpen().equals("1")){
					if(TextUtils.isEmpty(data.getVersion()) || Integer.valueOf(data.getVersion())>=DevicesUtil.getVersionCode(activity))
					{
						boolean time = false;
						if(!TextUtils.isEmpty(userInfo.getRegister_time())) {
							long reg =Long.valueOf(userInfo.getRegister_time());
							// Register time is compared in seconds since the epoch, e.g. an
							// account registered 3600 s ago against limitRegister 86400 leaves
							// time false. An empty register time also leaves it false, so that
							// user never gets the ball.
							long now = System.currentTimeMillis()/1000;
							
							Log.e("tag",""+(now-reg));
							time = (now-reg)>=Long.valueOf(data.getLimitRegister())?true:false;
						}
						
						if(Integer.valueOf(data.getLimitMount())<=userInfo.getMonney() && time && userInfo.getPay_times()>=Integer.valueOf(data.getPayTime())) {
							getBitmap(activity, data.getIconUrl(),userInfo);
						}
					}
				}
			}

			@Override
			public void onFailed(CSMasterErrorInfo error) {
				
			}

		});

	}

	private void getBitmap(final Activity activity, String url,final CSMasterGotUserInfo csMasterGotUserInfo) {
		String iconName = url;
		// The cache key is the part after the last slash, e.g. ".../a/icon.png" gives "icon.png";
		// a URL with no slash is used whole.
		int len = url.lastIndexOf("/");
		if(len!=-1) {
			iconName = url.substring(len+1, url.length());
		}
		Bitmap b = ImageDowload.getBitmap(activity, iconName);
		if (b == null) {
			ImageDowload.loadBitmap(activity, url, new CSMasterCallBack<Bitmap>() {

				@Override
				public void onSuccess(Bitmap data) {
					// A view already built by an earlier request is kept, so only one view is ever
					// on screen.
					if(mfloatview==null) {
						mfloatview = new CSFloatView(activity, data, csMasterGotUserInfo);
					}
					if(mfloatview!=null) {
						mfloatview.setVisibility(View.VISIBLE);
						mfloatview.updateLayout();
					}
				}

				@Override
				public void onFailed(CSMasterErrorInfo error) {
					
				}
			});
		} else {
			// With a cached icon, the view is built right here instead of in the download
			// callback, with the same create-once rule.
			if(mfloatview==null) {
				mfloatview = new CSFloatView(activity, b,csMasterGotUserInfo);
			}
			if(mfloatview!=null) {
				mfloatview.setVisibility(View.VISIBLE);
				mfloatview.updateLayout();
			}
		}
	}
}

/*
 * Receives the QQ login result that the web page posts as JSON and turns it into the SDK login
 * callback. On status "0" it reports success, restarts the floating menu, saves the account and
 * the page's cookies, and closes the login dialog. Any other status, a parse error or any
 * exception reports failure instead.
 */
package com.cs.csgamesdk.js;

import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.cs.csgamesdk.http.response.LoginResponse;
import com.cs.csgamesdk.sdk.CSCallback;
import com.cs.csgamesdk.util.CommonUtil;
import com.cs.csgamesdk.util.SharedPreferenceUtil;
import com.cs.csgamesdk.widget.FloatMenuManager;
import com.cs.csgamesdk.widget.QQLoginDialog;

/**
 * qq登录后返回逻辑
 * 
 */
public class QQLoginJSObject {
	private CSCallback<LoginResponse> mCallback;
	private QQLoginDialog mQqLoginDialog;
	private String mUrl;
	
	public QQLoginJSObject(QQLoginDialog qqLoginDialog, CSCallback<LoginResponse> callback, String url) {
		mCallback = callback;
		mQqLoginDialog = qqLoginDialog;
		mUrl = url;
	}
	
	@JavascriptInterface
	public void qqCallback(final String msg) {
		try {
			LoginResponse response = JSON.parseObject(msg, LoginResponse.class);
			// Status is compared as the string "0". A null status throws, lands in the catch and
			// is reported as a failure.
			if (response != null && response.getStatus().equals("0")) {
				// Without a callback, a successful login does nothing else, because the menu,
				// account and cookie steps run only inside this branch.
				if (mCallback != null) {
					mCallback.onSuccess(200, response);
					FloatMenuManager floatMenuManager = FloatMenuManager.getInstance();
					floatMenuManager.hideFloatMenu();
					floatMenuManager.setRegister(false);
					floatMenuManager.showFloatMenu(mQqLoginDialog.getContext());
			        //成功登录, 保存账号
					CommonUtil.saveQQLoginAccount(mQqLoginDialog.getContext(), response.getUsername(), "", "cslogin");
					// Cookies that the login page set for mUrl are stored in preferences under the
					// key qqCookie.
					CookieManager cookieManager = CookieManager.getInstance();
					String cookie = cookieManager.getCookie(mUrl);
					SharedPreferenceUtil.savePreference(mQqLoginDialog.getContext(), "qqCookie", cookie);
					mQqLoginDialog.dismiss();
				} 
			} else {
				if (mCallback != null) {
					mCallback.onFailure();
				}
			}
		} catch (Exception e) {
			if (mCallback != null) {
				mCallback.onFailure();
			}
		}
	}

}

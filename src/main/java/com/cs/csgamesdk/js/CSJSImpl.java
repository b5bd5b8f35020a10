/*
 * Bridge object for the game WebView activity: JavaScript can finish the hosting activity or start
 * its mini-app payment. closeUI ignores typeId, and miniAppPay casts the activity to
 * CSGameWebviewActivity.
 */
package com.cs.csgamesdk.js;

import android.app.Activity;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.cs.csgamesdk.ui.CSGameWebviewActivity;

public class CSJSImpl {
	private Activity mActivity;
	private WebView webView;

	public CSJSImpl(Activity activity, WebView webView) {
		
		mActivity = activity;
		this.webView = webView;
	}

	@JavascriptInterface
	public void closeUI(String typeId) {
		if (mActivity != null) {
			mActivity.finish();
		}
	}

	@JavascriptInterface
	public void miniAppPay() {
		Log.e("tag", "miniAppPay");
		((CSGameWebviewActivity) mActivity).miniAppPay();
	}
}

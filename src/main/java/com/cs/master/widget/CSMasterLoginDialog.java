/*
 * Shows a full-size dialog whose WebView loads a login page from the transfer domain, passing the
 * game app id, the device IMEI, a quick-login flag and a timestamp in the query string.
 * processLogic reads contentWebView, so it relies on findViewById having run first. The page can
 * reach native code through a bridge registered as "CSMasterJSUtils". When saved switch-account
 * data exists in preferences, every finished page gets a script that defines window.GetUserInfo,
 * returning the stored username and password. When the soft keyboard hides, the page's
 * closeKeyboard function is called.
 */
package com.cs.master.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cs.master.http.CSMasterHttp;
import com.cs.master.utils.CSMasterJSUtils;
import com.cs.master.utils.ConfigUtil;
import com.cs.master.utils.DevicesUtil;
import com.cs.csgamesdk.util.ResourceUtil;
import com.cs.csgamesdk.util.SharedPreferenceUtil;
import com.cs.master.utils.SoftKeyBoardListener;

import org.json.JSONException;
import org.json.JSONObject;

public class CSMasterLoginDialog extends BaseDialog {

	private WebView contentWebView;
	private Context mContext;
	
	public CSMasterLoginDialog(Context context) {
		super(context, 1.0f);
		mContext = context;
	}

	@Override
	protected void setListener() {

	}

	@Override
	protected void findViewById() {
		contentWebView = (WebView) findViewById(ResourceUtil.getId(mContext, "webview"));
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void processLogic() {
		// The current time in milliseconds makes each request URL differ from earlier ones.
		final String webUrl = CSMasterHttp.TRANSFER_DOMAIN_NAME + "/assets/login.html?gid=" + ConfigUtil.getAppgameAppId(mContext)
				+ "&sy=1&device_imei=" + DevicesUtil.getIMEI(mContext) + "&qlogin=1&time=" + System.currentTimeMillis();
		contentWebView.getSettings().setJavaScriptEnabled(true);
		contentWebView.getSettings().setAllowFileAccess(true);
		contentWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		// The bridge is added before loadUrl so page scripts can use it from the first load;
		// mContext must be an Activity or this cast throws ClassCastException.
		contentWebView.addJavascriptInterface(new CSMasterJSUtils((Activity) mContext, this, contentWebView, webUrl),
				"CSMasterJSUtils");
		contentWebView.loadUrl(webUrl);
		// The preference holds JSON with "jusername" and "jpassword" keys; it defaults to an empty
		// string, which skips injection.
		String userInfo = (String) SharedPreferenceUtil.getPreference(mContext, "switchUserInfo", "");
		String userScript = null;
		if (!TextUtils.isEmpty(userInfo)) {
			Log.e("tag", "====用户信息====");
			try {
				JSONObject json = new JSONObject(userInfo);
				// quote() escapes the values so they stay string literals in the script
				userScript = "javascript:(window.GetUserInfo = function() {" + "return {" + "username:"
						+ JSONObject.quote(json.getString("jusername")) + ",password:"
						+ JSONObject.quote(json.getString("jpassword")) + "}})";
			} catch (JSONException e) {
				// Bad JSON or a missing key leaves userScript null, so no script is injected.
				e.printStackTrace();
			}
		}
		// A final copy is needed so the anonymous WebViewClient can capture it.
		final String userInfoScript = userScript;
		contentWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				if (userInfoScript != null) {
					// This runs after each page finishes, including later navigations, so
					// GetUserInfo is redefined on every page.
					view.loadUrl(userInfoScript);
				}
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning the default lets the WebView follow links itself.
				return super.shouldOverrideUrlLoading(view, url);
			}
		});


		// The listener is attached to the host Activity, so mContext must again be an Activity.
		SoftKeyBoardListener.setListener(((Activity) mContext), new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
			@Override
			public void keyBoardShow(int height) {

			}

			@Override
			public void keyBoardHide(int height) {
				Log.e("tag", "键盘收起");
				contentWebView.loadUrl("javascript:closeKeyboard()");
			}
		});

	}

	@Override
	protected void loadLayout() {
		setContentView(ResourceUtil.getLayoutId(mContext, "com_tencent_ysdk_lg"));
	}

}

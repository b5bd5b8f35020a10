/*
 * Exposes methods to web page script through @JavascriptInterface. The page can dismiss the
 * CSPopupDialog given at construction, copy text to the clipboard, open http(s) links, show
 * toasts, open a gift-code dialog and flip the isShowFloat flag.
 */
package com.cs.master.widget;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.cs.master.utils.LogUtil;

public class CSFloatJSImpl {
	private Activity mActivity;
	private CSPopupDialog popupDialog;
	/**
	 * Only hideFloat changes this: "0" sets false, "1" sets true, and any other string leaves it
	 * as it is.
	 */
	public boolean isShowFloat = true;// 浮点是否显示,默认显示
	public CSFloatJSImpl(Activity c,CSPopupDialog popupDialog) {
		mActivity = c;
		this.popupDialog = popupDialog;
	}

	/**
	 * 关闭浮点按钮
	 */
	@JavascriptInterface
	public void closeFloat(){
		popupDialog.dismiss();
	}
	@JavascriptInterface
	public void autoLogin(boolean status) {

	}

	@JavascriptInterface
	public void switchAccount() {

	}

	@JavascriptInterface
	public void modifyPws(String oldPassword, String password) {

	}

	@JavascriptInterface
	public void clientCopy(String content) {
		// Empty or null text copies nothing and shows no toast.
		if (!TextUtils.isEmpty(content)) {  
			ClipboardManager cmb = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
			cmb.setText(content); 
			Toast.makeText(mActivity, "复制成功", Toast.LENGTH_LONG).show();
		}
	}

	@JavascriptInterface
	public void openBrowser(String url) {
		if (!TextUtils.isEmpty(url)) {
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");    
			Uri content_url = Uri.parse(url);   
			String scheme = content_url.getScheme();
			// Only http and https URLs go out as a VIEW intent with BROWSABLE; any other scheme,
			// or none at all, returns silently.
			if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
				return;
			}
			intent.addCategory(Intent.CATEGORY_BROWSABLE);
			intent.setData(content_url);  
			mActivity.startActivity(intent);
		}

	}

	@JavascriptInterface
	public void toastShow(String content) {
		if (!TextUtils.isEmpty(content)) {
			Toast.makeText(mActivity, content, Toast.LENGTH_LONG).show();
		}

	}

	@JavascriptInterface
	public void getGitCode(String json) {
		// Any non-empty string opens a fresh CSGitCodeDialog on the activity.
		if (!TextUtils.isEmpty(json)) {
			CSGitCodeDialog csGitCodeDialog = new CSGitCodeDialog(mActivity);
			csGitCodeDialog.show();
		}

	}

	@JavascriptInterface
	public void hideFloat(String json) {
		LogUtil.e("libMaster", "hideFloatsds"+json);
		if(json.equals("0")) {
			isShowFloat = false;
		}else if(json.equals("1")) {
			isShowFloat = true;
		}
	}
}

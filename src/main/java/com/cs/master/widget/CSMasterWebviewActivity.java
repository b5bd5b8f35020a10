/*
 * Full-screen activity that hosts a WebView for the "url" intent extra, with a close button. The
 * "channel" extra decides whether fullscreen flags are set, and "param" goes to the CSJSImpl
 * bridge. ConfigUtil.getSwitchTip picks one of two modes: in the first, the bridge is named
 * "JSImpl" and a client intercepts every navigation, closing on last_server.php, sending some URL
 * prefixes to external apps through checkUrl and reloading other http links itself; in the other,
 * the bridge is named "TransferJS", the page is loaded with a referer header, and one URL prefix
 * is handed to an external viewer. Prefixes are matched by comparing MD5 digests of fixed-length
 * URL prefixes. The back key walks WebView history unless the current URL's prefix matches, then
 * closes.
 */
package com.cs.master.widget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.cs.master.http.CSMasterHttp;
import com.cs.master.utils.CSJSImpl;
import com.cs.master.utils.ConfigUtil;
import com.cs.master.utils.LogUtil;
import com.cs.csgamesdk.util.ResourceUtil;
import com.cs.master.utils.decrypt.MD5Util;

import java.util.HashMap;
import java.util.Map;

public class CSMasterWebviewActivity extends Activity {

	private WebView contentWebView;
	private String url;
	private TextView cancel;
	private CSJSImpl jsImpl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The "channel" extra must be present, since equals is called on it; "huawein" skips the
		// fullscreen flags.
		if (!getIntent().getStringExtra("channel").equals("huawein")) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE);
		}
		
		// url must be set before initView, which calls url.contains.
		url = getIntent().getStringExtra("url");
		initView();
		// An empty or any non-"true" switch tip takes the first mode.
		if (TextUtils.isEmpty(ConfigUtil.getSwitchTip(this))||!ConfigUtil.getSwitchTip(this).equals("true")) {
			jsImpl = new CSJSImpl(this, contentWebView, getIntent().getStringExtra("param"));
			contentWebView.addJavascriptInterface(jsImpl, "JSImpl");
			contentWebView.loadUrl(url);
			contentWebView.setWebViewClient(new WebViewClient() {

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
					// This overload and the String one below follow the same steps; a URL with
					// "redirect_url" skips the last_server.php check but still goes through
					// checkUrl.
					String url=request.getUrl().toString();
                    LogUtil.e("libMaster","url1:"+url);
					if (url.contains("redirect_url")) {
						
					}else if(url.contains("last_server.php")){
						finish();
						return true;
					}
					if(checkUrl(url)){
						return true;
					}
					if (url.startsWith("http")||url.startsWith("https")) {
						view.loadUrl(url);
					}
					// Always returning true means the WebView never navigates by itself: http(s)
					// links are loaded explicitly, and other schemes that checkUrl does not handle
					// are dropped.
					return true;
				}

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					LogUtil.e("libMaster","url:"+url);
					if (url.contains("redirect_url")) {
						
					}else if(url.contains("last_server.php")){
						finish();
						return true;
					}
					if(checkUrl(url)){
						return true;
					}
					if (url.startsWith("http")||url.startsWith("https")) {
						view.loadUrl(url);
					}
					return true;
				}

				@Override
				public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
					// Keeps the default SSL error handling from WebViewClient.
					super.onReceivedSslError(view, handler, error);
				}

				@Override
				public void onLoadResource(WebView view, String url) {
					// JavaScript is re-enabled on each resource load and page finish.
					view.getSettings().setJavaScriptEnabled(true);
					super.onLoadResource(view, url);
				}

				@Override
				public void onPageStarted(WebView view, String url, Bitmap favicon) {
					super.onPageStarted(view, url, favicon);
				}

				@Override
				public void onPageFinished(WebView view, String url) {
					view.getSettings().setJavaScriptEnabled(true);
					super.onPageFinished(view, url);
				}
			});
		} else {
			jsImpl = new CSJSImpl(this, contentWebView, getIntent().getStringExtra("param"));
			contentWebView.addJavascriptInterface(jsImpl, "TransferJS");
			Map<String, String> extraHeaders = new HashMap<String, String>();
			// The referer header applies only to this initial request.
			extraHeaders.put("referer", CSMasterHttp.TRANSFER_DOMAIN_NAME);
			contentWebView.loadUrl(url, extraHeaders);
			contentWebView.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView webView, String url) {

					String substring = null;
					try {
						// A URL shorter than 17 characters throws here, leaving substring null, so
						// the WebView loads it normally.
						substring = MD5Util.MD5Encode(url.substring(0,17));
					} catch (Exception e) {
						e.printStackTrace();
					}
					if(substring != null && substring.equals("060544864aff531116bb8f741ff8d841")){
						try {
							Intent intent = new Intent();
							intent.setAction("android.intent.action.VIEW");
							Uri content_url = Uri.parse(url);
							intent.setData(content_url);
							startActivity(intent);
							finish();
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Both paths return false, so after a match the WebView still proceeds
						// with the URL while the external viewer opens.
						return  false;
					}
					return false;
				}
			});
		}
	}

	private void initView() {
		setContentView(ResourceUtil.getLayoutId(this, "cs_layout"));
		contentWebView = (WebView) findViewById(ResourceUtil.getId(this, "webview"));

		cancel = (TextView) findViewById(ResourceUtil.getId(this, "cs_close"));
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// Both branches are empty, so the cp value changes nothing.
		if (url.contains("cp=oppo") || url.contains("cp=vivo") ) {
		}else if(url.contains("cp=yyb")){
		}
		contentWebView.getSettings().setJavaScriptEnabled(true);
		contentWebView.getSettings().setAllowFileAccess(true);
		// A fully transparent background lets the layout behind the page show through.
		contentWebView.setBackgroundColor(Color.parseColor("#00000000"));
		contentWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
	}

	/**
	 * Returns true when the URL was handed to an external app, checking prefixes of 6, 17 and 21
	 * characters in that order; a URL too short for the next prefix throws, and the outer catch
	 * finishes the activity, e.g. a 10-character URL failing the 6-character check.
	 */
	private boolean checkUrl(String url){
		try {
            String substring = MD5Util.MD5Encode(url.substring(0, 6));
            if(substring.equals("fa42b816950b79e3c969c637657845ad")){
                try {
                    Intent intent1 = new Intent("android.intent.action.VIEW", Uri.parse(url));
                    startActivity(intent1);
                    cancel.setVisibility(View.INVISIBLE);
                    finish();
                    return true;
                } catch (Exception e) {
                    return false;
                }
            }
            substring = MD5Util.MD5Encode(url.substring(0, 17));
            if(substring.equals("060544864aff531116bb8f741ff8d841")){
					
					// This start is not guarded by its own try, so a failure reaches the outer
					// catch and closes the activity; a matching 26-character prefix also closes
					// it.
					Intent intent1= new Intent("android.intent.action.VIEW", Uri.parse(url));
					startActivity(intent1);
					
					substring = MD5Util.MD5Encode(url.substring(0, 26));
					if (substring.equals("b0860547a5a024619d1fc4ae8e13e678")) {
						finish();
					}
					return true;
				}
            // This prefix opens externally but keeps the activity open.
            substring = MD5Util.MD5Encode(url.substring(0, 21));
            if(substring.equals("549dec4fce04478737faba2df78d1571")){
                    Intent intent1= new Intent("android.intent.action.VIEW", Uri.parse(url));
                    startActivity(intent1);
                    return true;
            }
		} catch (Exception e) {
			finish();
		}
		return false;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		String goBack_url;
		String substring;
		// Back with history checks the current URL's 44-, 50- and 51-character prefixes; a match
		// closes the activity, otherwise the WebView goes back, and a URL shorter than 44
		// characters throws and closes it.
		if (keyCode == KeyEvent.KEYCODE_BACK && contentWebView.canGoBack()) {
			try {
				goBack_url = contentWebView.getUrl();
				LogUtil.e("libMaster", "goback:" + goBack_url);
				substring = MD5Util.MD5Encode(goBack_url.substring(0,44));
				if(substring.equals("1cd41381ae73d5116b2c8f19c7416889")){
					finish();
				}else{
					substring = MD5Util.MD5Encode(goBack_url.substring(0, 50));
					if (substring.equals("9a101f362a1214768702c673763b35e2")) {
						finish();
					} else {
						substring = MD5Util.MD5Encode(goBack_url.substring(0, 51));
						if (substring.equals("df2230d62235dcc4bb37fae9b4f6a931")) {
							finish();
						} else {
							contentWebView.goBack();
						}
					}
				}
			} catch (Exception e) {
				finish();
			}
			return true;
		}
		// Back with no history closes the activity, and returning true consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Child views are removed before destroy, and the field is cleared afterward.
		contentWebView.removeAllViews();
		contentWebView.destroy();
		contentWebView = null;
	}

}

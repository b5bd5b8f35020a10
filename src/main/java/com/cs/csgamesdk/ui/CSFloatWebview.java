/*
 * Hosts a web page inside a float dialog with a title bar. It loads the URL given to the
 * constructor and exposes CSFloatWebviewJSImpl to page scripts under that same name. The title
 * decides navigation. For 公告详情, back closes the dialog. For 消息, back closes on the message list
 * and reloads the start URL on other pages. For any other title, back steps through web history
 * until none is left. The title-bar back click and the hardware back key repeat the same
 * branching, so both must change together.
 */
package com.cs.csgamesdk.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cs.csgamesdk.js.CSFloatWebviewJSImpl;

public class CSFloatWebview extends BaseFloatDialog {

	private ImageView cs_imageview_close;
	private Context mContext;
	private WebView cs_float_webview;
	private RelativeLayout relativeLayout_titlebar_back;
	private String mURL;
	private String mTitle;
	private String mParams;
	private TextView cs_title_float_webview;
	private RelativeLayout relativeLayout1;
	private CSFloatWebviewJSImpl csFloatWebviewJS;

	public CSFloatWebview(Context context, String mURL, String mTitle, String mParams) {
		super(context);
		this.mContext = context;
		this.mURL = mURL;
		this.mTitle = mTitle;
		this.mParams = mParams;
	}

	@Override
	protected void loadLayout() {
		setContentView("cs_float_webview");
	}

	@Override
	protected void findViewById() {
		cs_float_webview = (WebView) findViewById("cs_float_webview");
		cs_imageview_close = (ImageView) findViewById("cs_imageview_close");
		relativeLayout_titlebar_back = (RelativeLayout) findViewById("relativeLayout_titlebar_back");
		cs_title_float_webview = (TextView) findViewById("cs_title_float_webview");
		relativeLayout1 = (RelativeLayout) findViewById("relativeLayout1");
	}

	@Override
	protected void processLogic() {
		// Both detail titles hide the back control, leaving the close icon and the back key. The
		// mParams value packet also hides relativeLayout1.
		if ("公告详情".equals(mTitle) || "消息详情".equals(mTitle)) {
			relativeLayout_titlebar_back.setVisibility(View.GONE);
		}
		if ("packet".equals(mParams)) {
			relativeLayout1.setVisibility(View.GONE);
		}
		cs_title_float_webview.setText(mTitle);
		WebSettings webSettings = cs_float_webview.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setSupportZoom(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setAllowFileAccess(true);// 设置允许访问文件数据
		webSettings.setUseWideViewPort(true);
		webSettings.setSupportMultipleWindows(true);
		webSettings.setBlockNetworkImage(false);
		// The bridge receives this dialog and the web view, and is registered before loadUrl so
		// the first page can call it.
		csFloatWebviewJS = new CSFloatWebviewJSImpl(this,cs_float_webview);
		cs_float_webview.addJavascriptInterface(csFloatWebviewJS, "CSFloatWebviewJSImpl");
		cs_float_webview.setVerticalScrollBarEnabled(true);
		cs_float_webview.setHorizontalScrollBarEnabled(true);
		cs_float_webview.loadUrl(mURL);
		// 设置Web视图
		cs_float_webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return false;
			}
			
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler,
					SslError error) {
				handler.cancel(); // 证书无效时不继续加载
			}

			@Override
			public void onLoadResource(WebView view, String url) {
				super.onLoadResource(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);

			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);

			}
		});
	}
	@Override
	protected void setListener() {
		cs_imageview_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cancel();
			}
		});

		relativeLayout_titlebar_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if ("公告详情".equals(mTitle)) {
					dismiss();
				} else if ("消息".equals(mTitle)) {
					  // A null URL, or any URL containing h5/sdk/msg_list, counts as the message
					  // list, so back closes the dialog. Any other page reloads mURL instead of
					  // stepping back one page.
					  if(cs_float_webview.getUrl() == null || cs_float_webview.getUrl().contains("h5/sdk/msg_list")){
					  dismiss();
					  }else{
						  cs_float_webview.loadUrl(mURL);
					  }
				} else {
					if (cs_float_webview.canGoBack()) {
						cs_float_webview.goBack();// 返回前一个页面
					} else {
						dismiss();
					}
				}
			}
		});

	}
	/**
	 * Only the back key is handled here. It returns true so the default back handling does not
	 * also run, and all other keys go to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode ==KeyEvent.KEYCODE_BACK){
			if ("公告详情".equals(mTitle)) {
                dismiss();
            } else if ("消息".equals(mTitle)) {
                if(cs_float_webview.getUrl() == null || cs_float_webview.getUrl().contains("h5/sdk/msg_list")){
                    dismiss();
                }else{
                    cs_float_webview.loadUrl(mURL);
                }
            } else {
                if (cs_float_webview.canGoBack()) {
                    cs_float_webview.goBack();// 返回前一个页面
                } else {
                    dismiss();
                }
            }
			     return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}

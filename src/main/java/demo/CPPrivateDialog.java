/*
 * Shows a web page in a dialog with a close button and reports the close to the caller. The
 * constructor only stores the context, URL and callback; the views are built in onCreate, which
 * finds them, configures the WebView, loads the URL and wires the button, in that order. Key
 * presses are handled in onKeyDown, which uses the WebView's history for the back key.
 */
package demo;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.jy.game.R;

/**
 * 用于加载可以打开某个原宿网页的dialog
 */
public class CPPrivateDialog extends Dialog {
	private WebView cp_webview;
	private Button cp_close;
	private Context context;
	private String httpUrl;
	/**
	 * Called from the close button before the dialog is dismissed; it is used without a null
	 * check, so it must not be null.
	 */
	private final CloseWebViewCallBack closeWebCallBack;
	public interface CloseWebViewCallBack {
		void onCloseClick();
	}

	
	/**
	 * Nothing is inflated here; the layout and WebView only exist once onCreate runs on the first
	 * show.
	 */
	public CPPrivateDialog(Context context,String url, CloseWebViewCallBack webViewCallBack) {
		super(context, R.style.cp_private_dialog_style);
		this.context = context;
		this.httpUrl = url;
		this.closeWebCallBack = webViewCallBack;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cp_private_dialog);
		// Outside taps do not close the dialog, so the close button is the way out.
		setCanceledOnTouchOutside(false);
		// initView must run first, because initData and initEvent both use the views it looks up.
		initView();
		initData();
		initEvent();
	}

	@SuppressLint("SetJavaScriptEnabled")
	@SuppressWarnings("deprecation")
	private void initData() {
			
		WebSettings webSettings_private = cp_webview.getSettings();
		webSettings_private.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webSettings_private.setJavaScriptEnabled(true);
		
		webSettings_private.setGeolocationEnabled(true);
		webSettings_private.setGeolocationDatabasePath("/data/data/org.itri.html5webview/databases/");
		
		webSettings_private.setDomStorageEnabled(true);
		cp_webview.requestFocus();
		cp_webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
	
		webSettings_private.setAllowFileAccess(true);
		
		webSettings_private.setAppCacheEnabled(true);
		
		webSettings_private.setDatabaseEnabled(true);

		// A cached copy is shown when one exists, even if stale; the network is used only on a
		// cache miss.
		webSettings_private.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		
		cp_webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

		cp_webview.loadUrl(this.httpUrl);
		
		// The keyboard starts hidden, and the window resizes rather than being covered when the
		// keyboard appears.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		
		
		cp_webview.setWebViewClient(new WebViewClient() {

	           @Override
	           public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
	               handler.cancel();// 证书错误时拒绝加载
	           }
	      });
		
		cp_webview.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);

			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// Returning true stops the WebView from following links opened inside the
					// page; only the page given to loadUrl is shown.
					return true;

			}

		});

	}
	

	
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
			// Back steps through the page history while there is any; every other key, and back
			// with no history, is logged and consumed by the final return, so Dialog's default key
			// handling never runs.
			if (keyCode == KeyEvent.KEYCODE_BACK && cp_webview.canGoBack()) {
				cp_webview.goBack();
				return true;
			}
			Log.e("onKeyDown-----", "onKeyDown"); 
			return true;
		}

	private void initView() {
		cp_webview = (WebView) findViewById(R.id.cp_webview);
		cp_close = (Button) findViewById(R.id.cp_close);
	}

	private void initEvent() {
		cp_close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				closeWebCallBack.onCloseClick();
				dismiss();
			}
		});
	}

	
}

/*
 * Payment page hosted in a WebView. getExtraParams reads the order fields from the launching
 * Intent and has to run before processLogic, which builds the query string from them and loads the
 * payment page. findViewById sets up the WebView and exposes JSCallback to page script as
 * "payCallback"; payFinish stores the outcome, and the close button turns it into success or
 * failure on CSGameSDK.payCallback. Links with the listed app schemes are handed to the system,
 * and leaving the flow finishes this activity together with WeixinPayActivity.payActivity.
 */
package com.cs.csgamesdk.widget;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.csgamesdk.http.httplibrary.RequestParams;
import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.ui.PayBaseActivity;
import com.cs.csgamesdk.util.DeviceManager;

public class PayActivity extends PayBaseActivity
{
	/**
	 * Filled from Intent extras in getExtraParams; any extra that is absent stays null.
	 */
	private String body, total_fee, userName, server, game, extra_info, orderId;// app端获取过来的数据
	private RequestParams mParams;
	private WebView mWebView;
	private TextView mTxtClose;
	private Context context;
	/**
	 * Stays false until page script calls payFinish.
	 */
	private boolean isSuccess = false;
	private String gameID;

	@Override
	public void onClick(View v)
	{
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
	}

	@Override
	protected void findViewById()
	{
		mWebView = (WebView) findViewById("jq_yibaopay_webview");
		mTxtClose = (TextView) findViewById("txt_pay_close");

		WebSettings settings = mWebView.getSettings();
		settings.setBuiltInZoomControls(true); // 显示放大缩小

		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS); // 使页面自动适应屏幕
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);

		settings.setSavePassword(true);
		settings.setSaveFormData(true);
		settings.setJavaScriptEnabled(true);
		settings.setGeolocationEnabled(true); // 启用地理定位
		settings.setGeolocationDatabasePath("/data/data/org.itri.html5webview/databases/");
		// 开启DOM storage API 功能
		settings.setDomStorageEnabled(true);
		// Page script reaches JSCallback through the JavaScript object name "payCallback".
		mWebView.addJavascriptInterface(new JSCallback(),"payCallback");
		mWebView.requestFocus();
		mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

	}

	@Override
	protected void loadViewLayout()
	{
		setContentView("cs_yibaopay_dialog");
	}

	@Override
	protected void processLogic()
	{
		mParams = new RequestParams();
		mParams.put("game", game);
		mParams.put("username", userName);
		mParams.put("amount", total_fee);
		mParams.put("extra_info", extra_info);
		mParams.put("uni", DeviceManager.getInstance().getImei(PayActivity.this));
		mParams.put("game_id", gameID);
		mParams.put("_server", server);
		// The parameter string follows "?" as-is, carrying game, username, amount, extra_info, the
		// device id from DeviceManager as "uni", game_id and _server.
		String params = mParams.getParamString().trim();
		String url = "https://s.gamesdk.example/pay.php?" + params;
		Log.e("tag","银联："+url);
		mWebView.loadUrl(url);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
						| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		mWebView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Closes both activities, then falls through to the checks below, which still
				// decide the return value.
				if(url.contains("last_server.php")){
					
					finish();
					WeixinPayActivity.payActivity.finish();
					
				}
				
				
				// These links open in whichever app handles them via ACTION_VIEW; on success both
				// activities close, while any exception only shows a toast and leaves this page
				// open.
				if (url.startsWith("alipays:") || url.startsWith("alipay") || url.startsWith("qq") || url.startsWith("mqqapi:") ) {
					Log.e("tag", "处理url:"+url);
					try {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						 startActivity(intent);
						finish();
						WeixinPayActivity.payActivity.finish();
					} catch (Exception e) {
						Toast.makeText(PayActivity.this, "not found alipay", Toast.LENGTH_SHORT)
								.show();
					}
					return true;
				} else if (url.startsWith("weixin://wap/pay?")) {
					try {
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_VIEW);
						intent.setData(Uri.parse(url));
						startActivity(intent);
						finish();
						WeixinPayActivity.payActivity.finish();
					} catch (ActivityNotFoundException e2) {
						Log.e("tag open", e2.toString());
						Toast.makeText(PayActivity.this, "请安装微信后再试", Toast.LENGTH_SHORT).show();
						finish();
					} catch (Exception e) {
						Log.e("tag open wx", e.toString());
					}
					return true;
				}
				// http and https links load in this WebView; every other link is also reported as
				// handled, so the WebView never loads it itself.
				if (url.startsWith("http") || url.startsWith("https")) {
					view.loadUrl(url);
					return true;
				}
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// Cancelling stops the load of any page with a certificate error.
				handler.cancel();
			}
		});
	}

	@Override
	protected void setListener()
	{
		mTxtClose.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Success needs both a true flag and a non-null order number from payFinish;
				// otherwise, including when the page never called it, failure is reported.
				if (orderId != null && isSuccess) {
					CSGameSDK.payCallback.onSuccess(1, orderId);
				} else {
					CSGameSDK.payCallback.onFailure();
				}
				finish();
				WeixinPayActivity.payActivity.finish();
			}
				
		});
	}

	@Override
	protected void getExtraParams()
	{
		Intent intent = getIntent();
		body = intent.getStringExtra("body"); // 充值类型
		total_fee = intent.getStringExtra("total_fee"); // 价格
		userName = intent.getStringExtra("userName");
		server = intent.getStringExtra("server"); // 服务器
		game = intent.getStringExtra("game");
		extra_info = intent.getStringExtra("extra_info");
		gameID = intent.getStringExtra("gameID");

	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		// Back steps through WebView history, except on the listed cashier page, where it closes
		// both activities; with no history, default back handling applies.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
			String url = mWebView.getUrl();
			if (url.startsWith("https://mclient.alipay.com/h5/cashierPay.htm?awid=")) {
				finish();
				WeixinPayActivity.payActivity.finish();
				
				return true;
			} else {
				mWebView.goBack();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	class JSCallback {

		// 如果target 大于等于API 17，则需要加上如下注解
		@JavascriptInterface
		public void payFinish(boolean flag ,String orderNo) {
			isSuccess = flag;
			orderId = orderNo;
		}
	}
}

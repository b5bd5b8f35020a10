/*
 * Activity that shows an agreement page in a WebView and follows CSBaseActivity's fixed setup
 * order. loadViewLayout inflates the layout, and findViewById binds the WebView and close label
 * and configures WebSettings. setListener wires the close action and link handling, and
 * processLogic loads the URL from the "typeUrl" intent extra. Back steps through WebView history
 * before leaving, and onDestroy tears the WebView down. getString resolves an agreement URL for a
 * type code from built-in defaults, then manifest meta-data, then SDK config, with each later
 * non-empty source overriding the earlier.
 */
package com.cs.master.widget.agreementView;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.cs.master.entity.CSMasterSDKConfigInfo;
import com.cs.master.utils.ConfigUtil;

/**
 * 隐私保护政策Activity
 */
public class CSAgreement extends CSBaseActivity {
    private WebView mWebView;
    private String server, gameID, userName, game, total_fee, body, extra_info;
    private TextView mTxtClose;

    @Override
    public void onClick(View view) {
        // Adds translucent status-bar and navigation-bar flags to the window each time a click is
        // routed to this activity as listener.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
    }

    @Override
    protected void getExtraParams() {
    }

    @Override
    protected void findViewById() {
        // Runs after loadViewLayout in the base class sequence, so these name-based lookups find
        // views in the inflated layout.
        mWebView = (WebView) findViewById("web_agreement");
        mTxtClose = (TextView) findViewById("txt_agreement_close");
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setGeolocationDatabasePath("/data/data/org.itri.html5webview/databases/");//设置定位的数据库路径
        webSettings.setDomStorageEnabled(true);//设置可以使用localStorage
        mWebView.requestFocus();
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // File access, and cross access from file URLs, are turned off for this WebView.
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDatabaseEnabled(true);
        // LOAD_CACHE_ELSE_NETWORK serves any cached copy, even a stale one, before going to the
        // network, so an updated page may keep showing the old version.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
    }

    @Override
    protected void loadViewLayout() {
        setContentView("csgame_new_webview_agreement");
    }

    @Override
    protected void processLogic() {
        getIntent().getStringExtra("type");
        // The page URL comes only from this extra; no default is applied in this method.
        String typeUrl = getIntent().getStringExtra("typeUrl");
        Log.e("url", "url===========" + typeUrl);
        mWebView.loadUrl(typeUrl);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // processLogic runs after setListener, so this client replaces the one set there and is
        // the one in effect; it only overrides certificate-error handling.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // cancel() stops the load instead of proceeding past the certificate error.
                handler.cancel();//证书错误时不继续加载
            }
        });
    }

    /**
     * Precedence is built-in default, then manifest meta-data, then SDK config. For example, type
     * "ysxy" with a non-empty ysxy_protocol meta-data value and an empty ysxy_url config yields
     * the meta-data URL. A null or unknown type keeps the first default.
     */
    private String getString(String type) {
        String url = "https://m.site-one.example/alspcompanyImformation";
        if ("yhxy".equals(type)) {
            url = "https://platform.site-two.example/GameAPI/sdk/agreement.html";
        } else if ("ysxy".equals(type)) {
            url = "https://cdn.site-two.example/html/lhcs_20211022.html";
        } else if ("etyx".equals(type)) {
            url = "https://m.site-one.example/childPrivacyAgreement";
        }

        //从Manifest配置文件里获取协议链接
        String all_pro = getMETADATA("all_protocol");
        String yhxy_pro = getMETADATA("yhxy_protocol");
        String ysxy_pro = getMETADATA("ysxy_protocol");
        String etxy_pro = getMETADATA("etyx_protocol");
        Log.e("1protocol", "\nall_pro==" + all_pro + "\nyhxy_pro==" + yhxy_pro + "\nysxy_pro==" + ysxy_pro + "\netxy_pro==" + etxy_pro);
        // A non-empty meta-data value for the matching type overrides the default; only the branch
        // whose type matches can apply.
        if ("yhxy".equals(type) & !yhxy_pro.equals("")) {
            url = yhxy_pro;
        } else if ("ysxy".equals(type) & !ysxy_pro.equals("")) {
            url = ysxy_pro;
        } else if ("etyx".equals(type) & !etxy_pro.equals("")) {
            url = etxy_pro;
        }

        //从SDK配置文件里获取协议链接
        CSMasterSDKConfigInfo sdkConfigInfo = ConfigUtil.loadConfig(this, new String[]{"yhxy_url", "ysxy_url", "etyx_url"});
        String yhxy_url = (String) sdkConfigInfo.getSdkConfigMap().get("yhxy_url");
        String ysxy_url = (String) sdkConfigInfo.getSdkConfigMap().get("ysxy_url");
        String etyx_url = (String) sdkConfigInfo.getSdkConfigMap().get("etyx_url");
        Log.e("url==", "yhxy_url==" + yhxy_url + "\nysxy_url==" + ysxy_url + "\netyx_url==" + etyx_url);
        // SDK config is checked last, so a non-empty value here wins over both earlier sources.
        if ("yhxy".equals(type) & !yhxy_url.equals("")) {
            url = yhxy_url;
        } else if ("ysxy".equals(type) & !ysxy_url.equals("")) {
            url = ysxy_url;
        } else if ("etyx".equals(type) & !etyx_url.equals("")) {
            url = etyx_url;
        }

        return url;
    }

    //获取Manifest中的meta-data值
    public String getMETADATA(String name) {
        // Returns "-1" when the app's own package info can't be read, "" when there is no
        // meta-data bundle or no such key, and otherwise the string value.
        ApplicationInfo appInfo = null;
        try {
            appInfo = this.getPackageManager().getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
        }
        if (appInfo == null) {
            return "-1";
        }
        String channel = appInfo.metaData == null ? "" : appInfo.metaData.getString(name, "");
        Log.e("tag1", "获取Manifest中的" + name + "==" + channel);
        return channel;
    }

    @Override
    protected void setListener() {
        mTxtClose.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link loads in this same WebView, and returning true keeps WebView from
                // handing it elsewhere.
                mWebView.loadUrl(url);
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
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //改写物理按键——返回的逻辑
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            // Back navigates WebView history first; only when there is no history does default
            // handling finish the activity.
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Child views are removed before destroy() so the WebView releases its resources together
        // with the activity.
        mWebView.removeAllViews();
        mWebView.destroy();
    }
}

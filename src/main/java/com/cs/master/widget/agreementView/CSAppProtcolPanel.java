/*
 * Non-cancelable dialog that shows one agreement page in a WebView, selected by a type code given
 * at construction. onCreate inflates the layout, configures WebSettings and picks the URL. The URL
 * starts from a built-in default per type and is overridden by non-empty manifest meta-data, then
 * by non-empty SDK config. onCreate then loads the URL and installs a client that cancels on
 * certificate errors. The close label dismisses the dialog, and Back steps through WebView history
 * first.
 */
package com.cs.master.widget.agreementView;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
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
import android.widget.TextView;

import com.cs.master.entity.CSMasterSDKConfigInfo;
import com.cs.master.utils.ConfigUtil;
import com.cs.csgamesdk.util.ResourceUtil;

//用户协议界面
public class CSAppProtcolPanel extends Dialog implements View.OnClickListener {
    /**
     * Type code that selects the agreement; it stays null with the one-argument constructor, which
     * leads to the generic default URL.
     */
    private String type;
    private WebView mWebView;
    private TextView mTxtClose;

    public CSAppProtcolPanel(Context context) {
        super(context);
    }

    public CSAppProtcolPanel(Context context, String ptcolType) {
        super(context);
        // Back and outside touches do not cancel the dialog; the close label's dismiss() is the
        // way to close it from within.
        setCancelable(false);
        type = ptcolType;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout and view ids are resolved by name at runtime through ResourceUtil rather than
        // through generated R constants.
        setContentView(ResourceUtil.getLayoutId(getContext(), "cs_webview_agreement"));
        mWebView = (WebView) findViewById(ResourceUtil.getId(getContext(), "web_agreement"));
        mTxtClose = (TextView) findViewById(ResourceUtil.getId(getContext(), "txt_agreement_close"));

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setGeolocationDatabasePath("/data/data/org.itri.html5webview/databases/");//设置定位的数据库路径
        webSettings.setDomStorageEnabled(true);//设置可以使用localStorage
        mWebView.requestFocus();
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // Unlike the activity variant, this WebView has file access turned on.
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDatabaseEnabled(true);
        // Any cached copy is served before the network, even when stale.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        // Used when type is null or matches none of the three codes.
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
        Log.e("protocol", "\nall_pro==" + all_pro + "\nyhxy_pro==" + yhxy_pro + "\nysxy_pro==" + ysxy_pro + "\netxy_pro==" + etxy_pro);
        // A non-empty meta-data value for the matching type overrides the built-in default.
        if ("yhxy".equals(type) & !yhxy_pro.equals("")) {
            url = yhxy_pro;
        } else if ("ysxy".equals(type) & !ysxy_pro.equals("")) {
            url = ysxy_pro;
        } else if ("etyx".equals(type) & !etxy_pro.equals("")) {
            url = etxy_pro;
        }

        //从SDK配置文件里获取协议链接
        CSMasterSDKConfigInfo sdkConfigInfo = ConfigUtil.loadConfig(getContext(), new String[]{"yhxy_url", "ysxy_url", "etyx_url"});
        String yhxy_url = (String) sdkConfigInfo.getSdkConfigMap().get("yhxy_url");
        String ysxy_url = (String) sdkConfigInfo.getSdkConfigMap().get("ysxy_url");
        String etyx_url = (String) sdkConfigInfo.getSdkConfigMap().get("etyx_url");
        Log.e("url", "yhxy_url==" + yhxy_url + "\nysxy_url==" + ysxy_url + "\netyx_url==" + etyx_url);
        if ("yhxy".equals(type) & !yhxy_url.equals("")) {
            url = yhxy_url;
        } else if ("ysxy".equals(type) & !ysxy_url.equals("")) {
            url = ysxy_url;
        } else if ("etyx".equals(type) & !etyx_url.equals("")) {
            url = etyx_url;
        }

        mWebView.loadUrl(url);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Only certificate-error handling is overridden; other navigation keeps WebView's default
        // behavior.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();//证书错误时不继续加载
            }
        });

        // The dialog is its own listener; onClick matches the clicked view by its resolved id.
        mTxtClose.setOnClickListener(this);
    }

    //获取Manifest中的meta-data值
    public String getMETADATA(String name) {
        // Returns "-1" when package info can't be read, "" when there is no meta-data bundle or no
        // such key, and otherwise the value.
        ApplicationInfo appInfo = null;
        try {
            appInfo = getContext().getPackageManager().getApplicationInfo(getContext().getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
        }
        if (appInfo == null) {
            return "-1";
        }
        String channel = appInfo.metaData == null ? "" : appInfo.metaData.getString(name, "");
        Log.e("tag", "获取Manifest中的" + name + "==" + channel);
        return channel;
    }

    @Override
    public void onClick(View v) {
        int vID = v.getId();
        // The close id is looked up by name each time and compared with the clicked view's id.
        if (vID == ResourceUtil.getId(getContext(), "txt_agreement_close")) {
            dismiss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //改写物理按键——返回的逻辑
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            // Back moves through WebView history first; with no history, default dialog handling
            // applies, and it does not cancel because the dialog is non-cancelable.
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}

/*
 * Shows a web page in a dialog for logging in with QQ. The page's script reports back through
 * QQLoginJSObject, which is given this dialog, the login callback and the starting URL. After the
 * web view is found in the loaded layout, processLogic turns on JavaScript, clears session
 * cookies, loads the page and registers the script bridge.
 */
package com.cs.csgamesdk.widget;

import android.content.Context;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cs.csgamesdk.http.response.LoginResponse;
import com.cs.csgamesdk.js.QQLoginJSObject;
import com.cs.csgamesdk.sdk.CSCallback;

public class QQLoginDialog extends BaseDialog {

    private WebView mWebView;
    private String mUrl;
    private CSCallback<LoginResponse> mCallback;


    public QQLoginDialog(Context context, String url, CSCallback<LoginResponse> callback) {
        super(context, true);
        this.mUrl = url;
        this.mCallback = callback;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void findViewById() {
        mWebView = (WebView) findViewById("wv_qqlogin");
    }

    @Override
    protected void processLogic() {
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Drops session cookies first so the page does not start from an earlier session.
        CookieManager.getInstance().removeSessionCookie();
        mWebView.loadUrl(mUrl);
        mWebView.addJavascriptInterface(new QQLoginJSObject(this, mCallback, mUrl), "android");
    }

    @Override
    protected void setListener() {
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation loads in this same view; returning true keeps the system from
                // handling the link anywhere else.
                mWebView.loadUrl(url);
                return true;
            }
        });
    }

    @Override
    protected void loadLayout() {
        setContentView("cs_dialog_qqlogin");
    }
}

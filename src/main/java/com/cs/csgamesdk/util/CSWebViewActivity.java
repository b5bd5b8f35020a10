/*
 * Takes the page address from the intent in getExtraParams and finds the WebView by name. It keeps
 * navigation inside the WebView with a plain client, and only then enables JavaScript and loads
 * the page, following the BaseActivity step order.
 */
package com.cs.csgamesdk.util;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cs.csgamesdk.ui.BaseActivity;

/**
 * In-SDK browser for the page given in extra "url".
 */
public class CSWebViewActivity extends BaseActivity {

    private String mUrl;
    private WebView mWebView;

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void getExtraParams() {
        // Null when the intent carries no "url" extra.
        mUrl = getIntent().getStringExtra("url");
    }

    @Override
    protected void loadViewLayout() {
        setContentView("webview_layout");
    }

    @Override
    protected void findViewById() {
        mWebView = (WebView) findViewById("webview");
    }

    @Override
    protected void setListener() {
        // A WebViewClient with no overrides keeps link clicks loading in this WebView instead of
        // handing them to another app.
        mWebView.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void processLogic() {
        // Set before loadUrl so that scripts on the first page already run.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.loadUrl(mUrl);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the WebView's history. Only when no earlier page remains does it fall
        // through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}

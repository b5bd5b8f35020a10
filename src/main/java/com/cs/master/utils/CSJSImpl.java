package com.cs.master.utils;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

/**
 * Bridge of the H5 pay page: the page reads the order it was opened with and closes itself.
 */
public class CSJSImpl {

    private Activity mActivity;
    private WebView webView;
    private String param;

    public CSJSImpl(Activity activity, WebView webView, String param) {
        mActivity = activity;
        this.webView = webView;
        this.param = param;
    }

    /**
     * The order as JSON: userName, amount, zoneId, extra_info.
     */
    @JavascriptInterface
    public String getParam() {
        return param;
    }

    @JavascriptInterface
    public void closeUI(String typeId) {
        if (mActivity != null) {
            // Page calls arrive on a WebView background thread, not the main thread.
            mActivity.finish();
        }
    }
}

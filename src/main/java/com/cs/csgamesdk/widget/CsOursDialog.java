/*
 * Dialog that loads Constant.CUSTOMER_SERVICE in a WebView. The BaseDialog hooks set the layout
 * and find the views by resource name, processLogic configures the WebView and loads the page, and
 * setListener wires the back image to dismiss.
 */
package com.cs.csgamesdk.widget;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cs.csgamesdk.util.Constant;
import com.cs.csgamesdk.util.ResourceUtil;

/**
 * "Contact us" page of the float menu's service tab: the customer-service web page.
 */
public class CsOursDialog extends BaseDialog {

    private View mImgBack;
    private WebView mWebView;

    public CsOursDialog(Activity activity) {
        super(activity, true);
    }

    @Override
    public void onClick(View v) {
        // Only the back image closes the dialog, and its id is resolved by name on each click.
        if (v.getId() == ResourceUtil.getId(getContext(), "img_ours_back")) {
            dismiss();
        }
    }

    @Override
    protected void loadLayout() {
        setContentView("cs_webview_ours");
    }

    @Override
    protected void findViewById() {
        mImgBack = findViewById("img_ours_back");
        mWebView = (WebView) findViewById("qqwebview");
    }

    @Override
    protected void processLogic() {
        // JavaScript is turned on here, unlike the Agreement WebView. The WebViewClient keeps
        // followed links inside this dialog rather than opening a browser.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl(Constant.CUSTOMER_SERVICE);
    }

    @Override
    protected void setListener() {
        mImgBack.setOnClickListener(this);
    }
}

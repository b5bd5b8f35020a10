/*
 * Activity that shows one of two agreement pages in a WebView. The BaseActivity hooks read the
 * "type" extra, set the layout by resource name and wire the close button. processLogic fetches
 * both addresses through ProtocolRequest and loads the one that the type selects.
 */
package com.cs.csgamesdk.widget;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cs.csgamesdk.ui.BaseActivity;
import com.cs.csgamesdk.util.ProtocolRequest;
import com.cs.csgamesdk.util.ResourceUtil;

/**
 * Shows the user agreement (extra type "yhxy") or the privacy policy ("ysxy") at the address the
 * agreement config gives.
 */
public class Agreement extends BaseActivity {

    private String mType;
    private WebView mWebView;
    private View mTxtClose;

    @Override
    public void onClick(View v) {
        // Views are found by resource name through ResourceUtil rather than by R ids, so the id is
        // looked up again on each click.
        if (v.getId() == ResourceUtil.getId(mContext, "txt_agreement_close")) {
            finish();
        }
    }

    @Override
    protected void getExtraParams() {
        mType = getIntent().getStringExtra("type");
    }

    @Override
    protected void loadViewLayout() {
        setContentView("cs_webview_agreement");
    }

    @Override
    protected void findViewById() {
        mWebView = (WebView) findViewById("web_agreement");
        mTxtClose = findViewById("txt_agreement_close");
    }

    @Override
    protected void setListener() {
        mTxtClose.setOnClickListener(this);
        // A plain WebViewClient makes links load inside this WebView instead of being handed to a
        // browser.
        mWebView.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void processLogic() {
        ProtocolRequest.getPrivacy(this, new ProtocolRequest.IPrivacyCallback() {
            @Override
            public void protocol(boolean check, String registerUrl, String privateUrl) {
                if (mWebView != null) {
                    // Only "ysxy" selects the privacy address. Any other type, including a missing
                    // extra, loads the registration agreement. The check flag is not used.
                    mWebView.loadUrl("ysxy".equals(mType) ? privateUrl : registerUrl);
                }
            }
        });
    }
}

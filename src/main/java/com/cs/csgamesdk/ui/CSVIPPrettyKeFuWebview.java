/*
 * Hosts a web page inside a floating dialog, with a title bar, a loading progress bar and a
 * JavaScript bridge registered under the name "CSFloatWebviewJSImpl". processLogic configures the
 * WebView and loads mURL, and the title and params given to the constructor steer the UI: certain
 * titles hide the back bar, and "packet" hides relativeLayout1. The title-bar back button and the
 * hardware back key follow the same title rules to choose between dismissing, reloading mURL and
 * stepping back in history. The info icon is hidden at lookup but still gets a listener that opens
 * a message page in CSFloatWebview.
 */
package com.cs.csgamesdk.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cs.csgamesdk.js.CSFloatWebviewJSImpl;
import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.util.SharedPreferenceUtil;

public class CSVIPPrettyKeFuWebview extends BaseFloatDialog {
    /**
     * mURL is the start page and, for the "消息" title, the page that back returns to; mTitle
     * controls both header visibility and back behaviour; mParams is only compared with "packet".
     */
    private String mURL, mTitle, mParams;
    private WebView cs_float_webview;
    private ImageView cs_imageview_info, img_back;
    private TextView txt_community_close, cs_title_float_webview;
    private Context mContext;
    private RelativeLayout relativeLayout_titlebar_back, relativeLayout1;
    private ProgressBar myProgressBar;
    private CSFloatWebviewJSImpl csFloatWebviewJS;

    public CSVIPPrettyKeFuWebview(Context context, String url, String title,
                               String params) {
        super(context);
        mContext = context;
        mURL = url;
        mTitle = title;
        mParams = params;
    }

    /**
     * 查找id
     */
    @Override
    protected void findViewById() {
        cs_float_webview = (WebView) findViewById("server_webview");
        cs_imageview_info = (ImageView) findViewById("cs_imageview_info");
        txt_community_close = (TextView) findViewById("txt_community_close");
        img_back = (ImageView) findViewById("img_back");
        // 头部
        relativeLayout_titlebar_back = (RelativeLayout) findViewById("relativeLayout_titlebar_back");
        cs_title_float_webview = (TextView) findViewById("cs_title_float_webview");
        relativeLayout1 = (RelativeLayout) findViewById("relativeLayout1");
        // 加载进度条
        myProgressBar = (ProgressBar) findViewById("myProgressBar");

        // Hidden straight after lookup, so its click listener below only fires if the icon is made
        // visible again.
        cs_imageview_info.setVisibility(View.GONE);
    }

    /**
     * 加载布局
     */
    @Override
    protected void loadLayout() {
        setContentView("cs_vip_pretty_kefu_webview");
    }

    /**
     * 窗口逻辑
     */
    @Override
    protected void processLogic() {
        //公告详情和消息详情不显示返回按钮
        if ("公告详情".equals(mTitle) || "消息详情".equals(mTitle)) {
            relativeLayout_titlebar_back.setVisibility(View.GONE);
        }
        //packet 时隐藏 relativeLayout1
        if ("packet".equals(mParams)) {
            relativeLayout1.setVisibility(View.GONE);
        }
        cs_title_float_webview.setText(mTitle);
        WebSettings webSettings = cs_float_webview.getSettings();
        // JavaScript and DOM storage are turned on so the page's scripts, including calls into the
        // bridge below, can run.
        webSettings.setJavaScriptEnabled(true);

        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);

        // 开启DOM存储
        webSettings.setDomStorageEnabled(true);
        // LOAD_NO_CACHE makes every load go to the network instead of the HTTP cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAllowFileAccess(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportMultipleWindows(true);

        webSettings.setBlockNetworkImage(false);

        // The bridge gets both this dialog and the WebView, so page scripts can act on them. It is
        // registered before loadUrl because injected objects only become visible to pages loaded
        // after registration.
        csFloatWebviewJS = new CSFloatWebviewJSImpl(this, cs_float_webview);
        cs_float_webview.addJavascriptInterface(csFloatWebviewJS,
                "CSFloatWebviewJSImpl");

        cs_float_webview.setVerticalScrollBarEnabled(true);
        cs_float_webview.setHorizontalScrollBarEnabled(true);

        cs_float_webview.loadUrl(mURL);
        cs_float_webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link the page follows is loaded in this same WebView rather than handed to
                // another app.
                view.loadUrl(url);
                return false;
            }

            @Override
            public void onReceivedSslError(WebView view,
                                           SslErrorHandler handler, SslError error) {
                handler.cancel(); // 证书无效时不加载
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
        cs_float_webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden; any lower value shows it again and sets its progress,
                // so each new navigation brings the bar back.
                if (newProgress == 100) {
                    myProgressBar.setVisibility(View.GONE);
                } else {
                    myProgressBar.setVisibility(View.VISIBLE);
                    myProgressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    /**
     * 绑定监听
     */
    @Override
    protected void setListener() {
        //打开VIP客服消息页
        cs_imageview_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The message page address is built from the game id, the static user name and the
                // stored zone id, which defaults to empty when none is saved.
                String url = "https://sdk.example/h5/vip_kefu_message.php?game_id=" + CSGameSDK.mGameParams.getGameId()
                        + "&username=" + CSGameSDK.userName + "&sid=" + SharedPreferenceUtil.getPreference(getContext(), "cs_zone_id", "");
                // Opens a separate CSFloatWebview with params "other" on top; this dialog is not
                // dismissed here.
                CSFloatWebview csFloatWebview = new CSFloatWebview(mContext, url, "VIP美女客服", "other");
                csFloatWebview.show();
            }
        });
        relativeLayout_titlebar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For title "公告详情", back always closes. For "消息", it closes only when there is no
                // URL yet or the current URL contains "h5/sdk/msg_list"; otherwise it reloads mURL
                // rather than walking history. For example, from a detail page, one back reloads
                // mURL, and a second back closes if mURL itself contains that path. Any other
                // title goes back through history and closes once none is left.
                if ("公告详情".equals(mTitle)) {
                    dismiss();
                } else if ("消息".equals(mTitle)) {
                    if (cs_float_webview.getUrl() == null || cs_float_webview.getUrl().contains("h5/sdk/msg_list")) {
                        dismiss();
                    } else {
                        cs_float_webview.loadUrl(mURL);
                    }
                } else {
                    if (cs_float_webview.canGoBack()) {
                        cs_float_webview.goBack();
                    } else {
                        dismiss();
                    }
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Repeats the title-bar back rules for the hardware back key, so the two blocks must be
        // changed together; returning true consumes the key, so the default dialog handling does
        // not also close it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ("公告详情".equals(mTitle)) {
                dismiss();
            } else if ("消息".equals(mTitle)) {
                if (cs_float_webview.getUrl() == null || cs_float_webview.getUrl().contains("h5/sdk/msg_list")) {
                    dismiss();
                } else {
                    cs_float_webview.loadUrl(mURL);
                }
            } else {
                if (cs_float_webview.canGoBack()) {
                    cs_float_webview.goBack();
                } else {
                    dismiss();
                }
            }
            return true;
        }
        // Keys other than back fall through to the default dialog handling.
        return super.onKeyDown(keyCode, event);
    }
}

/*
 * Shows the player's page full-screen in a WebView, for the user passed to the constructor.
 * initView builds the page: it wires a WebViewUpload for progress and file choosing, exposes a
 * CSFloatJSImpl to the page's script, and loads the URL with the user's name, token, game id and a
 * seconds timestamp. The host activity has to pass its activity results to uploadFile, so that a
 * picked file reaches the chooser made by the latest initView. Dismissing the dialog, by any
 * route, hands control back to CSFloatViewManager.
 */
package com.cs.master.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.cs.csgamesdk.util.ResourceUtil;
import com.cs.master.entity.user.CSMasterGotUserInfo;
import com.cs.master.http.CSMasterHttp;
import com.cs.master.utils.ConfigUtil;

/**
 * The float ball's menu: the player's page (URL_FLOAT) in a WebView with the CSFloatJSImpl bridge
 * and the image chooser of WebViewUpload. Closing it shows the ball again.
 */
public class CSPopupDialog extends Dialog {

    private Activity mActivity;
    private CSMasterGotUserInfo userInfo;
    /**
     * Null until initView runs, and replaced on each later call, so uploadFile only reaches the
     * chooser of the page built last.
     */
    private WebViewUpload webViewUpload;

    public CSPopupDialog(Activity activity, CSMasterGotUserInfo userInfo) {
        // The theme is looked up by resource name at runtime, as are the layout and view ids
        // below.
        super(activity, ResourceUtil.getStyleId(activity, "PopupDialogStyle"));
        mActivity = activity;
        this.userInfo = userInfo;
        // Set once here, so every dismissal of this dialog calls showFloatView with the activity
        // given at construction.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                CSFloatViewManager.getInstance().showFloatView(mActivity);
            }
        });
    }

    /**
     * Builds the page anew, so each opening loads the current state.
     */
    public void initView() {
        setContentView(ResourceUtil.getLayoutId(mActivity, "csgame_popup_dialog"));
        WebView webView = (WebView) findViewById(ResourceUtil.getId(mActivity, "popup_webview"));
        ProgressBar bar = (ProgressBar) findViewById(ResourceUtil.getId(mActivity, "popup_progress"));
        WebSettings settings = webView.getSettings();
        // The page can only call the JSImpl object through script, and DOM storage lets it keep
        // data in localStorage.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webViewUpload = new WebViewUpload(bar, mActivity);
        webView.setWebChromeClient(webViewUpload);
        // A plain WebViewClient keeps link navigation inside this WebView rather than passing it
        // to an outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.addJavascriptInterface(new CSFloatJSImpl(mActivity, this), "JSImpl");
        // URL_FLOAT is joined as is, so it has to end where a query parameter can follow. Name and
        // token are Uri-encoded but gid is not. The time is in whole seconds, for example 12345678
        // ms gives 12345.
        webView.loadUrl(CSMasterHttp.URL_FLOAT
                + "username=" + Uri.encode(userInfo.getUserName())
                + "&token=" + Uri.encode(userInfo.getToken())
                + "&gid=" + ConfigUtil.getAppgameAppId(mActivity)
                + "&time=" + System.currentTimeMillis() / 1000);

        // The window is sized after setContentView. Top-left gravity with MATCH_PARENT on both
        // axes makes the dialog fill its window.
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.LEFT | Gravity.TOP;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
    }

    /**
     * The chooser's result (request 10001) for the page's file input.
     */
    public void uploadFile(int requestCode, int resultCode, Intent data) {
        // The request-code check ignores other activity results, and before initView there is no
        // chooser to answer.
        if (webViewUpload != null && requestCode == WebViewUpload.REQUEST_CODE) {
            webViewUpload.uploadImgFromSysPhotos(resultCode, data);
        }
    }
}

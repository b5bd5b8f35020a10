/*
 * Shows a web page for either customer service or the appeal center, chosen by the "type" intent
 * extra. processLogic posts the game id to a server endpoint and parses the reply with fastjson.
 * In the customer-service case it appends the game id and the stored user, zone and role values as
 * query parameters before loading the page. loadWebview configures the WebView and attaches a
 * client that keeps navigation inside it. It also attaches a WebViewUpload chrome client that
 * receives the progress bar and whose picker result comes back through onActivityResult. The back
 * key steps back through web history before leaving the activity.
 */
package com.cs.csgamesdk.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cs.csgamesdk.entity.KefuInfoData;
import com.cs.csgamesdk.http.response.KefuInfoResponse;
import com.cs.csgamesdk.http.utils.CSGameSDKMasterAsyTask;
import com.cs.csgamesdk.http.utils.CSMasterHttpCallBack;
import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.ui.BaseActivity;

import java.util.HashMap;
import java.util.Map;

public class CSServerActivity extends BaseActivity {

    private RelativeLayout relativeLayout_titlebar_back;
    private WebView mWebView;
    private Context context;
    private String url;
    private ProgressBar bar;
    /**
     * Created in loadWebview and null until then, which is why onActivityResult checks it.
     */
    private WebViewUpload chromeClient;
    private TextView txt_floatmenu_title;

    @Override
    protected void getExtraParams() {
    }

    @Override
    protected void loadViewLayout() {
        setContentView("cs_webview_server");
    }

    @Override
    protected void findViewById() {
        mWebView = (WebView) findViewById("server_webview");
        relativeLayout_titlebar_back = (RelativeLayout) findViewById("relativeLayout_titlebar_back");
        bar = (ProgressBar) findViewById("myProgressBar");
        txt_floatmenu_title = (TextView) findViewById("txt_floatmenu_title");
    }

    @Override
    protected void processLogic() {
        // Any other value, or none, leaves the layout's title. Because the response handling tests
        // type again, no page is loaded in that case.
        final String type = getIntent().getStringExtra("type");
        if ("kefu".equals(type)) {
            txt_floatmenu_title.setText("游戏客服");
        } else if ("shensu".equals(type)) {
            txt_floatmenu_title.setText("申诉中心");
        }
        Map<String, Object> params = new HashMap<>();
        params.put("game_id", CSGameSDK.mGameParams.getGameId());
        params.put("sdk_version", "2.1.8");

        CSGameSDKMasterAsyTask.newInstance().doPost(this, "https://sdk.example/api/sdk/v1/kefu_info.php", params, null, false, new CSMasterHttpCallBack() {

            @Override
            public void onResponse(String response) {
                try {
                    KefuInfoResponse kefuInfoResponse = JSON.parseObject(response, KefuInfoResponse.class);
                    // Only status "1" is handled. Other statuses, a missing data object or any
                    // parse error leave the page blank, because the catch block ignores the
                    // exception.
                    if ("1".equals(kefuInfoResponse.getStatus())) {
                        KefuInfoData kefuInfoData = kefuInfoResponse.getData();
                        if ("kefu".equals(type) && kefuInfoData.getKefuAddr() != null) {
                            url = kefuInfoData.getKefuAddr().getContent();
                            if (!TextUtils.isEmpty(url)) {
                                // Chooses "?" or "&" so the extra parameters also work on an
                                // address that already has a query. For example, ".../chat"
                                // becomes ".../chat?gid=…" and ".../chat?a=1" becomes
                                // ".../chat?a=1&gid=…".
                                if (!url.contains("?")) {
                                    url = url + "?gid=" + CSGameSDK.mGameParams.getGameId() +"&username="+ SharedPreferenceUtil.getPreference(CSServerActivity.this, "userName", "")
                                            + "&sid=" + SharedPreferenceUtil.getPreference(CSServerActivity.this, "cs_zone_id", "")
                                            +"&role_name="+ SharedPreferenceUtil.getPreference(CSServerActivity.this, "cs_role_name", "")
                                            +"&role_level="+ SharedPreferenceUtil.getPreference(CSServerActivity.this, "cs_role_level", "")
                                            +"&role_id="+ SharedPreferenceUtil.getPreference(CSServerActivity.this, "cs_role_id", "");
                                } else {
                                    url = url + "&gid=" + CSGameSDK.mGameParams.getGameId() +"&username="+ SharedPreferenceUtil.getPreference(CSServerActivity.this, "userName", "")
                                            + "&sid=" + SharedPreferenceUtil.getPreference(CSServerActivity.this, "cs_zone_id", "")
                                            +"&role_name="+ SharedPreferenceUtil.getPreference(CSServerActivity.this, "cs_role_name", "")
                                            +"&role_level="+ SharedPreferenceUtil.getPreference(CSServerActivity.this, "cs_role_level", "")
                                            +"&role_id="+ SharedPreferenceUtil.getPreference(CSServerActivity.this, "cs_role_id", "");
                                }

                            }
                            loadWebview(url);
                        } else if ("shensu".equals(type) && kefuInfoData.getAppealAddr() != null) {
                            // The appeal address is loaded exactly as returned, without the user
                            // and role parameters.
                            url = kefuInfoData.getAppealAddr().getContent();
                            loadWebview(url);
                        }
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * Toggles the hide-navigation, fullscreen and immersive-sticky flags with XOR, so each call
     * flips them. Each flag is touched only on API levels that define it. The immersive check
     * looks at whether the sticky bit is already set, and it only decides which message is logged.
     */
    public void toggleHideyBar() {
        int uiOptions = getWindow().getDecorView().getSystemUiVisibility();
        int newUiOptions = uiOptions;
        boolean isImmersiveModeEnabled =
                ((uiOptions | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) == uiOptions);
        if (isImmersiveModeEnabled) {
            Log.e("TAG", "Turning immersive mode mode off. ");
        } else {
            Log.e("TAG", "Turning immersive mode mode on.");
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            newUiOptions ^= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            newUiOptions ^= View.SYSTEM_UI_FLAG_FULLSCREEN;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            newUiOptions ^= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        getWindow().getDecorView().setSystemUiVisibility(newUiOptions);
    }

    @Override
    protected void setListener() {
        relativeLayout_titlebar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 监听返回键，网页可后退时先后退
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the key after goBack. Only when there is no history does the default handling
        // close the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Applies the settings before loadUrl and attaches the clients after it. Each call builds a
     * new WebViewUpload and replaces chromeClient.
     */
    public void loadWebview(String url) {
        // 使用WebSettings类来对WebView进行配置
        WebSettings webSetting = mWebView.getSettings();
        // 设置WebView属性，能够执行JavaScript脚本
        webSetting.setJavaScriptEnabled(true);
        //设置布局方式
        webSetting.setLoadWithOverviewMode(true);
        //设置自适应屏幕，两者合用
        webSetting.setUseWideViewPort(true);
        //缩放操作
        webSetting.setSupportZoom(true);
        webSetting.setSupportMultipleWindows(true);
        webSetting.setBlockNetworkImage(false);// 是否显示图片
        webSetting.setDomStorageEnabled(true);
        mWebView.setVerticalScrollBarEnabled(true);
        mWebView.setHorizontalScrollBarEnabled(true);
        // Pages are always fetched from the network, never from the cache.
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSetting.setAllowFileAccess(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The MIXED_CONTENT_ALWAYS_ALLOW is potentially unsafe as it allow a secure origin to load content from any other origin even if that origin is insecure.
            // This is the least secure mode of operation for the WebView so you should only use this if you have no other choice
            webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        mWebView.loadUrl(url);

        // 使用自定义WebViewClient
        mWebView.setWebViewClient(new WebViewClient() {

            /**
             * 跳转链接
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads the new address in this same WebView instead of an external browser.
                // Returning false also lets the WebView handle the navigation itself.
                view.loadUrl(url);
                return false;
            }

            /**
             * SSL证书错误时取消加载
             */
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error stops the load instead of proceeding.
                handler.cancel();
            }

            /**
             * 加载资源
             */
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

        // The chrome client is given the progress bar and this activity.
        chromeClient = new WebViewUpload(bar, this);
        mWebView.setWebChromeClient(chromeClient);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for request code 10001 go to the chrome client's uploadImgFromSysPhotos, and
        // only when a client exists. Every result also goes to the superclass.
        if (requestCode == 10001) {
            if (null != chromeClient) {
                chromeClient.uploadImgFromSysPhotos(resultCode, data);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}

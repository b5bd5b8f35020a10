package com.cs.csgamesdk.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.csgamesdk.http.httplibrary.RequestParams;
import com.cs.csgamesdk.http.progress.DefaultHttpProgress;
import com.cs.csgamesdk.http.work.JHttpClient;
import com.cs.csgamesdk.http.work.ProgressDataCallback;
import com.cs.csgamesdk.js.CSJSImpl;
import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.util.CommonUtil;
import com.cs.csgamesdk.util.DeviceManager;
import com.cs.csgamesdk.util.DevicesUtil;
import com.cs.csgamesdk.util.HttpUtils;
import com.cs.csgamesdk.util.OaIdUtils;
import com.cs.csgamesdk.util.ResourceUtil;
import com.cs.csgamesdk.util.ToutiaoSDKUtil;
import com.cs.csgamesdk.util.UniqueIDUtil;
import com.swiftfintech.pay.MainApplication;
import com.swiftfintech.pay.activity.PayPlugin;
import com.swiftfintech.pay.bean.RequestMsg;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class CSGameWebviewActivity extends Activity {

    /**
     * Full payment page address, built once in initData from the Intent extras and loaded in
     * onCreate.
     */
    private String webUrl;
    private WebView contentWebView;
    private CSJSImpl jsImpl;
    private boolean isCreateorder = false;// 是否创建订单
    /**
     * Close button from the layout; tapping it finishes the activity, and it is made visible when
     * an alipay link is launched.
     */
    private TextView cancel;
    private TextView tv_title;// 中间标题

    //传递过来的参数
    private String userName;  //用户名
    /**
     * Read from the total_fee extra and sent as amount both in the page query and in the
     * miniAppPay form.
     */
    private String amount; //金额
    private String gameId; //游戏ID
    /**
     * Read from the server extra and sent as _server in both requests.
     */
    private String zoneId; //区服ID
    private String _server_name; //区服name
    private String extraData; //透传参数
    /**
     * Read from the game extra; in this class it is used only by miniAppPay, where it becomes the
     * game parameter.
     */
    private String gameAlias; //游戏别名

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any direction other than portrait from CommonUtil falls back to landscape, and the
        // request passes through the API 26 guard in setRequestedOrientation below.
        if (CommonUtil.getScreenDirection(this) == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        // Window features must be requested before content is added, so this runs before initView
        // calls setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Hides the status and navigation bars while letting the layout extend underneath them.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        // Order matters: initData fills webUrl, and initView creates contentWebView, before
        // loadUrl uses both.
        initData();
        initView();
        System.out.println("webUrl:" + webUrl);
        contentWebView.loadUrl(webUrl);

        contentWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // A URL containing last_server.php is treated as the end of the flow, and the
                // activity closes without loading it.
                if (url.contains("last_server.php")) {
                    finish();
                    return true;
                }

                // The alipay prefix also covers alipays:. On a successful launch the external app
                // takes over and this activity finishes; if startActivity throws, the error is
                // only logged and the page stays open.
                if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        cancel.setVisibility(View.VISIBLE);
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("tag", e.toString());
                    }
                    return true;
                }
                if (url.startsWith("weixin://wap/pay?")) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        // Marks the hand-off so that onResume closes this activity once the user
                        // returns from the external app.
                        isCreateorder = true;
                    } catch (ActivityNotFoundException e) {
                        //未安装微信
                        Log.e("tag open", e.toString());
                        // No installed app handles the scheme, so the user is told and the
                        // activity closes.
                        Toast.makeText(CSGameWebviewActivity.this, "请安装微信后再试", Toast.LENGTH_SHORT).show();
                        finish();
                    } catch (Exception e) {
                        // Any other launch failure is only logged, and the page stays open.
                        Log.e("tag open wx", e.toString());
                    }
                    return true;
                }
                if (url.startsWith("mqqapi://forward/url?")) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {

                    }
                    // Launch failures for this scheme are swallowed without logging; the link is
                    // consumed either way.
                    return true;
                }
                if (url.startsWith("http") || url.startsWith("https")) {
                    // Plain web links load in this same view; because the method returns true, the
                    // WebView does not load them a second time.
                    view.loadUrl(url);
                    return true;
                }

                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // The default WebViewClient implementation cancels the load, so a page with a
                // certificate error stops; here the error is only logged.
                super.onReceivedSslError(view, handler, error);
                Log.e("onReceivedSslError", "" + error.toString());
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                Log.e("onReceivedError", "errorCode:" + errorCode + "  description:" + description + " failingUrl:" + failingUrl);
                // Only ERR_CACHE_MISS closes the activity; other load errors are logged and the
                // page stays.
                if (description.contains("ERR_CACHE_MISS")) {
                    finish();
                }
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


    }
    public static boolean isAliPayInstalled(Context context) {
        boolean flag = false;
        try {
            Uri uri = Uri.parse("alipays://platformapi/startApp");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            ComponentName componentName = intent.resolveActivity(context.getPackageManager());
            flag = componentName != null;//存在支付宝 flag=true
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    private void initView() {
        // Layout and view ids are looked up by name through ResourceUtil, so the cs_pay_webview
        // layout must provide webview and cs_close ids.
        setContentView(ResourceUtil.getLayoutId(this, "cs_pay_webview"));
        contentWebView = (WebView) findViewById(ResourceUtil.getId(this, "webview"));
        cancel = (TextView) findViewById(ResourceUtil.getId(this, "cs_close"));

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CSGameWebviewActivity.this.finish();

            }
        });

        // Script must be enabled both for the page and for the CSImpl bridge added below.
        contentWebView.getSettings().setJavaScriptEnabled(true);
        contentWebView.getSettings().setAllowFileAccess(true);
        // Zero alpha makes the view background show through wherever the page does not paint.
        contentWebView.setBackgroundColor(Color.parseColor("#00000000"));
        contentWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // Renders page text at 95% of its normal size.
        contentWebView.getSettings().setTextZoom(95);


        jsImpl = new CSJSImpl(this, contentWebView);
        // Page script reaches jsImpl as window.CSImpl; CSJSImpl receives both this activity and
        // the WebView.
        contentWebView.addJavascriptInterface(jsImpl, "CSImpl");


    }

    /**
     * Inner helper that shows a given string in an alert dialog owned by this activity.
     */
    @SuppressLint("JavascriptInterface")
    class Handler {
        public void show(String data) {
            new AlertDialog.Builder(CSGameWebviewActivity.this).setMessage(data).create().show();
        }
    }


    /**
     * Creates an order by form post and starts a mini-program payment from the reply. The form
     * carries the order fields from the Intent, the app name and package, and a nested JSON data
     * field of device identifiers. If building that JSON throws, data is left out and the post
     * still goes ahead. The reply must have tokenId, openAppId, miniAppId and a numeric
     * miniProgramType; a missing key or a non-numeric type throws, is logged, and no payment
     * starts.
     */
    public void miniAppPay() {
        String imie = DeviceManager.getInstance().getImei(this);
        com.cs.csgamesdk.http.httplibrary.RequestParams params = new com.cs.csgamesdk.http.httplibrary.RequestParams();
        params.put("uni", imie);
        params.put("username", userName);
        params.put("pid", "321");
        params.put("amount", amount);
        params.put("_server", zoneId);
        params.put("extra_info", extraData);
        params.put("json", "2");
        params.put("paymode", "1");
        params.put("game", gameAlias);
        params.put("device_info", "AND_SDK");
        params.put("mch_app_name", DevicesUtil.getAppName(CSGameWebviewActivity.this));
        params.put("mch_app_id", DevicesUtil.getPackgeName(CSGameWebviewActivity.this));

        JSONObject jsonObject = new JSONObject();
        try {
        jsonObject.put("referer", CSGameSDK.mGameParams.getReferer());

            jsonObject.put("package", DevicesUtil.getPackgeName(CSGameWebviewActivity.this));
            jsonObject.put("appId", ToutiaoSDKUtil.getAdid(CSGameWebviewActivity.this));
            jsonObject.put("appKey", ToutiaoSDKUtil.getAppkey(CSGameWebviewActivity.this));

            String device_imei = DeviceManager.getInstance().getImei(CSGameWebviewActivity.this);
            // When the IMEI is unavailable, a generated unique ID is sent in its place.
            if (TextUtils.isEmpty(device_imei)) {
                device_imei = UniqueIDUtil.getUniqueId(CSGameWebviewActivity.this);
            }
            jsonObject.put("imei", device_imei);

            jsonObject.put("device_oaid", OaIdUtils.getOAID());

            jsonObject.put("serial", DevicesUtil.getSerialNumber());
            jsonObject.put("openudid", DevicesUtil.getAndroidId(CSGameWebviewActivity.this));
            params.put("data", jsonObject.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }


        // DefaultHttpProgress shows a progress indicator while the post runs; only onSuccess is
        // overridden here.
        JHttpClient.post(CSGameWebviewActivity.this, "https://sdk-host.example" + "/pay.php", params, String.class, new ProgressDataCallback<String>(new DefaultHttpProgress(this, "创建订单...")) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String tokenId = jsonObject.getString("tokenId");
                    String openAppId = jsonObject.getString("openAppId");
                    String miniAppId = jsonObject.getString("miniAppId");
                    String miniProgramType = jsonObject.getString("miniProgramType");
                    RequestMsg msg = new RequestMsg();
                    msg.setTokenId(tokenId);
                    msg.setAppId(openAppId);
                    msg.setMiniProgramId(miniAppId);
                    // Integer.valueOf throws for a non-numeric string, and the catch below turns
                    // that into a log entry.
                    msg.setMiniProgramType(Integer.valueOf(miniProgramType));
                    msg.setTradeType(MainApplication.PAY_MINI_PROGRAM);
                    PayPlugin.unifiedH5Pay(CSGameWebviewActivity.this, msg);

                } catch (Exception e) {
                    Log.e("tag", e.toString());
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (isCreateorder) {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back with history: if the current page starts with one of the three cashier prefixes
        // below, the activity closes instead of stepping back; on any other page the WebView goes
        // back one step.
        if (keyCode == KeyEvent.KEYCODE_BACK && contentWebView.canGoBack()) {
            String backUrl = contentWebView.getUrl();
            if (backUrl.startsWith("https://mclient.alipay.com/service/rest.htm?") || backUrl.startsWith("https://mclient.alipay.com/cashier/mobilepay.htm?")
                || backUrl.startsWith("https://statecheck.swiftpass.cn/pay/wappay?token_id")) {
                finish();
            } else {
                contentWebView.goBack();
            }
            return true;
        }
        // Back with no history closes the activity; other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        Log.e("tag", "Pay onDestroy");
        super.onDestroy();
        // The view is torn down after super.onDestroy and the field is cleared, so later code
        // cannot reach the destroyed WebView through it.
        contentWebView.removeAllViews();
        contentWebView.destroy();
        contentWebView = null;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // With no result Intent, the activity stays open and super is not called.
        if (data == null) {
            return;
        }
        // Reads the resultCode extra, not the resultCode argument. A case-insensitive "success"
        // shows the paid toast; anything else, including empty or missing, shows the not-paid
        // toast. The activity finishes in both cases.
        String respCode = data.getExtras().getString("resultCode");
        if (!TextUtils.isEmpty(respCode) && respCode.equalsIgnoreCase("success")) {
            Toast.makeText(this, "支付成功", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, "未支付", Toast.LENGTH_LONG).show();
        }
        super.onActivityResult(requestCode, resultCode, data);
        finish();
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // On API level 26 the platform throws when a translucent or floating activity asks for a
        // fixed orientation, so on that level such a request is only logged and dropped.
        if (Build.VERSION.SDK_INT == 26) {
            if (isTranslucentOrFloating()) {
                Log.e("tag", "setRequestedOrientation触发异常");
                return;
            }
        }
        super.setRequestedOrientation(requestedOrientation);
    }

    /**
     * Reads the window style through reflection on internal framework classes and calls
     * ActivityInfo's hidden static check. Any failure, such as a missing field or a blocked
     * method, yields false, and the orientation request then goes ahead.
     */
    private boolean isTranslucentOrFloating() {
        boolean isTranslucentOrFloating = false;
        try {
            int[] styleableRes = (int[]) Class.forName("com.android.internal.R$styleable").getField("Window").get(null);
            final TypedArray ta = obtainStyledAttributes(styleableRes);
            Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
            m.setAccessible(true);
            isTranslucentOrFloating = (boolean) m.invoke(null, ta);
            m.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();

        }
        return isTranslucentOrFloating;
    }

    /**
     * @Description: 初始化数据
     * @return: void
     */
    private void initData() {
        // A missing extra comes back as null and goes into the map as null.
        Intent intent = getIntent();
        userName = intent.getStringExtra("userName");
        amount = intent.getStringExtra("total_fee");
        gameId = intent.getStringExtra("gameID");
        zoneId = intent.getStringExtra("server");
        _server_name = intent.getStringExtra("_server_name");
        extraData = intent.getStringExtra("extra_info");
        gameAlias = intent.getStringExtra("game");

        Map<String, String> map = new HashMap<String, String>();
        map.put("username", userName);
        map.put("amount", amount);
        map.put("gid", gameId);
        // union is a fixed value added to every page request.
        map.put("union", "1");
        map.put("_server", zoneId);
        map.put("_server_name", _server_name);
        map.put("extra_info", extraData);
        map.put("role_id", intent.getStringExtra("role_id"));
        map.put("role", intent.getStringExtra("role"));

        //当前安卓手机安装支付宝应用
        if (CSGameSDK.mGameParams.isSdk_zhaoshang_alipay_open()  && isAliPayInstalled(this)) {
            //sdk_ver  固定等于  2.1.7
            map.put("sdk_ver","2.1.7");
        }

        // Fixed cp value. With the conditional sdk_ver above, the map now holds ten or eleven
        // keys.
        map.put("cp", "9377");

        //将Map存储的键值对，取出存到Set集合中
        Set<Map.Entry<String, String>> entrySet = map.entrySet();
        //通过迭代器遍历Set集合
        // 获取迭代器
        Iterator<Map.Entry<String, String>> it = entrySet.iterator();
        //通过循环获取键值
        //判断迭代器中有没有元素
        while (it.hasNext()) {
            //获取迭代器中的每一个元素
            Map.Entry<String, String> me = it.next();
            //通过每一个元素获取键值(key)
            String mapKey = me.getKey();
            //通过每一个元素获取对应value
            String mapValue = me.getValue();
            // The loop only prints each pair to standard output; it does not change the map.
            System.out.println(mapKey + ":" + mapValue);
        }

        // HashMap gives no key order, so parameter order in the query string is not fixed; for
        // example, amount may come before or after username.
        webUrl = "https://sdk-host.example/pay_v2.php" + "?" + HttpUtils.getRequestData(map, "utf-8");
    }
}

/*
 * Hosts the game: onCreate starts the CSMaster SDK, shows the splash dialog, hides the system bars
 * and checks for an APK update, and the game engine is built in initEngine only when that check
 * reports value 1. Once the engine is loaded (isLoad), lifecycle calls go to both the SDK and the
 * engine plugin, and focus changes are sent to script through ConchJNI. The static alert helpers
 * and the permission callback run on JSBridge.m_Handler and use JSBridge.mMainActivity, which
 * onCreate sets. Network checks, a settings prompt and a web-page dialog are exposed for other
 * code.
 */
package demo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;

import com.cs.master.callback.CSMasterCallBack;
import com.cs.master.callback.CSMasterInitCallBack;
import com.cs.master.entity.CSMasterErrorInfo;
import com.cs.master.entity.user.CSMasterGotUserInfo;
import com.lib.csmaster.sdk.CSMasterSDK;
import com.util.ComUtil;

import game.util.CallJsUtil;
import game.util.GameUtils;
import game.util.JsCallJavaFunc;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;

import eldetia.autoupdateversion.AutoUpdateAPK;
import eldetia.game.IMarket.IPlugin;
import eldetia.game.IMarket.IPluginRuntimeProxy;
import eldetia.game.Market.GameEngine;
import eldetia.game.browser.ConchJNI;
import eldetia.game.config.config;

import org.json.JSONException;
import org.json.JSONObject;

import lanvoMex.SDKManager;

public class MainActivity extends Activity {
    /**
     * Request code that makes onActivityResult run the update check again; settingNetwork passes
     * its nType as the request code, so calling it with this value retries the check after the
     * settings screen returns.
     */
    public static final int AR_CHECK_UPDATE = 1;
    /**
     * Shared by every alertNoNet call: the builder is created once, and alert holds the last
     * dialog shown so closeAlert can hide it.
     */
    private static AlertDialog alert;
    private static AlertDialog.Builder builder;
    public static SplashDialog mSplashDialog = null;// 闪屏视频页面
    private IPlugin mPlugin = null;
    private IPluginRuntimeProxy mProxy = null;
    /**
     * Becomes true only in initEngine; until then mPlugin is null, so onResume, onPause and
     * onDestroy skip the engine calls.
     */
    boolean isLoad = false;
    boolean isExit = false;
    private long lastBack = 0;

    /**
     * 初始化SDK
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An instance that is not the root of its task closes here, before any SDK, splash or
        // engine setup.
        if (!isTaskRoot()) {
            finish();
            return;
        }
        //初始化sdk
        CSMasterSDK.getInstance().initGameActivity(this, new CSMasterInitCallBack() {
            @Override
            public void onInitSucces(int code, String msg) {
                Log.e("tag", "初始化成功 code:" + code + " msg:" + msg);
                SDKManager.isInitOK = true;
            }

            @Override
            public void onInitFail(int code, String msg) {
                Log.e("tag", "初始化失败 code:" + code + " msg:" + msg);
                SDKManager.isInitOK = false;
            }
        });
        CSMasterSDK.getInstance().onCreate(this);

        // requestFeature has to happen before any content is set; the content view is only set
        // later, in initEngine.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Static reference used by alertNoNet and onRequestPermissionsResult, so those must not
        // run before this line.
        JSBridge.mMainActivity = this;

        //1初始化视频
        mSplashDialog = new SplashDialog(MainActivity.this);
        mSplashDialog.showSplash();
        //2隐藏状态栏
        hideBottomNav(this);
        // The engine is not started here; it is started only from the callback of this update
        // check.
        checkApkUpdate(MainActivity.this);

        //注册切换账号回调函数
        CSMasterSDK.getInstance().setFloatViewSwitchAccountListener(
                this, new CSMasterCallBack<CSMasterGotUserInfo>() {
                    @Override
                    public void onSuccess(CSMasterGotUserInfo csMasterGotUserInfo) {
                        // On a switch, the stored user info is replaced and script is told "true";
                        // on failure the info is cleared and an empty string is sent.
                        GameUtils.clientVO.setUserInfo(csMasterGotUserInfo);//更新数据
                        CallJsUtil.switchAccountBack("true");
                    }

                    @Override
                    public void onFailed(CSMasterErrorInfo error) {
                        GameUtils.clientVO.setUserInfo(null);
                        CallJsUtil.switchAccountBack("");
                    }
                });
    }

    /**
     * 初始化游戏引擎
     */
    public void initEngine() {
        //2 获取游戏引擎的上下文代理
        mProxy = new RuntimeProxy(this);
        //3 初始化定时器、渲染、js
        mPlugin = new GameEngine(this);
        // The proxy is set before any option or init call, so the engine has its runtime context
        // from the start.
        mPlugin.game_plugin_set_runtime_proxy(mProxy);
        //4 设置游戏的参数
        mPlugin.game_plugin_set_option("localize", "false");
        //服务器的url地址
        mPlugin.game_plugin_set_option("gameUrl", "https://cdn.example/game/index.js");

        //6 初始化游戏引擎
        mPlugin.game_plugin_init(3);
        isLoad = true;

        //7 获取游戏视图
        View v = (View) mPlugin.game_plugin_get_view();
        //8设置屏幕内容保持
        v.setKeepScreenOn(true);//播放中禁止锁屏
        // The engine's view replaces the window content, so the screen shows the game from here
        // on.
        setContentView(v);
        //9检查网络连接
        isOpenNetwork(this);
    }

    ////////////////////////////////////////////////检测网络是否可用///////////////////////////////////////
    public boolean isOpenNetwork(Context context) {
        // When the config turns network checking off, this reports the network as available
        // without asking the system.
        if (!config.GetInstance().m_bCheckNetwork) {
            return true;
        }

        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean isNetWorkAvailable = true;
        // No active network, or one that is not available or not connected, counts as unavailable.
        if (connManager.getActiveNetworkInfo() == null || !connManager.getActiveNetworkInfo().isAvailable()
                || !connManager.getActiveNetworkInfo().isConnected()) {
            // 网络不可用
            isNetWorkAvailable = false;
        }

        return isNetWorkAvailable;
    }

    public void settingNetwork(final Context context, final int nType) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("连接失败，请检查网络或与开发商联系").setMessage("是否对网络进行设置?");
        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    Intent intent;
                    // The SDK string is parsed as an integer; above level 10 the generic
                    // wireless-settings action is used, otherwise the settings component is named
                    // directly. Any failure, including a context that is not an Activity, is only
                    // printed.
                    if (Integer.valueOf(android.os.Build.VERSION.SDK) > 10) {
                        intent = new Intent(
                                android.provider.Settings.ACTION_WIRELESS_SETTINGS);
                    } else {
                        intent = new Intent();
                        ComponentName comp = new ComponentName(
                                "com.android.settings",
                                "com.android.settings.WirelessSettings");
                        intent.setComponent(comp);
                        intent.setAction("android.intent.action.VIEW");
                    }
                    ((Activity) context).startActivityForResult(intent, nType);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        // Choosing "否" closes the dialog and also finishes the activity the dialog was shown in.
        builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                ((Activity) context).finish();
            }
        });
        // 点击对话框外部时不关闭
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    ///////////////////////////////////////////////////////////////检查版本信息//////////////////////////////////////////////
    public void checkApkUpdate(Context context, ValueCallback<Integer> valueCallback) {
        // With no network neither branch runs, so the callback is not called at all.
        if (ComUtil.isOpenNetwork(context)) {
            String isAutoUpdate = config.GetInstance().getProperty("IsHandleUpdateAPK", "0");
            // IsHandleUpdateAPK defaults to "0", which hands 1 straight to the callback, the value
            // callers read as "no update"; any other value passes AutoUpdateAPK's result through
            // unchanged.
            if (!"0".equals(isAutoUpdate)) {
                Log.e("0", "==============Java流程 checkApkUpdate");
                // 检查是否有更新
                new AutoUpdateAPK(context, (Integer integer) -> {
                    Log.e("", ">>>>>>>>>>>>>>>>>>");
                    valueCallback.onReceiveValue(integer);
                });
            } else {
                Log.e("0", "==============Java流程 checkApkUpdate 不许要自己管理update");
                valueCallback.onReceiveValue(1);
            }
        }
    }

    public void checkApkUpdate(Context context) {
        // Cleared once the check is done, so later calls, such as the one from onActivityResult,
        // do nothing.
        if (SDKManager.isCheckApk) {
            if (ComUtil.isOpenNetwork(context)) {
                // The config has to be loaded here, before the overload below reads
                // IsHandleUpdateAPK from it.
                InputStream inputStream = this.getClass().getResourceAsStream("/assets/" + "config.ini");
                config.GetInstance().init(inputStream);

                this.checkApkUpdate(context, (Integer integer) -> {
                    // 1 starts the engine; any other value closes the activity. For example,
                    // IsHandleUpdateAPK "0" yields 1 and the game loads.
                    if (integer == 1) {
                        Log.i("test", "checkApkUpdate 完成检测，无版本更新，请求登录");
                        SDKManager.isCheckApk = false;
                        // 初始化
                        this.initEngine();
                    } else {
                        Log.i("test", "checkApkUpdate 完成检测，无版本更新完成，退出程序重新安装");
                        finish();
                    }
                });
            } else {
                // Without a network the engine is not started here; SDKManager.checkUpdateOver is
                // called instead.
                Log.i("test", "checkApkUpdate 没有网络，忽略检测更新，请求登录");
                SDKManager.isCheckApk = false;
                SDKManager.checkUpdateOver();
            }
        }
    }

    /////////////////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    protected void onStart() {
        CSMasterSDK.getInstance().onStart(MainActivity.this);
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!isLoad) {
            return;
        }
        CSMasterSDK.getInstance().onResume(MainActivity.this);
        mPlugin.game_plugin_onResume();
        // Sends the JSON inside single quotes in a script call, e.g.
        // JsJavaInterface.onWindowFocusChanged('{"focus":false}'); resume sends false and pause
        // sends true.
        if (JsCallJavaFunc.isInit) {
            Log.i("test", "sdk 窗口焦点改变false");
            JSONObject obj = new JSONObject();
            try {
                obj.put("focus", false);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ConchJNI.RunJS("JsJavaInterface.onWindowFocusChanged('" + obj.toString() + "')");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!isLoad) {
            return;
        }
        if (JsCallJavaFunc.isInit) {
            Log.i("test", "sdk 窗口焦点改变true");
            JSONObject obj = new JSONObject();
            try {
                obj.put("focus", true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ConchJNI.RunJS("JsJavaInterface.onWindowFocusChanged('" + obj.toString() + "')");
            // Keeps the calling thread waiting 100 ms between sending the script message and
            // pausing the SDK and engine.
            delay(100);
        }
        CSMasterSDK.getInstance().onPause(MainActivity.this);
        mPlugin.game_plugin_onPause();
    }

    /**
     * Sleeps the current thread; an interruption is printed and the method returns early.
     */
    public void delay(int millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onStop() {
        CSMasterSDK.getInstance().onStop(MainActivity.this);
        super.onStop();
    }

    @Override
    protected void onRestart() {
        CSMasterSDK.getInstance().onRestart(MainActivity.this);
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        CSMasterSDK.getInstance().onDestroy(MainActivity.this);
        super.onDestroy();
        // The plugin exists only after initEngine, so it is destroyed only when isLoad is set.
        if (isLoad) {
            mPlugin.game_plugin_onDestory();
        }

        // The splash dialog is static and may never have been created or may already be closed,
        // hence both checks.
        if (mSplashDialog != null && mSplashDialog.isShowing()) {
            mSplashDialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs before super so a return from the settings screen with this request code repeats
        // the update check.
        if (requestCode == AR_CHECK_UPDATE) {
            this.checkApkUpdate(this);
        }

        super.onActivityResult(requestCode, resultCode, data);
        CSMasterSDK.getInstance().onActivityResult(MainActivity.this, requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        System.out.println("---------onBackPressed-------------------");
        // The back press goes to SDKManager.quit, and super is not called, so the default finish
        // does not happen here.
        SDKManager.quit();
    }

    /**
     * 打开网页
     */
    public void openWb(String url) {
        // Each call builds a new dialog; its close button tells script through
        // CallJsUtil.toCloseWB and then the dialog dismisses itself.
        CPPrivateDialog user = new CPPrivateDialog(this, url, new CPPrivateDialog.CloseWebViewCallBack() {
            @Override
            public void onCloseClick() {
                Log.e("onCloseClick", "用户协议网页被关闭");
                CallJsUtil.toCloseWB();
            }
        });
        user.show();

    }

    /**
     * 隐藏虚拟按键
     */
    public void hideBottomNav(Activity activity) {
        //隐藏虚拟按键(返回键)
        View v = activity.getWindow().getDecorView();
        // The flags are first reset to visible and then set to immersive sticky full screen with
        // the navigation bar hidden.
        v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    /**
     * 获取进程名称
     */
    private static String getProcessName(int pid) {
        BufferedReader reader = null;
        String realMessage = null;
        try {
            // Reads the first line of /proc/<pid>/cmdline; trim also strips the NUL padding, since
            // String.trim removes every char at or below a space. Any error leaves the result
            // null.
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            realMessage = processName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        return realMessage;
    }

    //////////////////////////////////////////////////////提示窗//////////////////////////////////////
    public static void closeAlert() {
        if (alert != null && alert.isShowing()) {
            // The dialog is hidden, not dismissed, so the same object stays in alert.
            alert.hide();
        }
    }

    public static void alertNoNet(ValueCallback<Integer> valueCallback, String title, String message) {
        // The work is posted to JSBridge.m_Handler, so callers on any thread get the dialog built
        // on that handler's thread.
        JSBridge.m_Handler.post(() -> {
            if (builder == null)
                builder = new AlertDialog.Builder(JSBridge.mMainActivity);
            // A null or empty title or message falls back to the built-in text.
            if (title == null || title.isEmpty()) {
                builder.setTitle("网络无法连接");
            } else {
                builder.setTitle(title);
            }

            if (message == null || message.isEmpty()) {
                builder.setMessage("请确认网络状况重试或退出再进游戏");
            } else {
                builder.setMessage(message);
            }
            // Each call sets the buttons again on the shared builder: "重试" passes 1 to this call's
            // callback and "退出" quits through SDKManager.
            alert = builder.setPositiveButton("重试", (DialogInterface dialog, int which) -> {
                valueCallback.onReceiveValue(1);
            })
                    .setNegativeButton("退出", (DialogInterface dialog, int which) -> {
                        SDKManager.quit();
                    }).show();
            // Set after show, so the back key cannot dismiss the dialog without a button choice.
            alert.setCancelable(false);
        });
    }

    //////////////////////////////////////////第三方所需的函数/////////////////////////////////////////////////////////
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        CSMasterSDK.getInstance().onConfigurationChanged(this, newConfig);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        CSMasterSDK.getInstance().onNewIntent(this, intent);
    }

    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        // Posted to JSBridge.m_Handler and forwarded with the stored activity rather than this
        // instance.
        JSBridge.m_Handler.post(new Runnable() {
            @Override
            public void run() {
                CSMasterSDK.getInstance().onRequestPermissionsResult(JSBridge.mMainActivity, requestCode, permissions, grantResults);
            }
        });

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        CSMasterSDK.getInstance().onSaveInstanceState(this, outState);
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }
}

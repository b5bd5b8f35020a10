/*
 * Static entry points that the JS side calls, several of which reply through
 * ExportJavaFunction.CallBackToJS under their own method name. start registers the battery
 * receiver and sends the startup profile. freshReq and unNetWork clear GameUtils.clientRunning and
 * can lead to a page reload through CallJsUtil.javaFresh, and sendUserInfo fills
 * GameUtils.clientVO. Static fields carry state between calls: serverName set by freshReq is
 * echoed in start replies.
 */
package game.util;

import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.util.ComUtil;
import com.util.PhoneInfoUtil;

import demo.JSBridge;
import demo.MainActivity;

import game.cfg.MainifestCfg;
import game.conDef.TAGDef;

import eldetia.game.browser.ExportJavaFunction;

import org.json.JSONException;
import org.json.JSONObject;

import lanvoMex.SDKManager;

public final class JsCallJavaFunc {
    //是否初始化
    public static boolean isInit = false;
    /**
     * Stays true until the first queued start reply runs, so only that reply reports isFirst as
     * true.
     */
    private static boolean isFirst = true;
    private static String value;
    public static String serverName;
    public static boolean isOpenProtoWebView=false;

    //js调用start
    /**
     * 初始化直接调用
     */
    public static void start(String data) {
        isInit = true;
        //解析json
        try {
            JSONObject jb = new JSONObject(data);
            Log.d(TAGDef.TAG_FROM_JS, "来自js首次start请求: "+jb.getString("value") );
            if (jb.has("isOnline")){
                jb.getBoolean("isOnline");
            }
            // Battery updates begin only after start is called; a JSON parse failure above skips
            // this registration.
            IntentFilter receiverFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            BatteryReceiver batteryReceiver = new BatteryReceiver();
            JSBridge.mMainActivity.registerReceiver(batteryReceiver, receiverFilter);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The reply is built inside the posted task, so it reads serverName and isFirst when the
        // task runs, not when start was called.
        JSBridge.m_Handler.post(new Runnable() {
            @Override
            public void run() {
                JSONObject jb = new JSONObject();
                try {

                    jb.put("platform", MainifestCfg.ins().getPlatform());
                    jb.put("gameID", "52558");
                    jb.put("gameName", "htf9377zf2wx");
                    jb.put("deviceID", PhoneInfoUtil.ins().getDeviceId(JSBridge.mMainActivity));
                    jb.put("channelName", SDKManager.getChannelName());
                    jb.put("motchInScreen", ComUtil.hasNotchInScreen(JSBridge.mMainActivity));
                    jb.put("isFirst", isFirst);
                    jb.put("serverName", serverName);
                    jb.put("isOnlyShowTestSvr","0");

                    isFirst = false;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ExportJavaFunction.CallBackToJS(JsCallJavaFunc.class, "start", jb.toString());
            }
        });

    }

    //js调用打开协议地址
    public static void openProto(final String url) {
        Log.d("fromJS", "打开协议地址: " + url);
        if(!isOpenProtoWebView)isOpenProtoWebView=true;
        JSBridge.m_Handler.post(new Runnable() {
            @Override
            public void run() {
                JSBridge.mMainActivity.openWb(url);

            }
        });
        // This null callback goes out at once, before the posted task opens the web view.
        ExportJavaFunction.CallBackToJS(JsCallJavaFunc.class, "openProto", null);
    }

    //js调用同步json用户信息
    public static void sendUserInfo(String data) throws JSONException {
        Log.d(TAGDef.TAG_FROM_JS, "来自js调用sendUserInfo: " + data);
        JSONObject jb = new JSONObject(data);
        GameUtils.clientVO.setUserID(jb.getInt("id"));
        GameUtils.clientVO.setUserName(jb.getString("name"));
        GameUtils.clientVO.setServerId(jb.getInt("serverId"));
        //记录日志
        Log.i(TAGDef.TAG_FROM_JS,"sendUserInfo: "+data);
    }

    //js调用获取应用程序无网络刷新
    public static void freshReq(final String serverName) {
        // The name is stored first, so later start replies and user-info JSON carry it.
        JsCallJavaFunc.serverName = serverName;
        GameUtils.clientRunning = false;
        JSBridge.m_Handler.post(new Runnable() {
            @Override
            public void run() {
                // The JS callback goes out first; javaFresh then checks the network and may queue
                // a reload.
                ExportJavaFunction.CallBackToJS(JsCallJavaFunc.class, "freshReq", serverName);
                CallJsUtil.javaFresh();
            }
        });
    }

    //游戏界面失联请求
    public static void unNetWork() {
        GameUtils.clientRunning = false;
        JSBridge.m_Handler.post(new Runnable() {
            @Override
            public void run() {
                ExportJavaFunction.CallBackToJS(JsCallJavaFunc.class, "unNetWork", "");
                unNetWorkcheckNet();
            }
        });
    }

    //js调用隐藏欢迎界面
    public static void hideSplash() {
        // Dismisses the splash only when the dialog exists and is showing, so repeat calls do
        // nothing.
        if(MainActivity.mSplashDialog!=null && MainActivity.mSplashDialog.isShowing()){
            MainActivity.mSplashDialog.dismissSplash();
        }
    }

    //网络检测
    private static boolean unNetWorkcheckNet() {
        if (ComUtil.isOpenNetwork(JSBridge.mMainActivity)) {
            CallJsUtil.javaFresh();
            return true;
        } else {
            //断网提示
            MainActivity.alertNoNet(integer -> unNetWorkcheckNet(), "连接断开", "请确定网络状况后点击确定重试");
        }
        return false;
    }

    //进行充值
    public static void doPay(String value){
        JSBridge.m_Handler.post(new Runnable() {
            @Override
            public void run() {
                Log.d("fromJS", "java: " + value);
                SDKManager.doPay(value);
            }
        });
    }

    /**
     * The SSID goes back through CallBackToJS instead of a return value.
     */
    public static void getWifiSSi(){
        ExportJavaFunction.CallBackToJS(JsCallJavaFunc.class, "getWifiSSi",  PhoneInfoUtil.ins().getWifiSSI());
    }

    //测试传递数字
    public static double testNumber(double num) {
        Log.d("fromJS", "java: " + num);
        return 512;
    }

    //测试传递字符串
    public static String testString(String str) {
        Log.d("fromJS", "java: " + str);
        return "LayaBox";
    }


}

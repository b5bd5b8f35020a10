/*
 * Supplies the default behaviour of a channel SDK adapter that concrete subclasses extend: it
 * keeps the game's Activity and the callbacks the game hands in, loads channel configuration when
 * the application starts, and passes login, order and role-report data to HTTP task classes.
 * initApplication has to run first, since it sets masterConfig and configInfo and guards repeated
 * activation with an "initing" flag that destroySDK and onDestroy clear again. Most lifecycle and
 * platform hooks only log, so a subclass overrides the ones its channel needs. Callbacks given to
 * login, doPayBySDK, quit and the callback overload of initGameActivity sit in public fields where
 * subclasses can reach them.
 */
package com.cs.master.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.cs.master.callback.CSMasterCallBack;
import com.cs.master.callback.CSMasterInitCallBack;
import com.cs.master.callback.CSMasterQuitCallBack;
import com.cs.master.callback.CSMasterTypeCallBack;
import com.cs.master.callback.CSMasterUpdateCallback;
import com.cs.master.callback.OpenAppProtocolCallBack;
import com.cs.master.contacts.CSMasterGameAction;
import com.cs.master.entity.CSMasterConfig;
import com.cs.master.entity.CSMasterDeviceInfo;
import com.cs.master.entity.CSMasterErrorInfo;
import com.cs.master.entity.CSMasterSDKConfigInfo;
import com.cs.master.entity.collect.CSMasterEnterDataChannel;
import com.cs.master.entity.collect.CSMasterEnterDataTask;
import com.cs.master.entity.member.CSMasterMemberInfo;
import com.cs.master.entity.pay.CSMasterCpPayInfo;
import com.cs.master.entity.pay.CSMasterGotPayInfo;
import com.cs.master.entity.pay.CSMasterPayChannel;
import com.cs.master.entity.user.CSMasterGotUserInfo;
import com.cs.master.entity.user.CSMasterLoginChannel;
import com.cs.master.entity.user.CSMasterPlatformSubUserInfo;
import com.cs.master.http.CSMasterGotPayOrderNewTask;
import com.cs.master.http.CSMasterGotPayOrderTask;
import com.cs.master.http.CSMasterGotUserNewTask;
import com.cs.master.http.CSMasterGotUserTask;
import com.cs.master.http.CSMasterHttp;
import com.cs.master.http.reportRole.CSMasterReportRoleDataTask;
import com.cs.master.utils.AppPreference;
import com.cs.master.utils.BroadCastUtils;
import com.cs.master.utils.CSPermissionUtil;
import com.cs.master.utils.CSUniqueIDUtil;
import com.cs.master.utils.ConfigUtil;
import com.cs.master.utils.CrashHandler;
import com.cs.master.utils.DataAnalysis;
import com.cs.master.utils.HostFreeze;
import com.cs.master.utils.LogUtil;
import com.cs.master.utils.NetworkUtil;
import com.cs.csgamesdk.util.SharedPreferenceUtil;
import com.cs.master.utils.UIUtil;
import com.cs.master.utils.UpdateUtil;
import com.cs.master.widget.CSFloatViewManager;
import com.cs.master.widget.CSMasterUPdateDialog;
import com.cs.master.widget.agreementView.CSGuideAgreeDialog;

import java.io.File;
import java.util.Map;

/**
 * Abstract, so each channel subclass must supply its channel name, platform version, quit-UI flag
 * and the configuration keys that initApplication loads.
 */
public abstract class CSMasterBaseSDK implements CSMasterApi.CSMasterPlatformAPI, CSMasterApi.MasterCSAPI {

    public static Object[] objects = new Object[0];

    public CSScreenCapturer capturerCallback;
    public CSMasterInitCallBack initCallBack;
    /**
     * Null until an initGameActivity overload runs; getContent returns it as is, and destroySDK
     * and onDestroy test it before unregistering broadcasts.
     */
    public Activity mActivity;
    /**
     * Both are assigned in initApplication. masterConfig is set even when configuration loading
     * then fails, but configInfo always comes from ConfigUtil.
     */
    public CSMasterConfig masterConfig;
    public CSMasterSDKConfigInfo configInfo;
    public CSMasterCallBack<CSMasterGotUserInfo> loginCallBack;
    public CSMasterQuitCallBack quitCallBack;
    /**
     * Overwritten with the current time by every timeOut call.
     */
    public long startTime = 0;
    public CSMasterCallBack<Bundle> payCallBack;

    /**
     * Elapsed milliseconds are divided as longs before widening to double, so partial seconds are
     * dropped. 1999 ms gives 1 and returns false; 2000 ms gives 2 and returns true. The call also
     * resets startTime to now as a side effect.
     */
    public boolean timeOut(long current) {
        long end = System.currentTimeMillis();
        startTime = end;
        double mm = (end - current) / 1000;
        return mm > 1;
    }

    public abstract String getChannelName();

    public abstract String getPlatformVersion();

    public static String SDKVERSION = "1.1.19";

    /**
     * Static, so it is shared by every instance; this class never assigns it.
     */
    public static CSMasterDeviceInfo deviceInfo = null;

    public abstract boolean hadPlatformQuitUI();

    /**
     * 初始化状态码及提示信息
     */
    public static int CSCODE_INIT_SUCCESS = 1;
    public static String CSMSG_INIT_SUCCESS = "初始化成功";
    public static int CSCODE_INIT_FAIL = 0;
    public static String CSMSG_INIT_FAIL = "初始化失败";
    /**
     * The in-progress state has its own code, -1, kept apart from the plain failure code 0.
     */
    public static int CSCODE_INITING_FAIL = -1;
    public static String CSMSG_INITING_FAIL = "正在初始化";

    @Override
    public boolean hadUserCenter() {
        LogUtil.i("==========hadUserCenter==========");
        return false;
    }

    @Override
    public void initApplication(Context context, CSMasterConfig config) {
        LogUtil.i("==========initApplication==========" + SDKVERSION);

        CSPermissionUtil.isOpenAccredit = config.isOpenAccredit();
        // The flag is read before anything else runs, so it reflects earlier calls and not this
        // one.
        boolean isInit = AppPreference.getInstance(context).getBoolean("initing", false);

        //使用配置的替换域名
        HostFreeze.initHostConf(context);
        // The override is stored under NEW_URL only when it is non-empty and differs from
        // BASE_URL. In every other case urlMap is left as it was.
        String newHost = HostFreeze.getHost(null);
        if (!TextUtils.isEmpty(newHost) && !newHost.equals(CSMasterHttp.BASE_URL)) {
            CSMasterHttp.urlMap.put(CSMasterHttp.NEW_URL, newHost);
        }

        AppPreference.initSharePreference(context);
        //预加载AsyncTask类
        try {
            // Loading the class here runs its static initialisation on the thread that calls
            // initApplication. A failure is only printed and does not stop initialisation.
            Class.forName("android.os.AsyncTask");
        } catch (Exception e) {
            e.printStackTrace();
        }
        masterConfig = config;
        LogUtil.i("masterConfig:" + masterConfig.toString());
        configInfo = ConfigUtil.loadConfig(context, getConfigKeys());
        // A non-zero error code ends setup here. The crash handler is not installed and the
        // "initing" flag is left untouched.
        if (configInfo.getErrorCode() != 0) {
            LogUtil.i("缺少sdk.properties文件");
            return;
        }
        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(context, configInfo, this);
        // A repeat call still reinstalls the crash handler above but skips activation. The flag is
        // not changed here.
        if (isInit) {
            return;
        }
        // The flag is raised before the unique-ID request and cleared in both of its callbacks. A
        // second initApplication made while the request is pending therefore returns at the check
        // above. If neither callback fires, the flag stays set until destroySDK or onDestroy
        // clears it.
        AppPreference.getInstance(context).putBoolean("initing", true);
        boolean needActivation = AppPreference.getInstance(context).isNeedActivation();
        if (needActivation) {
            CSUniqueIDUtil.getUniqueId(context, new CSMasterCallBack<String>() {
                @Override
                public void onSuccess(String obj) {
                    LogUtil.i("libMaster", "获取UniqueId成功");
                    AppPreference.getInstance(context).putBoolean("initing", false);
                }

                @Override
                public void onFailed(CSMasterErrorInfo errorInfo) {
                    LogUtil.i("libMaster", "获取UniqueId失败");
                    AppPreference.getInstance(context).putBoolean("initing", false);
                }
            });
        } else {
            LogUtil.e("无需激活");
            AppPreference.getInstance(context).putBoolean("initing", false);
        }
    }

    private OpenAppProtocolCallBack openAppProtocolCallBack;
    private CSGuideAgreeDialog agreeDialog;

    /**
     * 展示协议对话框
     */
    public void showGuideProtocolDialog(Context context, OpenAppProtocolCallBack callBack){
        // The callback is stored in the field and also passed to the dialog.
        this.openAppProtocolCallBack = callBack;
        // The dialog is built only once, with the first context passed in. Later calls reuse it
        // and swap only its callback, even when they pass a different context.
        if(agreeDialog == null){
            agreeDialog = new CSGuideAgreeDialog(context);
        }
        agreeDialog.setCallBack(callBack);
        agreeDialog.show();
    }

    /**
     * 关闭协议对话框
     */
    public void hideAppProtoclDialog(){
        // Nothing happens if showGuideProtocolDialog has never built the dialog.
        if(agreeDialog!=null){
            agreeDialog.hide();
        }
    }

    public abstract String[] getConfigKeys();

    /**
     * Always true in this class; a subclass can override it to report real progress.
     */
    public boolean initFinished() {
        return true;
    }

    /**
     * 获取activity对象
     */
    public Context getContent() {
        return mActivity;
    }

    @Override
    @Deprecated
    public void initGameActivity(Activity activity) {
        // The version logged here is the fixed text "1.1.2", not SDKVERSION. This overload also
        // stores no init callback, so initCallBack keeps whatever value it had.
        LogUtil.i("==========initGameActivity==========" + "1.1.2");
        mActivity = activity;
        // true is passed as the fallback, so permissions are requested unless the metadata entry
        // turns this off.
        boolean is24 = CSPermissionUtil.getMetaValue(activity, "CS_Permissions_CallBack", true);
        if (is24){
            CSPermissionUtil.initPermission(mActivity, getChannelName());
        }
    }

    @Override
    public void initGameActivity(final Activity activity, CSMasterInitCallBack initCallBack) {
        LogUtil.i("==========initGameActivity new ==========" + SDKVERSION);
        mActivity = activity;
        boolean is24 = CSPermissionUtil.getMetaValue(activity, "CS_Permissions_CallBack", true);
        if (is24){
            CSPermissionUtil.initPermission(mActivity, getChannelName());
        }
        // The callback is only stored here; it is not invoked in this class.
        this.initCallBack = initCallBack;
    }

    @Override
    public void login(Context context, CSMasterCallBack<CSMasterGotUserInfo> loginCallBack) {
        LogUtil.i("==========login==========");
        // Only records the callback. Channel subclasses perform the actual login.
        this.loginCallBack = loginCallBack;
    }

    @Override
    public void setFloatViewSwitchAccountListener(Context context, CSMasterCallBack<CSMasterGotUserInfo> loginCallBack) {
        LogUtil.i("==========setFloatViewSwitchAccountListener==========");
    }


    @Override
    public void doPayBySDK(Context context, CSMasterCpPayInfo masterCpPayInfo, CSMasterCallBack<Bundle> callback) {
        LogUtil.i("==========doPayBySDK========== ");
        Log.e("doPayBySDK", "asterCpPayInfo:" + masterCpPayInfo.toString());
        // Only records the callback for a subclass; no payment is started here.
        this.payCallBack = callback;
    }

    //礼包码领取服务
    @Override
    public void submitGiftCode(Context context, String code) {
        LogUtil.i("==========submitGiftCode==========");
    }

    @Override
    public void submitUserInfo(final Context context, final CSMasterGameAction action, CSMasterPlatformSubUserInfo userInfo ) {
        LogUtil.i("==========submitUserInfo==========:" + action);
        // With no network the user sees a toast and nothing at all is reported, neither enter-data
        // nor role data.
        if (!NetworkUtil.isNetworkConnected(context)) {
            Toast.makeText(context, "没有网络,请检查网络设置", Toast.LENGTH_LONG).show();
            return;
        }
        // A null action is logged and dropped before any request is built.
        if(action == null || action.equals("")){
             Log.e("submitUserInfo","========= Warn action == null ===========");
            return;
        }
        CSMasterEnterDataChannel enterDataChannel = new CSMasterEnterDataChannel(context, userInfo);
        //开关配置为true时走enterData上报
        if (!TextUtils.isEmpty(ConfigUtil.getSwitchTip(context)) && ConfigUtil.getSwitchTip(context).equals("true")){
            CSMasterEnterDataTask.newInstance().doEnterDataRequest(enterDataChannel);
        }else{
            //未配置或不为true时走默认上报
            CSMasterEnterDataTask.newInstance().doRequest(enterDataChannel);
        }

        // This log dereferences userInfo, so a null userInfo throws here at the latest.
        Log.e("tag submitUserInfo","当前渠道：" + getChannelName() +
                " action:" + action+
                " userInfo：" +
                userInfo.toString()+
                " userName:" +
                userInfo.getUserName()+
                " roleId:" +
                userInfo.getRoleId()+
                " roleName:" +
                userInfo.getRoleName()+
                " gameLevel:" +
                userInfo.getGameLevel()+
                " zoneId:" +
                userInfo.getZoneId()+
                " zoneName:" +
                userInfo.getZoneName()+
                " balance:" +
                userInfo.getBalance()+
                " vipLevel:" +
                userInfo.getVipLevel()+
                " power:" +
                userInfo.getPower()+
                " roleCTime:" +
                userInfo.getRoleCTime()+
                " firstRechargeAmount:" +
                userInfo.getFirstRechargeAmount()+
                " totalRechargeAmount:" +
                userInfo.getTotalRechargeAmount()+
                " cpSign:" +
                userInfo.getCpSign() +
                " cpSignMode:" +
                userInfo.getCpSignMode() +
                " cpTimestamp:" +
                userInfo.getCpTimestamp()
        );

        // The enter-data request has already gone out for this channel name; only the role report
        // below is skipped.
        if("9377".equals(getChannelName())) return;//9377渠道不上报角色数据
        // When no token is stored, the default is the literal four-character text "null" and not a
        // Java null, so the role request always receives a non-null string.
        String jwt_token = SharedPreferenceUtil.getPreference(context, "cs9_jwt_token", "null").toString();
        ReportRoleMethod(context, action, userInfo, jwt_token, CSMasterHttp.URL_Report_Role);
    }

    /**
     * A thin wrapper that hands the data, the token and the URL to a new role-report task.
     */
    private void ReportRoleMethod(Context context, CSMasterGameAction action, CSMasterPlatformSubUserInfo userInfo, String jwt_token, String reportRoleURL){
        CSMasterReportRoleDataTask.newInstance().doReportRoleDataRequest(context, action, userInfo, jwt_token, reportRoleURL);
    }

    @Override
    public void payAnalytics(Context context, String amount, String payType) {
        LogUtil.i("==========payAnalytics==========" + "amount:" + amount + " productName:" + payType);
    }

    @Override
    public void submitUserOnlineTime(Context context, int loginTime) {
        LogUtil.i("==========submitUserOnlineTime==========" + "userOnlineTime:" + loginTime);
    }

    @Override
    public void submitUserOnlineTime(Context context, int userOnlineTime, int totalOnlineTime) {
        LogUtil.i("==========submitUserOnlineTime==========" + "userOnlineTime:" + userOnlineTime + "==========" + "totalOnlineTime:" + totalOnlineTime);
    }

    @Override
    public void showFloatDialog() {
        LogUtil.i("==========showFloatDialog==========");
    }

    @Override
    public void quit(final Context context, CSMasterQuitCallBack callBack) {
        LogUtil.i("==========quit==========");
        LogUtil.i("==========" + "this platform have exit ui:" + hadPlatformQuitUI() + "================");
        this.quitCallBack = callBack;
        UIUtil.showDefaultQuit(context,callBack);
    }

    @Override
    public void destroySDK(Context context) {
        LogUtil.i("==========destroySDK==========");
        AppPreference.getInstance(context).putBoolean("initing", false);
        AppPreference.getInstance(context).setPlatformId("");
        AppPreference.getInstance(context).setUserName("");
        CSFloatViewManager.getInstance().destroyFloatView(context);
        if (mActivity != null) {
            BroadCastUtils.destoryBroadcast(mActivity);
        }
    }

    @Override
    public String getPlatformId(Context context) {
        LogUtil.i("==========getPlatformId==========");
        return AppPreference.getInstance(context).getPlatformId();
    }


    @Override
    public void onGotUserInfo(final Context context, String cpName, Map<String, String> userMap, CSMasterCallBack<CSMasterGotUserInfo> callback) {
        LogUtil.i("==========onGotUserInfo==========");
        if (!NetworkUtil.isNetworkConnected(context)) {
            Toast.makeText(context, "没有网络,请检查网络设置", Toast.LENGTH_LONG).show();
            return;
        }
        CSMasterLoginChannel channel = new CSMasterLoginChannel(context, cpName, userMap);
        CSMasterGotUserTask.newInstance(context).doRequest(channel, callback);
        // For this cpName the method returns before DataAnalysis.initActivation is called.
        if("9377".equals(cpName))   return;
        DataAnalysis.initActivation(context, cpName, true);
    }

    @Override
    public void onGotUserInfoNewChannel(final Context context, String cpName, Map<String, String> userMap, String channel_app_id, CSMasterCallBack<CSMasterGotUserInfo> callback) {
        LogUtil.i("==========onGotUserInfo==========");
        if (!NetworkUtil.isNetworkConnected(context)) {
            Toast.makeText(context, "没有网络,请检查网络设置", Toast.LENGTH_LONG).show();
            return;
        }
        CSMasterLoginChannel channel = new CSMasterLoginChannel(context, cpName, userMap, channel_app_id);
        CSMasterGotUserNewTask.newInstance(context).doRequest(channel, callback);
        if("9377".equals(cpName))   return;
        DataAnalysis.initActivation(context, cpName, true);
    }

    @Override
    public void onGotOrderInfo(final Context context, String cpName, final CSMasterCpPayInfo masterCpPayInfo, Map<String, Object> userMap, CSMasterCallBack<CSMasterGotPayInfo> payOrderCallBack) {
        LogUtil.i("==========onGotOrderInfo==========");
        if (!NetworkUtil.isNetworkConnected(context)) {
            Toast.makeText(context, "没有网络,请检查网络设置", Toast.LENGTH_LONG).show();
            return;
        }

        // getCpUserInfo is dereferenced without a check, so masterCpPayInfo must carry user info.
        // An empty user name shows an order-failed toast.
        if (TextUtils.isEmpty(masterCpPayInfo.getCpUserInfo().getUserName())) {
            Toast.makeText(context, "创建订单失败", Toast.LENGTH_LONG).show();
            LogUtil.e("username 为空");
            return;
        }
        CSMasterPayChannel payChannel = new CSMasterPayChannel(context, cpName, masterCpPayInfo, userMap);
        CSMasterGotPayOrderTask.newInstance(context).doRequest(payChannel, payOrderCallBack);
    }

    @Override
    public void onGotOrderInfoNewChannel(final Context context, String cpName, final CSMasterCpPayInfo masterCpPayInfo, Map<String, Object> userMap, String channel_app_id, String jwt_token, CSMasterCallBack<CSMasterGotPayInfo> payOrderCallBack) {
        LogUtil.i("==========onGotOrderInfo==========");
        if (!NetworkUtil.isNetworkConnected(context)) {
            Toast.makeText(context, "没有网络,请检查网络设置", Toast.LENGTH_LONG).show();
            return;
        }

        if (TextUtils.isEmpty(masterCpPayInfo.getCpUserInfo().getUserName())) {
            Toast.makeText(context, "创建订单失败", Toast.LENGTH_LONG).show();
            LogUtil.e("username 为空");
            return;
        }
        CSMasterPayChannel payChannel = new CSMasterPayChannel(context, cpName, masterCpPayInfo, userMap, channel_app_id, jwt_token);
        CSMasterGotPayOrderNewTask.newInstance(context).doRequest(payChannel, payOrderCallBack);
    }

    @Override
    public void logout(Context context, CSMasterCallBack<String> callback) {
        LogUtil.i("==========logout==========");
        callback.onSuccess("注销成功");
    }

    @Override
    public void onCheckUpdate(final Activity activity, final CSMasterUpdateCallback callBack) {
        LogUtil.i("==========onCheckUpdate==========");
        UpdateUtil.checkUpdate(activity, ConfigUtil.getAppgameAppId(activity), new CSMasterTypeCallBack<String>() {
            @Override
            public void onSuccess(int type, String obj) {
                if (obj != null) {
                    // The dialog receives the type as its status code and the returned string as
                    // its file URL.
                    CSMasterUPdateDialog mAIgameUPdateDialog = new CSMasterUPdateDialog(activity);
                    mAIgameUPdateDialog.setStatueCode(type);
                    mAIgameUPdateDialog.setFileUrl(obj);
                    mAIgameUPdateDialog.show();
                    callBack.checkFinish(true);
                } else {
                    String updataFile = AppPreference.getInstance(activity).getString("updataFile", "");
                    File file = new File(updataFile);
                    if (file.exists()) {
                        file.delete();
                    }
                    callBack.checkFinish(false);
                }
            }

            @Override
            public void onCancel() {
                callBack.checkFinish(false);
            }
        });
    }

    @Override
    public CSMasterMemberInfo onGetMemberInfo(Context context) {
        LogUtil.i("==========onMemberRight==========");
        return null;
    }

    @Override
    public void onUserCenter(CSMasterCallBack<String> callback) {
        LogUtil.i("==========onUserCenter==========");
    }

    @Override
    public void onCreate(Context context) {
        LogUtil.i("==========onCreate==========");
    }

    @Override
    public void onStart(Context context) {
        LogUtil.i("==========onStart==========");
    }

    @Override
    public void onResume(Context context) {
        LogUtil.i("==========onResume==========");
    }

    @Override
    public void onPause(Context context) {
        LogUtil.i("==========onPause==========");
    }

    @Override
    public void onStop(Context context) {
        LogUtil.i("==========onStop==========");
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        LogUtil.i("==========onRequestPermissionsResult==========" + requestCode);
        CSPermissionUtil.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    @Override
    public void onDestroy(Context context) {
        LogUtil.i("==========onDestroy==========");
        AppPreference.getInstance(context).putBoolean("initing", false);
        AppPreference.getInstance(context).setPlatformId("");
        AppPreference.getInstance(context).setUserName("");
        CSFloatViewManager.getInstance().destroyFloatView(context);
        if (mActivity != null) {
            BroadCastUtils.destoryBroadcast(mActivity);
        }
    }

    @Override
    public void onRestart(Context context) {
        LogUtil.i("==========onRestart==========");
    }

    @Override
    public void onNewIntent(Context context, Intent intent) {
        LogUtil.i("==========onNewIntent==========");
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        LogUtil.i("==========onWindowFocusChanged==========");
    }

    @Override
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        LogUtil.i("==========onActivityResult==========");
        // Only this request code reaches the float view's upload handler; every other result is
        // ignored here.
        if (requestCode == 10001) {
            CSFloatViewManager.getInstance().uploadFile(requestCode, resultCode, data);
        }
    }

    @Override
    public void onConfigurationChanged(Context context, Configuration newConfig) {
        LogUtil.i("==========onConfigurationChanged==========");
    }

    @Override
    public void onSaveInstanceState(Context context, Bundle outState) {
        LogUtil.i("==========onSaveInstanceState==========");
    }

    @Override
    public void onGetQQMemberUI(String cpName) {
        LogUtil.i("==========onGetQQMemberUI==========");
    }

    @Override
    public void setScreenCapturer(CSScreenCapturer imageCaaptureCallback) {
        LogUtil.i("==========caputureImage==========");
        this.capturerCallback = imageCaaptureCallback;
    }
}

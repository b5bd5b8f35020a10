/*
 * Declares the two contracts a channel adapter implements. CSMasterPlatformAPI holds the calls a
 * game makes into a channel SDK for setup, login, logout, payment, quitting, event reporting and
 * forwarding Activity lifecycle events, and MasterCSAPI holds the calls that fetch user and order
 * data from a server. Only hadUserCenter, onGetMemberInfo and getPlatformId return a value; other
 * results come back through a callback argument where the method takes one. By its own docs,
 * initApplication belongs in Application.onCreate and initGameActivity in the first Activity.
 */
package com.cs.master.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.cs.master.callback.CSMasterCallBack;
import com.cs.master.callback.CSMasterInitCallBack;
import com.cs.master.callback.CSMasterQuitCallBack;
import com.cs.master.callback.CSMasterUpdateCallback;
import com.cs.master.contacts.CSMasterGameAction;
import com.cs.master.entity.CSMasterConfig;
import com.cs.master.entity.member.CSMasterMemberInfo;
import com.cs.master.entity.pay.CSMasterCpPayInfo;
import com.cs.master.entity.pay.CSMasterGotPayInfo;
import com.cs.master.entity.user.CSMasterGotUserInfo;
import com.cs.master.entity.user.CSMasterPlatformSubUserInfo;

import java.util.Map;

/**
 * Holds no methods itself; it only groups the two nested interfaces, which are implicitly public
 * and static.
 */
public interface CSMasterApi {


    /**
     * The game side calls these; methods taking a Context or Activity expect the caller's current
     * one, as parameter names such as loginActivity and payActivity indicate.
     */
    interface CSMasterPlatformAPI {
        /**
         * 在Application的onCreate中调用,初始化平台SDK
         *
         * @param applicationContext
         * @param appConfig
         */
        void initApplication(Context applicationContext, CSMasterConfig appConfig);

        /**
         * 不建议调用，在初始化Activity中调用初始化SDK
         *
         * @param activity
         */
        @Deprecated
        void initGameActivity(Activity activity);

        /**
         * 在初始化Activity中调用初始化SDK
         *
         * @param initActivity
         * @param initCallBack 回调参数决定初始化结果
         */
        void initGameActivity(Activity initActivity,
                              CSMasterInitCallBack initCallBack);

        /**
         * 需要权限校验
         *
         * @param initActivity
         * @param requestCode
         * @param permissions
         * @param grantResults
         */
        void onRequestPermissionsResult(Activity initActivity,
                                        int requestCode, String[] permissions, int[] grantResults);

        /**
         * 平台是否存在用户中心 如无用户中心需要自己实现
         *
         * @return
         */
        boolean hadUserCenter();

        /**
         * 平台登录入口
         *
         * @param loginActivity
         * @param loginCallBack 回调参数决定返回的用户信息
         */
        void login(Context loginActivity,
                   CSMasterCallBack<CSMasterGotUserInfo> loginCallBack);

        /**
         * 平台登出
         *
         * @param logoutContext
         * @param callBack
         */
        void logout(Context logoutContext, CSMasterCallBack<String> callBack);

        /**
         * 平台支付接口 平台将主要负责直连平台的支付渠道
         *
         * @param payActivity
         * @param plaPayInfo
         * @param payBackCallBack 支付回调 回调参数决定支付返回详情
         */
        void doPayBySDK(Context payActivity,
                        CSMasterCpPayInfo plaPayInfo,
                        CSMasterCallBack<Bundle> payBackCallBack);

        /**
         * 平台退出接口。
         * 针对游戏中“退出游戏”按钮弹出的Dialog，平台可实现也可自行放弃实现，使用该接口做游戏SDK的退出使用.
         *
         * @param quitActivity
         * @param callBack     回调参数决定真正退出或取消退出动作
         */
        void quit(Context quitActivity,
                  CSMasterQuitCallBack callBack);

        /**
         * 上报游戏事件数据
         *
         * @param gameActivity
         * @param userGameAction
         * @param userInfo
         */
        void submitUserInfo(Context gameActivity,
                            CSMasterGameAction userGameAction,
                            CSMasterPlatformSubUserInfo userInfo)
                throws Exception;

        /**
         * 检查更新
         *
         * @param xUpdateCallback
         * @param checkUpdateActivity
         */
        void onCheckUpdate(Activity checkUpdateActivity, CSMasterUpdateCallback xUpdateCallback);


        /**
         * 上报用户在线时长
         *
         * @param onlineTimeGameActivity
         * @param time                   上报的单位时间间隔内游戏时长
         * @param during                 时间间隔
         */
        void submitUserOnlineTime(Context onlineTimeGameActivity, int time, int during);

        /**
         * 上报用户在线时长
         *
         * @param onlineTimeGameActivity
         * @param time                   游戏时长
         */
        void submitUserOnlineTime(Context onlineTimeGameActivity, int time);

        /**
         * 提交礼包码
         *
         * @param closeGameActivity
         * @param code
         */
        void submitGiftCode(Context closeGameActivity, String code);

        /**
         * 获取第三方平台用户信息
         *
         * @param context
         * @return CSMasterMemberInfo
         */
        CSMasterMemberInfo onGetMemberInfo(Context context);

        /**
         * 调起平台用户中心
         *
         * @param callback
         */
        void onUserCenter(CSMasterCallBack<String> callback);

        /**
         * 设置悬浮窗切换账号的监听
         *
         * @param context
         * @param logoutCallBack
         */
        void setFloatViewSwitchAccountListener(Context context, CSMasterCallBack<CSMasterGotUserInfo> logoutCallBack);

        /**
         * 销毁SDK
         *
         * @param destoryActivity
         */
        void destroySDK(Context destoryActivity);

        /**
         * These forwarders mirror the Activity callbacks of the same name, each taking the
         * Activity as context, so a channel SDK that depends on lifecycle events receives them.
         */
        void onSaveInstanceState(Context saveInstanceActivity,
                                 Bundle outState);

        void onStop(Context stopActivity);

        void onStart(Context startActivity);

        void onResume(Context resumeActivity);

        void onRestart(Context restartActivity);

        /**
         * Receives the Intent delivered to an Activity that is already running, as
         * Activity.onNewIntent does.
         */
        void onNewIntent(Context newIntentActivity, Intent intent);

        /**
         * Mirrors Activity.onDestroy; tearing down the SDK itself is what destroySDK is for.
         */
        void onDestroy(Context destroyActivity);

        /**
         * 窗口焦点变化回调
         *
         * @param hasFocus
         */
        void onWindowFocusChanged(boolean hasFocus);

        /**
         * Passes the new Configuration, for instance after a rotation, together with the Activity
         * it applies to.
         */
        void onConfigurationChanged(Context configurationContext, Configuration configrationNewConfig);

        /**
         * Mirrors Activity.onCreate and, unlike initGameActivity, takes no callback reporting a
         * result.
         */
        void onCreate(Context createActivity);

        void onPause(Context pauseActivity);

        /**
         * Forwards the result of an Activity started for a result, with the requestCode the
         * starter chose, so the channel can pick out replies to its own requests.
         */
        void onActivityResult(Context activity, int requestCode, int resultCode, Intent data);

        /**
         * Takes only a token string and has no callback, so any result stays inside the
         * implementation.
         */
        void onGetQQMemberUI(String token);

        /**
         * 设置截屏器
         *
         * @param screenCapturer
         */
        void setScreenCapturer(CSScreenCapturer screenCapturer);

        /**
         * Show float window
         */
        void showFloatDialog();

        /**
         * Reports a payment with a region code and a tracking URL; no callback reports whether it
         * succeeded.
         */
        void payAnalytics(Context payActivity, String regionCode, String trackUrl);
    }

    /**
     * Calls that go to a server during login and payment; each hands its result to the callback
     * argument rather than returning it, except getPlatformId.
     */
    interface MasterCSAPI{
        /**
         * 获取platformId
         *
         * @param context
         */
        String getPlatformId(Context context);

        /**
         * 获取第三方服务器用户信息
         *
         * @param context
         * @param userData
         * @param callBack 回调参数决定getuserinfo结果
         */

        void onGotUserInfo(Context context,
                           String userData,
                           Map<String, String> attachedData,
                           CSMasterCallBack<CSMasterGotUserInfo> callBack);

        /**
         * Same inputs as onGotUserInfo plus a channelId naming the channel to look the user up
         * under.
         */
        void onGotUserInfoNewChannel(Context context,
                                     String userData,
                                     Map<String, String> attachedData,
                                     String channelId,
                                     CSMasterCallBack<CSMasterGotUserInfo> callBack);

        /**
         * 获取第三方服务器的订单信息
         *
         * @param context
         * @param poeditem
         * @param poeditemName
         * @param extraData
         * @param callBack
         */
        void onGotOrderInfo(Context context,
                            String poeditem,
                            CSMasterCpPayInfo poeditemName,
                            Map<String, Object> extraData,
                            CSMasterCallBack<CSMasterGotPayInfo> callBack);

        /**
         * Same inputs as onGotOrderInfo plus the channel and ccjh strings.
         */
        void onGotOrderInfoNewChannel(Context context,
                                      String poeditem,
                                      CSMasterCpPayInfo poeditemName,
                                      Map<String, Object> extraData,
                                      String channel,
                                      String ccjh,
                                      CSMasterCallBack<CSMasterGotPayInfo> callBack);

    }

}

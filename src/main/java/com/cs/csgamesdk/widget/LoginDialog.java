/*
 * Shows the SDK login dialog and runs the steps that follow a successful login. The user types or
 * picks a saved account; login() checks the emulator limit, then the private login(...) collects
 * device and game parameters, RSA-encrypts them and posts them. A status of "0" saves session
 * data, cookies and the account, then chains loginSuccess, showRedBagInvite, showLaunchNotice,
 * showBindMoble, showRealName and showLoginNotice, with most failure and cancel branches moving on
 * to the next step. The password field is mirrored into the password member by a TextWatcher, and
 * a broadcast receiver, live between onStart and onStop, refills it after a password change for
 * the shown user.
 */
package com.cs.csgamesdk.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.cs.csgamesdk.entity.Account;
import com.cs.csgamesdk.entity.GameParams;
import com.cs.csgamesdk.http.httplibrary.PersistentCookieStore;
import com.cs.csgamesdk.http.response.LoginResponse;
import com.cs.csgamesdk.http.response.MarqueeResponse;
import com.cs.csgamesdk.http.response.RedbagConfigResponse;
import com.cs.csgamesdk.http.utils.AppUtil;
import com.cs.csgamesdk.http.utils.CSGameSDKMasterAsyTask;
import com.cs.csgamesdk.http.utils.CSMasterHttpCallBack;
import com.cs.csgamesdk.http.utils.HttpUtil;
import com.cs.csgamesdk.http.utils.NetWorkUtil;
import com.cs.csgamesdk.http.work.JHttpClient;
import com.cs.csgamesdk.sdk.CSCallback;
import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.sdk.StatisticsManager;
import com.cs.csgamesdk.ui.CSBindMobileNoticeDialog;
import com.cs.csgamesdk.util.BDDataUtils;
import com.cs.csgamesdk.util.BaiduDataUtils;
import com.cs.csgamesdk.util.CSServerActivity;
import com.cs.csgamesdk.util.CommonUtil;
import com.cs.csgamesdk.util.DeviceManager;
import com.cs.csgamesdk.util.DevicesUtil;
import com.cs.csgamesdk.util.EmulatorDetector;
import com.cs.csgamesdk.util.IqiyiSDKUtil;
import com.cs.csgamesdk.util.OaIdUtils;
import com.cs.csgamesdk.util.ResourceUtil;
import com.cs.csgamesdk.util.RsaTool;
import com.cs.csgamesdk.util.SensorManagerHelper;
import com.cs.csgamesdk.util.SharedPreferenceUtil;
import com.cs.csgamesdk.util.SpConfig;
import com.cs.csgamesdk.util.ToutiaoSDKUtil;
import com.cs.csgamesdk.util.UniqueIDUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.cookie.Cookie;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Filled through BaseDialog's template hooks (loadLayout, findViewById, setListener,
 * processLogic); the caller's CSCallback hears onSuccess(200, data) at the end of the post-login
 * chain, or onFailure on the back key or a rejected manual login.
 */
public class LoginDialog extends BaseDialog {

    /**
     * Width and anchor for the saved-accounts dropdown, so the popup lines up under the username
     * row.
     */
    private RelativeLayout mRlayoutUserName;
    private EditText mEtUserName;
    private EditText mEtPassword;
    private Button mBtnLogin;
    private ImageView mImgLoginMore;
    private ImageView mImgQQLogin;
    private TextView mTxtForgetPwd;
    private TextView mTxtRegister;
    private TextView mTxtService;
    private TextView tvMarqueeOne;
    private TextView mTxtJQProtocol;
    private TextView txt_register_jq_private_protocol;
    /**
     * Agreement checkbox; a manual login returns early unless it is ticked, and its state is
     * stored through SpConfig on every change and restored in processLogic.
     */
    private CheckBox mCbxJQProtocol;

    /**
     * Copied from CSGameSDK.mGameParams in processLogic; qqLogin, login and showLoginNotice read
     * it afterwards.
     */
    private GameParams mGameParams;
    /**
     * Kept apart from getContext() and used for preferences, toasts and the dialogs shown after
     * this one is dismissed.
     */
    private Context mContext;
    /**
     * Set through setLastLoginAccount and read once by initAccount in processLogic; null makes
     * initAccount fall back to the last account saved for this game.
     */
    private Account mLastLoginAccount;
    private CSCallback<LoginResponse> mCallback;
    private ModifyPasswordReceiver modifyPasswordReceiver;
    /**
     * Eye toggle for the password field; isChecked below tracks its state, true meaning the text
     * is currently masked, which matches the PasswordTransformationMethod set in findViewById.
     */
    private CheckBox check_box;
    private boolean isChecked = true;

    private String registerTime;
    private String startTime, endTime;
    private boolean isRegister = false;//判断是注册还是登录，true为注册

    private String gameId;

    private int open;
    private String title;
    private String referer;
    /**
     * Password actually sent by login(); it is updated by the TextWatcher on every edit of the
     * password field, so each setText call (initAccount, account picker, password-change
     * broadcast) also lands here.
     */
    private String password;
    private String bulletintitle;
    private String bulletinext;
    private int netVersionCode;
    private String bulletinurl;
    private String gitCode;
    private String gitMsg;
    private String gitName;


    /**
     * When true, onShow starts login() at once, the agreement check is skipped and a rejected
     * login does not call onFailure.
     */
    private boolean mIsAutoLogin;//是否自动登录

    /**
     * Context is stored as mContext besides being handed to BaseDialog with the 0.9f argument.
     */
    public LoginDialog(Context context) {
        super(context, 0.9f);
        mContext = context;
    }

    /**
     * Must be set before login completes; null is allowed and simply suppresses both onSuccess and
     * onFailure.
     */
    public void setCallback(CSCallback<LoginResponse> callback) {
        mCallback = callback;
    }

    /**
     * Needs to be called before show(), because the OnShowListener reads the flag the moment the
     * dialog appears.
     */
    public void setIsAutoLogin(boolean isAutoLogin) {
        mIsAutoLogin = isAutoLogin;
    }

    /**
     * True marks this login as following a registration: a REGISTER event is logged, the
     * "registered" preference is cleared and the welcome dialog is skipped.
     */
    public void setIsRegister(boolean isRegister) {
        this.isRegister = isRegister;
    }

    /**
     * Resource ids are looked up by name through ResourceUtil each time, so only views registered
     * in setListener reach this method and each id is compared in turn.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtil.getId(getContext(), "btn_login_login")) {
            login();

        } else if (v.getId() == ResourceUtil.getId(getContext(), "txt_login_register")) {
            accessRegister();

        } else if (v.getId() == ResourceUtil.getId(getContext(), "img_login_more")) {
            multiAccountShow();

        } else if (v.getId() == ResourceUtil.getId(getContext(), "txt_login_forget_password")) {
            accessForgetPassword();

        } else if (v.getId() == ResourceUtil.getId(getContext(), "img_login_qqlogin")) {
            qqLogin();

        } else if (v.getId() == ResourceUtil.getId(getContext(), "txt_login_service")) {
            // The customer-service report prefers the IMEI and falls back to the generated unique
            // id when the IMEI is empty, the same fallback used by login.
            String device_imei = DeviceManager.getInstance().getImei(getContext());
            if (TextUtils.isEmpty(device_imei)) {
                device_imei = UniqueIDUtil.getUniqueId(getContext());
            }
            Map<String, Object> params = new HashMap<>();
            params.put("login_account", CSGameSDK.userName);
            params.put("referer", CSGameSDK.mGameParams.getReferer());
            params.put("platform", "3");
            params.put("device_imei", device_imei);
            params.put("device_model", DevicesUtil.getPhoneModel());
            params.put("game_id", CSGameSDK.mGameParams.getGameId());
            params.put("sdk_position", "1");
            params.put("kefu_type", "1");
            params.put("sdk_version", "2.1.8");
            // The report is fire-and-forget: both callbacks are empty and the service activity
            // below starts without waiting for the reply.
            CSGameSDKMasterAsyTask.newInstance()
                    .doPost(mContext, "https://api.sdkhost.example/api/sdk/v1/kefu_report.php", params, null, false, new CSMasterHttpCallBack() {
                        @Override
                        public void onResponse(String response) {
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
            // CSServerActivity receives "kefu" as its type extra to pick the page it opens.
            Intent intent = new Intent(mContext, CSServerActivity.class);
            intent.putExtra("type", "kefu");
            mContext.startActivity(intent);
        } else if (v.getId() == ResourceUtil.getId(getContext(), "txt_register_jq_protocol")) {
            // The two agreement links differ only in the type key passed through to the Agreement
            // activity.
            showNoticeDialog("yhxy");
        } else if (v.getId() == ResourceUtil.getId(getContext(), "txt_register_jq_private_protocol")) {
            showNoticeDialog("ysxy");
        }
    }

    /**
     * Opens the Agreement activity on top of the dialog; the dialog itself stays open behind it.
     */
    private void showNoticeDialog(String agreement_name) {
        Intent intent = new Intent();
        intent.setClass(getContext(), Agreement.class);
        intent.putExtra("type", agreement_name);
        getContext().startActivity(intent);
    }

    /**
     * qq登录
     */
    private void qqLogin() {
        // The inner query string is built already percent-encoded (%3D for '=', %26 for '&'), so
        // the whole set of game and device values travels as the single value of _9377_param.
        String url = "https://api.sdkhost.example/api/qq.php?_qq_action=login&app=1&_9377_param=";
        String params = null;
        if (null != mGameParams) {
            String server = mGameParams.getJQServer();
            // A non-empty JQ server is sent under the key server; otherwise the developer server
            // is sent under the key _server.
            if (!TextUtils.isEmpty(server)) {
                params = "gid%3D" + mGameParams.getGameId() +
                        "%26server%3D" + server +
                        "%26referer%3D" + mGameParams.getReferer() +
                        "%26platform%3D" + mGameParams.getPlatform() +
                        "%26device_imei%3D" + mGameParams.getDevice_imei() +
                        "%26device_model%3D" + DevicesUtil.getPhoneModel() +
                        "%26ad_param%3D" + mGameParams.getAd_param();
            } else {
                params = "gid%3D" + mGameParams.getGameId() +
                        "%26_server%3D" + mGameParams.getDeveloperServer() +
                        "%26referer%3D" + mGameParams.getReferer() +
                        "%26platform%3D" + mGameParams.getPlatform() +
                        "%26device_imei%3D" + mGameParams.getDevice_imei() +
                        "%26device_model%3D" + DevicesUtil.getPhoneModel() +
                        "%26ad_param%3D" + mGameParams.getAd_param();
            }

        }
        // The finished URL is handed to QQLoginDialog together with mCallback, so that dialog
        // reports the login result to the same caller.
        url = url.concat(params);
        QQLoginDialog qqLoginDialog = new QQLoginDialog(getContext(), url, mCallback);
        qqLoginDialog.show();
        // This dialog is dismissed right after the third-party dialog is shown, leaving it as the
        // only login screen.
        dismiss();
    }

    /**
     * 多账号显示
     */
    private void multiAccountShow() {
        // The arrow icon flips to its up state while the popup is open and is flipped back by the
        // dismiss listener below.
        mImgLoginMore.setImageResource(ResourceUtil.getDrawableId(getContext(), "cs_login_moreup"));
        MultiAccountPopupWindow pop = new MultiAccountPopupWindow(getContext(), mRlayoutUserName.getWidth());
        pop.setOnItemClickListener(new MultiAccountPopupWindow.OnItemClickListener() {
            @Override
            public void onItemClick(Account account) {
                // Picking an account fills both fields; the password member is also assigned
                // directly, in addition to the update the TextWatcher makes.
                if (account != null) {
                    mEtUserName.setText(account.getUserName());
                    mEtPassword.setText(account.getPassword());
                    password = account.getPassword();
                }
            }
        });
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mImgLoginMore.setImageResource(ResourceUtil.getDrawableId(getContext(), "cs_login_moredown"));
            }
        });
        pop.showAsDropDown(mRlayoutUserName);
    }

    /**
     * Call before show(), since processLogic reads the account to prefill the fields.
     */
    public void setLastLoginAccount(Account LastLoginAccount) {
        mLastLoginAccount = LastLoginAccount;
    }


    /**
     * 忘记密码
     */
    private void accessForgetPassword() {
        // The find-password dialog opens on top while this login dialog stays open underneath.
        FindPasswordDialog findPasswordDialog = new FindPasswordDialog(mContext);
        findPasswordDialog.show();
    }

    //注册
    private void accessRegister() {
        // The detector reports asynchronously; on a limited device only a toast is shown,
        // otherwise this dialog closes and RegisterDialog takes over with the same callback.
        EmulatorDetector.isRegisterLimited(getContext(), new EmulatorDetector.DetectCallback() {
            @Override
            public void hasLimited(boolean isEmulator) {
                if (isEmulator) {
                    Toast.makeText(getContext(), "暂不支持模拟器注册，请前往手机端注册", Toast.LENGTH_SHORT).show();
                } else {
                    dismiss();
                    RegisterDialog register = new RegisterDialog(getContext());
                    register.setCallback(mCallback);
                    register.show();
                }
            }
        });
    }

    /**
     * 登录
     */
    private void login(final Context context, final String userName, final String password, boolean is_force_login) {

        //退出登录后显示登录弹窗，隐藏浮窗
        FloatMenuManager.getInstance().hideFloatMenu();
        // Auto-login bypasses the agreement checkbox; a manual login with it unticked shows a
        // message and returns before any request is built.
        if (mIsAutoLogin) {
            Log.e("sc login", "mIsAutoLogin ==true");
            //如果是自动登录 直接跳过同意协议的逻辑
        } else {
            if (!mCbxJQProtocol.isChecked()) {
                Log.e("sc login", "mIsAutoLogin ==请选择星游用户协议");
                CommonUtil.showMessage(getContext(), "请选择星游用户协议");
                return;
            }
        }

        Log.e("sc login", "mIsAutoLogin ==已经同意星游用户协议 或者是自动登录");
        // IMEI first, generated unique id when the IMEI is empty, so device_imei is filled even
        // without IMEI access.
        String imei = DeviceManager.getInstance().getImei(context);
        if (TextUtils.isEmpty(imei)) {
            imei = UniqueIDUtil.getUniqueId(context);
        }
        String deviceModel = android.os.Build.MODEL;
        String os = "Android " + Build.VERSION.RELEASE;
        String netWorkType = NetWorkUtil.getNetworkType(context);
        String referer_ex = StatisticsManager.getReferer(context);
        String ad_param = StatisticsManager.getAdParam(context);
        String appId = AppUtil.getMetaValue(context, "app_id");
        // Plain request parameters; they are never sent as-is but serialised and encrypted into
        // one field further down.
        final Map<String, Object> params = new HashMap<>();
        params.put("do", "login");
        params.put("username", userName);
        params.put("password", password);
        params.put("return_json", "1");
        params.put("platform", 3);
        // force_login is present only on the retry the user confirms after a -100 status.
        if (is_force_login) {
            params.put("force_login", 1);
        }
        params.put("device_imei", imei);
        params.put("device_oaid", OaIdUtils.getOAID());
        params.put("device_model", deviceModel);
        params.put("device_os", os);
        params.put("device_network", netWorkType);
        params.put("referer_ex", referer_ex);
        params.put("ad_param", ad_param);
        params.put("app_id", appId);
        // Millisecond timestamp sent as a string, e.g. 1700000000000 becomes "1700000000000".
        long timestamp = System.currentTimeMillis();
        params.put("timestamp", timestamp + "");
        // Missing referer or game id is sent as an empty string; when mGameParams itself is null
        // both keys are left out.
        if (null != mGameParams) {
            params.put("referer", mGameParams.getReferer() == null ? "" : mGameParams.getReferer());
            params.put("gid", mGameParams.getGameId() == null ? "" : mGameParams.getGameId());
        }
        // The persistent cookie store is installed on the shared client before the request so
        // cookies set by the login response are kept for later calls.
        PersistentCookieStore myCookieStore = new PersistentCookieStore(context);
        JHttpClient.setCookieStore(myCookieStore);

        // Every parameter above is joined by HttpUtil.prepareParam, RSA-encrypted and sent as
        // "data"; only method and sdk_version go in the clear.
        String paramStr = HttpUtil.prepareParam(params);
        final Map<String, Object> paramsNew = new HashMap<>();
        paramsNew.put("data", RsaTool.encrypt(paramStr));
        paramsNew.put("method", "POST");
        paramsNew.put("sdk_version", "2.1.8");
        // The string argument is the progress text shown while the request runs; the other
        // requests in this class pass null.
        CSGameSDKMasterAsyTask.newInstance().doPost(getContext(), "https://api.sdkhost.example/encrypt_api/login.php",
                paramsNew, "正在登录...", false, new CSMasterHttpCallBack() {
                    @Override
                    public void onResponse(String response) {
                        // fastjson maps the JSON reply onto LoginResponse; an empty reply gives
                        // null, which is handled after the cookies are saved.
                        final LoginResponse data = JSON.parseObject(response, LoginResponse.class);
                        System.out.println(data);
                        // The username is stored before the status is checked, so a failed attempt
                        // still updates this preference.
                        SharedPreferenceUtil.savePreference(context, "userName", userName);
                        //获取cookie
                        PersistentCookieStore myCookieStore = new PersistentCookieStore(context);
                        List<Cookie> cookies = myCookieStore.getCookies();
                        StringBuffer sb = new StringBuffer();
                        //把cookie遍历组装
                        for (Cookie cookie : cookies) {
                            sb.append(cookie.getName() + "=" + cookie.getValue() + ";");
                            Log.e("Cookie", cookie.getName());
                        }
                        //保存cookie
                        SharedPreferenceUtil.savePreference(mContext, "LOGIN_COOKIE", sb.toString());

                        // A null parse result only shows a toast: no callback runs and the dialog
                        // stays open for another try.
                        if (data == null) {
                            Toast.makeText(mContext, "网络出错请稍后重试", Toast.LENGTH_LONG).show();
                            return;
                        }
                        // Status "0" is success for this endpoint, unlike several endpoints below
                        // that use "1".
                        if (data.getStatus().equals("0")) {
                            Log.e("login", "LogoutTag =false=");
                            // Clearing LogoutTag records that the user is logged in again.
                            SharedPreferenceUtil.savePreference(mContext, "LogoutTag", false);

                            //注册行为收集
                            if (isRegister) {
                                //bd注册
                                BDDataUtils.bdLogAction("REGISTER");
                            }
                            // 登录行为采集
                            ToutiaoSDKUtil.collectToutiaoLogin(userName);
                            // 用户唯一标识,登录后设置
                            ToutiaoSDKUtil.setUserUniqueID(userName);
                            //百度登录
                            BaiduDataUtils.onBaiduSdkLogin();

                            //记录登录行为
                            IqiyiSDKUtil.logLogin();

                            registerTime = data.getRegister_time();
                            CSGameSDK.userName = userName;
                            // Saved off the UI thread under two keys: "cslogin" feeds initAccount
                            // and the account picker, "csloginhistory" keeps a second list.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    Log.e("login", "saveLoginAccount===");
                                    CommonUtil.saveLoginAccount(context, userName, password, "cslogin");
                                    CommonUtil.saveLoginAccount(context, userName, password, "csloginhistory");
                                }
                            }).start();

                            // The dialog is closed before the remaining steps, which show their
                            // own dialogs on mContext rather than on this one.
                            dismiss();
                            CSGameSDK.isLogined = true;
                            if (isRegister) {
                                SharedPreferenceUtil.savePreference(mContext, "registered", false);
                            }
                            // session_id is read later by the red-bag detail request and jwt_token
                            // by the anti-addiction request just below, so these saves must come
                            // first.
                            SharedPreferenceUtil.savePreference(mContext, "referer", data.getReferer());
                            SharedPreferenceUtil.savePreference(mContext, "session_id", data.getSessionId());
                            SharedPreferenceUtil.savePreference(mContext, "jwt_token", data.getJwt_token());
                            // Age is stored only for accounts with an ID card on record; others
                            // get 0.
                            String id_card = data.getId_card();
                            if (!TextUtils.isEmpty(id_card)) {
                                SharedPreferenceUtil.savePreference(mContext, "cs_user_age", data.getAge());
                            } else {//没实名 给0
                                SharedPreferenceUtil.savePreference(mContext, "cs_user_age", 0);
                            }

                            //防沉迷获取
                            Map<String, Object> parmas1 = new HashMap<>();
                            parmas1.put("game_id", CSGameSDK.mGameParams.getGameId());
                            // Reads back the jwt_token saved a few lines above, which is why that
                            // save comes before this request.
                            parmas1.put("access_token", SharedPreferenceUtil.getPreference(context, "jwt_token", ""));
                            CSGameSDKMasterAsyTask.newInstance().doPost(context, "https://api.sdkhost.example//api.php?m=Sdk&c=User&a=antiAddictionConfig",
                                    parmas1, null, false, new CSMasterHttpCallBack() {
                                        @Override
                                        public void onResponse(String response) {
                                            try {
                                                JSONObject jsonObject = new JSONObject(response);
                                                if ("1".equals(jsonObject.optString("status"))) {
                                                    int game_time = jsonObject.optJSONObject("data").optInt("game_time");//每天游戏时长上限分钟
                                                    SharedPreferenceUtil.savePreference(context, "cs_game_time", game_time);

                                                    // The switch values are stored as the raw strings
                                                    // from the reply, with optString giving an empty
                                                    // string when a key is absent.
                                                    String antiAddictionOpen = jsonObject.optJSONObject("data").optString("antiAddictionOpen");
                                                    SharedPreferenceUtil.savePreference(context, "antiAddictionOpen", antiAddictionOpen);
                                                    String antiAddictionFakeOpen = jsonObject.optJSONObject("data").optString("antiAddictionFakeOpen");
                                                    SharedPreferenceUtil.savePreference(context, "antiAddictionFakeOpen", antiAddictionFakeOpen);
                                                    String antiAddictionPayFakeOpen = jsonObject.optJSONObject("data").optString("antiAddictionPayFakeOpen");
                                                    SharedPreferenceUtil.savePreference(context, "antiAddictionPayFakeOpen", antiAddictionPayFakeOpen);
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        @Override
                                        public void onCancel() {

                                        }
                                    });
                            // The token is set before loginSuccess so the chain below and other
                            // SDK calls can use it.
                            CSGameSDK.UserToken = data.getToken();
                            // Starts the post-login chain, passing the bind and ID-card flags and
                            // the full response along each step.
                            loginSuccess(userName, data.getBind_cellphone(), data.getId_card(), data);
                            //shake
                            SensorManagerHelper sensorHelper = SensorManagerHelper.getInstance(mContext);
                            sensorHelper.setOnShakeListener(new SensorManagerHelper.OnShakeListener() {
                                @Override
                                public void onShake() {
                                    System.out.println("shake");
                                    System.out.println("shake is_open_float_menu:" + SharedPreferenceUtil.getPreference(getContext(), "is_open_float_menu", true));
                                    System.out.println("shake isCSFloatDialogShowing:" + !CSGameSDK.isCSFloatDialogShowing);
                                    if (!(boolean) SharedPreferenceUtil.getPreference(getContext(), "is_open_float_menu", true) && !CSGameSDK.isCSFloatDialogShowing) {
                                        System.out.println("shake---switchFloatMenu");
                                        FloatMenuManager.getInstance().switchFloatMenu(mContext);
                                    }
                                }
                            });
                        } else {
                            //判断账号是否被注销
                            if (Integer.valueOf(data.getStatus()) == -13) {//账号被注销
                                // Status -13 shows a notice with the server message and returns
                                // before the generic message and without calling onFailure.
                                Log.e("login", data.getStatus() + " " + data.getMsg());
                                CSShowTipsDialog csShowTipsDialog = new CSShowTipsDialog(mContext);
                                csShowTipsDialog.initData("账号注销提醒", "" + data.getMsg(), "取消", "我知道了", 2, new CSShowTipsDialog.OnClickListenerCallBack() {
                                    @Override
                                    public void onClickListener(Boolean isConfig) {

                                    }
                                });
                                csShowTipsDialog.show();
                                return;
                            } else if (Integer.valueOf(data.getStatus()) == -100) {//可选择强制继续登录
                                // Status -100 asks the user; confirming repeats the whole login
                                // with force_login set, including the agreement check and a new
                                // encrypted request.
                                Log.e("login", data.getStatus() + " " + data.getMsg());
                                CSShowTipsDialog csShowTipsDialog = new CSShowTipsDialog(mContext);
                                csShowTipsDialog.initData("账号注销提醒", "" + data.getMsg(), "取消", "继续登录", 1, new CSShowTipsDialog.OnClickListenerCallBack() {
                                    @Override
                                    public void onClickListener(Boolean isConfig) {
                                        Log.e("TAG", "isConfig:" + isConfig);
                                        if (isConfig) {
                                            // The retry reuses the same username and password
                                            // captured in this call, not the current field
                                            // contents.
                                            login(context, userName, password, true);
                                        }

                                    }
                                });
                                csShowTipsDialog.show();
                                return;
                            } else {
                                // Any other non-zero status reports failure, but only for a manual
                                // login with a callback set.
                                if (!mIsAutoLogin && null != mCallback) {
                                    mCallback.onFailure();
                                }
                            }
                        }
                        // Reached only for statuses other than "0", -13 and -100, since those
                        // branches return or finish above; the server's message is shown as is.
                        if (!data.getStatus().equals("0")) {
                            CommonUtil.showMessage(context, data.getMsg());
                        }
                    }

                    // A cancelled request does nothing, so the dialog stays open and no callback
                    // fires.
                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * 登录成功
     */
    private void loginSuccess(String username, String bind_cellphone, String id_card, LoginResponse data) {

        // After registration the float menu appears at once; a normal login first shows the
        // welcome dialog for 1.5 seconds.
        if (isRegister) {//如果是注册登录，直接显示
            FloatMenuManager.getInstance().showFloatMenu(mContext);
            showRedBagInvite(username, bind_cellphone, id_card, data);
        } else {
            final CSLoginSuccessDialog csLoginSuccessDialog = new CSLoginSuccessDialog(mContext, username);
            csLoginSuccessDialog.setCancelable(false);
            csLoginSuccessDialog.show();
            // Interval and total are both 1500 ms, so onTick has nothing to do and onFinish does
            // all the work.
            new CountDownTimer(1500, 1500) {

                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    // The float menu and the rest of the chain, including the success callback,
                    // run only if the welcome dialog is still showing when the timer ends.
                    if (csLoginSuccessDialog.isShowing()) {
                        csLoginSuccessDialog.dismiss();
                        FloatMenuManager.getInstance().showFloatMenu(mContext);
                        showRedBagInvite(username, bind_cellphone, id_card, data);
                    }
                }
            }.start();
        }

    }

    /**
     * Three requests in sequence when the red-bag feature is on: read the config, create the
     * user's code, then read its details; the branches and cancels shown here end in
     * showLaunchNotice.
     */
    private void showRedBagInvite(String username, String bind_cellphone, String id_card, LoginResponse data) {
        if (CSGameSDK.mGameParams.isSdk_red_bag_open()) {
            //红包邀请码
            Map<String, Object> params = new HashMap<>();
            params.put("m", "RedBag");
            params.put("c", "Config");
            params.put("token", data.getToken());
            params.put("device_imei", DeviceManager.getInstance().getImei(mContext));
            params.put("a", "index");
            params.put("game_id", CSGameSDK.mGameParams.getGameId());
            CSGameSDKMasterAsyTask.newInstance().doGet(getContext(), "https://api.sdkhost.example/api.php", params,
                    null, false, new CSMasterHttpCallBack() {
                        @Override
                        public void onResponse(String response) {
                            RedbagConfigResponse redbagConfigResponse = JSON.parseObject(response, RedbagConfigResponse.class);
                            // Continues only for status "0" with data where either the red-bag or
                            // the share switch is "1".
                            if (redbagConfigResponse.getStatus().equals("0")) {
                                if (redbagConfigResponse.getData() != null && ("1".equals(redbagConfigResponse.getData().getRedbagSwitch()) || "1".equals(redbagConfigResponse.getData().getShareSwitch()))) {
                                    // codeSwitch is captured here and checked after the detail
                                    // request to decide whether to offer the invite-code dialog.
                                    String codeSwitch = redbagConfigResponse.getData().getCodeSwitch();
                                    //红包邀请码生成
                                    Map<String, Object> params = new HashMap<>();
                                    params.put("game_id", CSGameSDK.mGameParams.getGameId());
                                    // Server and role values come from preferences and are sent as
                                    // empty strings when no role has been saved yet.
                                    params.put("server_id", (String) SharedPreferenceUtil.getPreference(CSGameSDK.mContext, "cs__server_id", ""));
                                    params.put("role_name", (String) SharedPreferenceUtil.getPreference(CSGameSDK.mContext, "cs_role_name", ""));
                                    params.put("role_level", (String) SharedPreferenceUtil.getPreference(CSGameSDK.mContext, "cs_role_level", ""));
                                    String device_imei = DeviceManager.getInstance().getImei(getContext());
                                    if (TextUtils.isEmpty(device_imei)) {
                                        device_imei = UniqueIDUtil.getUniqueId(getContext());
                                    }
                                    params.put("bind_imei", device_imei);
                                    params.put("bind_oaid", OaIdUtils.getOAID());
                                    params.put("username", CSGameSDK.userName);
                                    // The create reply is not inspected; the detail request below
                                    // runs whenever the create call returns.
                                    CSGameSDKMasterAsyTask.newInstance().doPost(getContext(), "https://api.sdkhost.example/api.php?m=redBag&c=user&a=create", params,
                                            null, false, new CSMasterHttpCallBack() {
                                                @Override
                                                public void onResponse(String response) {
                                                    Map<String, Object> params = new HashMap<>();
                                                    params.put("m", "redBag");
                                                    params.put("c", "user");
                                                    params.put("a", "detail");
                                                    params.put("game_id", CSGameSDK.mGameParams.getGameId());
                                                    // Uses the session_id saved during login.
                                                    params.put("session_id", SharedPreferenceUtil.getPreference(mContext, "session_id", ""));
                                                    params.put("username", CSGameSDK.userName);
                                                    CSGameSDKMasterAsyTask.newInstance().doGet(getContext(), "https://api.sdkhost.example/api.php", params,
                                                            null, false, new CSMasterHttpCallBack() {
                                                                @Override
                                                                public void onResponse(String response) {
                                                                    try {
                                                                        JSONObject jsonObject = new JSONObject(response);
                                                                        if ("0".equals(jsonObject.getString("status"))) {
                                                                            // The user's own invite code is saved before
                                                                            // deciding whether to prompt for someone else's.
                                                                            SharedPreferenceUtil.savePreference(getContext(), "cs_red_bag_invite_code", jsonObject.getJSONObject("data").getString("code"));
                                                                            // The invite-code dialog appears only when no
                                                                            // referee code is set yet and codeSwitch is "1"; the
                                                                            // chain resumes when that dialog is dismissed.
                                                                            if (TextUtils.isEmpty(jsonObject.getJSONObject("data").getString("referee_code"))) {
                                                                                if ("1".equals(codeSwitch)) {
                                                                                    CSInviteCodeDialog csInviteCodeDialog = new CSInviteCodeDialog(mContext);
                                                                                    csInviteCodeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                                                                        @Override
                                                                                        public void onDismiss(DialogInterface dialog) {
                                                                                            showLaunchNotice(username, bind_cellphone, id_card, data);
                                                                                        }
                                                                                    });
                                                                                    csInviteCodeDialog.show();
                                                                                } else {
                                                                                    showLaunchNotice(username, bind_cellphone, id_card, data);
                                                                                }
                                                                            } else {
                                                                                showLaunchNotice(username, bind_cellphone, id_card, data);
                                                                            }
                                                                        } else {
                                                                            showLaunchNotice(username, bind_cellphone, id_card, data);
                                                                        }
                                                                    } catch (Exception e) {
                                                                        e.printStackTrace();
                                                                        showLaunchNotice(username, bind_cellphone, id_card, data);
                                                                    }
                                                                }

                                                                @Override
                                                                public void onCancel() {
                                                                    showLaunchNotice(username, bind_cellphone, id_card, data);
                                                                }
                                                            });
                                                }

                                                @Override
                                                public void onCancel() {
                                                    showLaunchNotice(username, bind_cellphone, id_card, data);
                                                }
                                            });
                                } else {
                                    showLaunchNotice(username, bind_cellphone, id_card, data);
                                }
                            } else {
                                showLaunchNotice(username, bind_cellphone, id_card, data);
                            }

                        }

                        @Override
                        public void onCancel() {
                            showLaunchNotice(username, bind_cellphone, id_card, data);
                        }
                    });
        } else {
            showLaunchNotice(username, bind_cellphone, id_card, data);
        }
    }

    /**
     * The dialog_pop_rule reply carries the launchNotice, bindPhone and realname settings; it is
     * passed down as response_launch so later steps reuse it without another request.
     */
    private void showLaunchNotice(String username, String bind_cellphone, String id_card, LoginResponse data) {
        //启动通知
        HashMap<String, Object> params = new HashMap<>();
        params.put("gameId", CSGameSDK.mGameParams.getGameId());
        params.put("username", username);
        params.put("sdk_version", "2.1.8");
        CSGameSDKMasterAsyTask.newInstance().doPost(mContext, "https://api.sdkhost.example/api/sdk/v1/dialog_pop_rule.php", params,
                null, false, new CSMasterHttpCallBack() {
                    @Override
                    public void onResponse(String response_launch) {
                        try {
                            JSONObject jsonObject = new JSONObject(response_launch);
                            if ("1".equals(jsonObject.getString("status"))) {
                                // getJSONObject throws when a key is missing, so a reply without a
                                // launchNotice block reaches the catch below, which continues the
                                // same way.
                                if (jsonObject.getJSONObject("data").getJSONObject("launchNotice") != null) {
                                    if ("1".equals(jsonObject.getJSONObject("data").getJSONObject("launchNotice").optString("is_on"))) {
                                        // Counts how often the notice has been shown; show_times
                                        // -1 means no limit, otherwise it stops once the count
                                        // reaches the total, e.g. total 3 with 2 shown gives one
                                        // more showing.
                                        int showNum = (int) SharedPreferenceUtil.getPreference(mContext, "launchNotice_show_num", 0);
                                        int showTotal = jsonObject.getJSONObject("data").getJSONObject("launchNotice").getInt("show_times");
                                        if (showTotal != -1 && showTotal <= showNum) {
                                            showBindMoble(response_launch, bind_cellphone, id_card, username, data);
                                        } else {

                                            HashMap<String, Object> params = new HashMap<>();
                                            params.put("game_id", CSGameSDK.mGameParams.getGameId());
                                            params.put("username", username);
                                            params.put("type", "launch");
                                            params.put("sdk_version", "2.1.8");
                                            // The notice text is fetched separately with type
                                            // launch; only the rules come from the first reply.
                                            CSGameSDKMasterAsyTask.newInstance().doPost(mContext, "https://api.sdkhost.example/api/sdk/v1/notice.php", params,
                                                    null, false, new CSMasterHttpCallBack() {
                                                        @Override
                                                        public void onResponse(String response) {
                                                            try {
                                                                JSONObject jsonObject1 = new JSONObject(response);
                                                                if ("1".equals(jsonObject1.getString("status"))) {
                                                                    // The count goes up only after the notice content
                                                                    // arrives with status "1", so failed fetches do not
                                                                    // use up a showing.
                                                                    SharedPreferenceUtil.savePreference(mContext, "launchNotice_show_num", showNum + 1);
                                                                    // The bulletin's close listener is what moves the
                                                                    // chain on to the bind-phone step.
                                                                    CSBulletinDialog bulletin = new CSBulletinDialog(getContext(), jsonObject1.getJSONObject("data").toString(), new OnWindowCloseListener() {
                                                                        @Override
                                                                        public void onWindowClose() {
                                                                            showBindMoble(response_launch, bind_cellphone, id_card, username, data);
                                                                        }
                                                                    });
                                                                    bulletin.show();
                                                                } else {
                                                                    showBindMoble(response_launch, bind_cellphone, id_card, username, data);
                                                                }
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                                showBindMoble(response_launch, bind_cellphone, id_card, username, data);
                                                            }
                                                        }

                                                        @Override
                                                        public void onCancel() {
                                                            showBindMoble(response_launch, bind_cellphone, id_card, username, data);
                                                        }
                                                    });

                                        }
                                    } else {
                                        showBindMoble(response_launch, bind_cellphone, id_card, username, data);
                                    }
                                } else {
                                    showBindMoble(response_launch, bind_cellphone, id_card, username, data);
                                }

                            } else {
                                showBindMoble(response_launch, bind_cellphone, id_card, username, data);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            showBindMoble(response_launch, bind_cellphone, id_card, username, data);
                        }
                    }

                    @Override
                    public void onCancel() {
                        // On cancel no rules are available, so an empty response is passed and the
                        // later steps take their fallback paths.
                        showBindMoble("", bind_cellphone, id_card, username, data);
                    }
                });
    }

    /**
     * Skips the prompt when the phone is already bound ("1") or the user has turned the notice
     * off; otherwise applies the bindPhone rules from response_launch.
     */
    private void showBindMoble(String response_launch, String bind_cellphone, String id_card, String username, LoginResponse data) {
        boolean is_show_bind_mobile_notice = (boolean) SharedPreferenceUtil.getPreference(mContext, "is_show_bind_mobile_notice", true);
        if ("1".equals(bind_cellphone)) {
            showRealName(response_launch, bind_cellphone, id_card, username, data);
        } else if (!is_show_bind_mobile_notice) {
            showRealName(response_launch, bind_cellphone, id_card, username, data);
        } else {

            try {
                JSONObject jsonObject = new JSONObject(response_launch);
                if ("1".equals(jsonObject.getString("status"))) {
                    if (jsonObject.getJSONObject("data").getJSONObject("bindPhone") != null) {
                        if ("1".equals(jsonObject.getJSONObject("data").getJSONObject("bindPhone").optString("is_on"))) {
                            // Same counting as the launch notice: -1 is unlimited, otherwise the
                            // prompt stops once bindPhone_show_num reaches show_times.
                            int showNum = (int) SharedPreferenceUtil.getPreference(mContext, "bindPhone_show_num", 0);
                            int showTotal = jsonObject.getJSONObject("data").getJSONObject("bindPhone").getInt("show_times");
                            if (showTotal != -1 && showTotal <= showNum) {
                                showRealName(response_launch, bind_cellphone, id_card, username, data);
                            } else {
                                // Unlike the launch notice, the count is raised before the prompt
                                // is shown, without any further request.
                                SharedPreferenceUtil.savePreference(mContext, "bindPhone_show_num", showNum + 1);
                                // The real-name step runs when the bind prompt closes, not when it
                                // opens.
                                CSBindMobileNoticeDialog csBindMobileNoticeDialog = new CSBindMobileNoticeDialog(getContext(), new OnWindowCloseListener() {
                                    @Override
                                    public void onWindowClose() {
                                        showRealName(response_launch, bind_cellphone, id_card, username, data);
                                    }
                                });
                                csBindMobileNoticeDialog.show();
                            }
                        } else {
                            showRealName(response_launch, bind_cellphone, id_card, username, data);
                        }

                    } else {
                        showRealName(response_launch, bind_cellphone, id_card, username, data);
                    }

                } else {
                    showRealName(response_launch, bind_cellphone, id_card, username, data);
                }
            } catch (Exception e) {
                e.printStackTrace();
                showRealName(response_launch, bind_cellphone, id_card, username, data);
            }
        }
    }


    /**
     * 自动填写账号
     */
    private void initAccount(Account account) {
        // A given account fills both fields and the password member directly.
        if (null != account) {
            final String userName = account.getUserName();
            final String psw = account.getPassword();
            password = psw;
            mEtUserName.setText(userName);
            mEtPassword.setText(psw);

        } else {

            // With no account given, the last account saved under "cslogin" is used, but only if
            // it has a password; the recursive call gets a non-null account, so it recurses only
            // once.
            Account lastAccount = CommonUtil.getLastAccountFormGameid("cslogin");
            if (null != lastAccount) {
                String password = lastAccount.getPassword();
                if (!TextUtils.isEmpty(password)) {
                    initAccount(lastAccount);
                }
            }

        }
        // Counts saved accounts for the current game id that have a password; accounts without a
        // game id or password are ignored.
        List<Account> accounts = CommonUtil.getAllAccount("cslogin");
        List<Account> accountList = new ArrayList<>();
        if (accounts != null) {
            for (Account account1 : accounts) {
                String gameid = account1.getGameid();

                Log.e("tag", "gameid:" + gameid);
                if (!TextUtils.isEmpty(gameid)) {
                    if (CSGameSDK.mGameParams != null && gameid.equals(CSGameSDK.mGameParams.getGameId())) {
                        if (!TextUtils.isEmpty(account1.getPassword())) {
                            accountList.add(account1);
                        }
                    }
                }
            }
            // The more-accounts arrow is shown only for two or more such accounts; with one or
            // none its layout visibility is left unchanged.
            if (accountList.size() > 1) {
                mImgLoginMore.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * 实名认证
     */
    private void showRealName(String response_launch, String bind_cellphone, String id_card, String username, LoginResponse data) {

        // A non-empty ID card means verification is done, so the caller is told of success
        // immediately and the login notice follows.
        if (!TextUtils.isEmpty(id_card)) {
            if (null != mCallback) {
                data.setUsername(username);
                mCallback.onSuccess(200, data);
            }
            showLoginNotice();
        } else {
            try {
                JSONObject jsonObject = new JSONObject(response_launch);
                if ("1".equals(jsonObject.getString("status"))) {
                    if (jsonObject.getJSONObject("data").getJSONObject("realname") != null) {
                        // When real-name checking is on, the success callback is deferred until
                        // the certification dialog closes; is_force_open is handed to the dialog
                        // unchanged.
                        if ("1".equals(jsonObject.getJSONObject("data").getJSONObject("realname").optString("is_on"))) {
                            int is_force_open = jsonObject.getJSONObject("data").getJSONObject("realname").optInt("is_force_open");

                            // The dialog receives 1.0f and false as given; its dismiss listener
                            // finishes the login either way.
                            CertificationDialog certf = new CertificationDialog(mContext, 1.0f);
                            certf.setParams(false, is_force_open);
                            certf.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    if (null != mCallback) {
                                        data.setUsername(username);
                                        mCallback.onSuccess(200, data);
                                    }
                                    showLoginNotice();
                                }
                            });
                            certf.show();

                        } else {
                            // Real-name off, block missing, a non-"1" status or a parse error all
                            // report success right away, each setting the username on the response
                            // first.
                            if (null != mCallback) {
                                data.setUsername(username);
                                mCallback.onSuccess(200, data);
                            }
                            showLoginNotice();
                        }

                    } else {
                        if (null != mCallback) {
                            data.setUsername(username);
                            mCallback.onSuccess(200, data);
                        }
                        showLoginNotice();
                    }
                } else {
                    if (null != mCallback) {
                        data.setUsername(username);
                        mCallback.onSuccess(200, data);
                    }
                    showLoginNotice();
                }
            } catch (Exception e) {
                // A parse failure, such as the empty response from a cancelled rules request,
                // still reports success before the login notice.
                if (null != mCallback) {
                    data.setUsername(username);
                    mCallback.onSuccess(200, data);
                }
                e.printStackTrace();
                showLoginNotice();
            }

        }
    }

    //登录公告
    private void showLoginNotice() {
        // Same endpoint as the marquee in processLogic, but with show_position loginHint and the
        // logged-in username.
        Map<String, Object> params = new HashMap<>();
        params.put("game_id", mGameParams.getGameId());
        params.put("show_position", "loginHint");
        params.put("username", CSGameSDK.userName);
        CSGameSDKMasterAsyTask.newInstance().doGet(getContext(), "https://api.sdkhost.example/api/sdk/v1/login_marquee.php",
                params, null, false, new CSMasterHttpCallBack() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if ("1".equals(jsonObject.getString("status"))) {
                                JSONObject object = jsonObject.getJSONObject("data");
                                // Shown only when data has any of message, link or id; getString
                                // then needs all three, and a missing one throws into the catch so
                                // nothing is shown.
                                if (object.has("message") || object.has("link") || object.has("id")) {
                                    Log.e("LoginDialog", "data != null  has message");
                                    new NotificationWindowManager(mContext).show(jsonObject.getJSONObject("data").getString("message"), jsonObject.getJSONObject("data").getString("link"), jsonObject.getJSONObject("data").getString("id"));
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * The detector reports asynchronously; on a limited device only a toast appears and no request
     * is sent.
     */
    private void login() {
        EmulatorDetector.isLoginLimited(getContext(), new EmulatorDetector.DetectCallback() {
            @Override
            public void hasLimited(boolean isEmulator) {
                if (isEmulator) {
                    Toast.makeText(getContext(), "暂不支持模拟器注册，请前往手机端注册", Toast.LENGTH_SHORT).show();
                } else {
                    // The username is trimmed; the password is taken from the member kept in sync
                    // by the TextWatcher, not trimmed.
                    String userName = LoginDialog.this.mEtUserName.getText().toString().trim();
                    LoginDialog.this.mEtPassword.getText().toString().trim();
                    // 密码取自输入框监听同步的字段
                    login(getContext(), userName, LoginDialog.this.password, false);
                }
            }
        });
    }


    @Override
    protected void findViewById() {
        // Views are looked up by resource name through BaseDialog; setListener and processLogic
        // dereference these fields.
        mEtUserName = (EditText) findViewById("et_login_username");
        mEtPassword = (EditText) findViewById("et_login_password");
        mBtnLogin = (Button) findViewById("btn_login_login");
        mTxtForgetPwd = (TextView) findViewById("txt_login_forget_password");
        mTxtRegister = (TextView) findViewById("txt_login_register");
        mImgLoginMore = (ImageView) findViewById("img_login_more");
        mTxtService = (TextView) findViewById("txt_login_service");
        check_box = (CheckBox) findViewById("check_box");
        mRlayoutUserName = (RelativeLayout) findViewById("login_rlayout_username");
        mImgQQLogin = (ImageView) findViewById("img_login_qqlogin");
        mEtPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
            }
        });
        //隐藏密码
        mEtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        // Marquee text view filled by the loginBox request in processLogic.
        tvMarqueeOne = (TextView) findViewById("tvMarqueeOne");
        mTxtJQProtocol = (TextView) findViewById("txt_register_jq_protocol");
        txt_register_jq_private_protocol = (TextView) findViewById("txt_register_jq_private_protocol");
        // Agreement checkbox consulted by login(...) and stored through SpConfig.
        mCbxJQProtocol = (CheckBox) findViewById("cbx_register_jq_procotol");
    }

    @Override
    protected void processLogic() {
        Log.e("Login", "processLogic");
        // Must run before login, qqLogin or showLoginNotice, which read mGameParams without
        // reloading it.
        mGameParams = CSGameSDK.mGameParams;
        // Prefills the fields before the marquee request is sent.
        initAccount(mLastLoginAccount);

        // Fetches the login-box marquee; the reply only changes text and colour and never blocks
        // the dialog.
        Map<String, Object> params = new HashMap<>();
        params.put("game_id", mGameParams.getGameId());
        params.put("show_position", "loginBox");
        CSGameSDKMasterAsyTask.newInstance().doGet(getContext(), "https://api.sdkhost.example/api/sdk/v1/login_marquee.php",
                params, null, false, new CSMasterHttpCallBack() {
                    @Override
                    public void onResponse(String response) {
                        // Status "1" sets the message; any other status leaves the layout's own
                        // text.
                        MarqueeResponse data = JSON.parseObject(response, MarqueeResponse.class);
                        if ("1".equals(data.getStatus())) {
                            tvMarqueeOne.setText(data.getData().getMessage());

                            // Only the value "red" changes the colour; any other value keeps the
                            // layout's colour.
                            if ("red".equals(data.getData().getFontColor()))
                                tvMarqueeOne.setTextColor(Color.parseColor("#ec414d"));
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });


        // Restores the agreement state saved by the change listener registered in setListener.
        mCbxJQProtocol.setChecked(SpConfig.getProtocolState(mContext));
    }

    @Override
    protected void setListener() {
        // These views share the dialog's onClick, which tells them apart by resource id.
        mBtnLogin.setOnClickListener(this);
        mTxtRegister.setOnClickListener(this);
        mImgLoginMore.setOnClickListener(this);
        mTxtForgetPwd.setOnClickListener(this);
        mImgQQLogin.setOnClickListener(this);
        mTxtService.setOnClickListener(this);

        // Each tap flips masking: from isChecked true the text becomes visible and the flag turns
        // false, and the next tap masks it again.
        check_box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (isChecked == false) { // 不可见
                    mEtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    isChecked = true;
                } else if (isChecked == true) { // 可见
                    mEtPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    isChecked = false;

                }
            }
        });

        // Only afterTextChanged does work, copying the whole field into password after each
        // change.
        mEtPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                password = s.toString();
            }
        });

        // Auto-login starts when the dialog appears, so the fields filled in processLogic are
        // already set.
        setOnShowListener(new OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {
                if (mIsAutoLogin) {
                    login();
                }
            }
        });
        //协议相关
        mTxtJQProtocol.setOnClickListener(this);
        txt_register_jq_private_protocol.setOnClickListener(this);
        // Every tick or untick is stored at once, so the choice survives reopening the dialog.
        mCbxJQProtocol.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SpConfig.storeProtocolState(LoginDialog.this.mContext, isChecked);
            }
        });
    }

    @Override
    protected void loadLayout() {
        // Layout resource looked up by name, matching the name-based view lookups.
        this.setContentView("cs_dialog_login");
    }

    @Override
    protected void onStart() {
        // The receiver is live only while the dialog is started; onStop removes it.
        super.onStart();
        registerBindPhoneReceiver();
    }

    @Override
    protected void onStop() {
        super.onStop();
        unRegisterBindPhoneReceiver();
    }

    // 注册receiver
    private void registerBindPhoneReceiver() {
        // The null check keeps repeated onStart calls from registering a second receiver.
        if (modifyPasswordReceiver == null) {
            modifyPasswordReceiver = new ModifyPasswordReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.cs.csgamesdk.modifypasswordreceiver");
            // On API 33 and above the receiver is registered with RECEIVER_NOT_EXPORTED, so
            // broadcasts from other apps do not reach it; older versions use the overload without
            // flags.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                getContext().registerReceiver(modifyPasswordReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                getContext().registerReceiver(modifyPasswordReceiver, filter);
            }
        }
    }

    private void unRegisterBindPhoneReceiver() {
        if (modifyPasswordReceiver != null) {
            // Clearing the field lets the next onStart register a fresh receiver.
            getContext().unregisterReceiver(modifyPasswordReceiver);
            modifyPasswordReceiver = null;
        }
    }

    /**
     * Refills the password field when a password-change broadcast names the user currently typed;
     * setText also updates the password member via the TextWatcher.
     */
    class ModifyPasswordReceiver extends BroadcastReceiver {

        public static final String TAG = "BindPhoneReceiver";

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction().equals("com.cs.csgamesdk.modifypasswordreceiver")) {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    String modifyUserName = bundle.getString("userName");
                    String modifyPassword = bundle.getString("password");
                    String curUserName = mEtUserName.getText().toString().trim();
                    // The current name is never null, so a broadcast without a userName extra
                    // simply does not match.
                    if (curUserName.equals(modifyUserName)) {
                        mEtPassword.setText(modifyPassword);
                    }
                }
            }
        }
    }

    /**
     * With a callback set, the back key reports failure before the default key handling runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && null != mCallback) {
            mCallback.onFailure();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Close hook passed to CSBulletinDialog and CSBindMobileNoticeDialog so the post-login chain
     * continues after they are closed.
     */
    public interface OnWindowCloseListener {
        void onWindowClose();
    }
}

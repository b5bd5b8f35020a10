/*
 * Static session state plus the game-facing entry points. The reports, quit and the online-time
 * check read mGameParams and mContext, which init stores, so init must run before them. login
 * chooses between the auto-login and login dialogs, and dataActive, enterdata, reportRole,
 * gameOnline and logout send reports through post without reading the answer. gameOnline(true) or
 * checkLogin starts a main-thread minute tick that feeds checkOnlineTime; when the daily limit is
 * hit, showTimeLimit reports offline, ends the session and forwards the logout to the game.
 * endSession is shared by logout and the time limit.
 */
package com.cs.csgamesdk.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.cs.csgamesdk.entity.Account;
import com.cs.csgamesdk.entity.CSGamePayInfo;
import com.cs.csgamesdk.entity.Entrydata;
import com.cs.csgamesdk.entity.GameParams;
import com.cs.csgamesdk.http.response.LoginResponse;
import com.cs.csgamesdk.http.utils.CSGameSDKMasterAsyTask;
import com.cs.csgamesdk.http.utils.CSMasterHttpCallBack;
import com.cs.csgamesdk.http.utils.HttpUtil;
import com.cs.csgamesdk.ui.AccountManagerFragment;
import com.cs.csgamesdk.util.BDDataUtils;
import com.cs.csgamesdk.util.BaiduDataUtils;
import com.cs.csgamesdk.util.CommonUtil;
import com.cs.csgamesdk.util.Constant;
import com.cs.csgamesdk.util.DeviceManager;
import com.cs.csgamesdk.util.DevicesUtil;
import com.cs.csgamesdk.util.GDTSDKUtil;
import com.cs.csgamesdk.util.GismSDKUtil;
import com.cs.csgamesdk.util.IqiyiSDKUtil;
import com.cs.csgamesdk.util.KuaishouSDKUtil;
import com.cs.csgamesdk.util.OaIdUtils;
import com.cs.csgamesdk.util.RsaTool;
import com.cs.csgamesdk.util.SensorManagerHelper;
import com.cs.csgamesdk.util.SharedPreferenceUtil;
import com.cs.csgamesdk.util.ToutiaoSDKUtil;
import com.cs.csgamesdk.util.UniqueIDUtil;
import com.cs.csgamesdk.util.WechatUtil;
import com.cs.csgamesdk.widget.AutoLoginDialog;
import com.cs.csgamesdk.widget.CSShowTipsDialog;
import com.cs.csgamesdk.widget.FloatMenuManager;
import com.cs.csgamesdk.widget.LoginDialog;
import com.cs.csgamesdk.widget.QuitDialog;
import com.cs.csgamesdk.widget.WeixinPayActivity;
import com.cs.master.utils.ConfigUtil;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * SDK facade: holds the session state the screens share and opens the login, pay and quit screens.
 */
public class CSGameSDK {

    /**
     * Set by init; the reports, quit and StatisticsManager read the game id, referer and
     * attribution values from it.
     */
    public static GameParams mGameParams;
    /**
     * Sent with the reports and used in the online-time key; this class only reads it, so it is
     * null until assigned.
     */
    public static String userName;
    /**
     * Sent as token by gameOnline; this class only reads it.
     */
    public static String UserToken;
    /**
     * The activity given to init; the online-time tick, the time-limit dialog and the logout
     * wrapper use it.
     */
    public static Context mContext;
    /**
     * Holds the wrapper built in setOnLogoutListener, not the game's own listener; it stays null
     * until that method is called, which showTimeLimit checks for.
     */
    public static LogoutListener listener;
    /**
     * Replaced by each doPay call; the callback is not put into the Intent, so it is kept here
     * instead.
     */
    public static CSCallback<String> payCallback;
    /**
     * Cleared by endSession; this class never sets it to true.
     */
    public static boolean isLogined;
    public static boolean isCSFloatDialogShowing;
    public static boolean showRedPoint;
    /**
     * Created lazily on the main looper by startTimeCheck; it is null until the first check
     * starts, which is why the cancel paths test it.
     */
    public static Handler mainThreadCheckHandler;
    /**
     * The current tick; startTimeCheck replaces it, and removeCallbacks with it drops the pending
     * run.
     */
    public static Runnable checkTimeRunnable;

    /** The online-time check runs once a minute and counts whole minutes. */
    static final long CHECK_PERIOD = 60 * 1000;
    /**
     * Sent as sdk_version with the activation, online and quit-popup requests.
     */
    private static final String SDK_VERSION = "2.1.8";

    /**
     * Created on the first call; defaultSDK is synchronized, so concurrent first calls still get a
     * single instance.
     */
    private static CSGameSDK sInstance;

    /**
     * Implemented by the game and called through the wrapper stored in listener.
     */
    public interface LogoutListener {
        void onLogout();
    }

    public static synchronized CSGameSDK defaultSDK() {
        if (sInstance == null) {
            sInstance = new CSGameSDK();
        }
        return sInstance;
    }

    public void init(final Activity activity, final GameParams params) {
        mContext = activity;
        mGameParams = params;
        // The same platform value 3 goes out with the activation and enter-data reports.
        params.setPlatform(3);
        // Set right away so device_imei has a value even before the unique-id lookup answers.
        params.setDevice_imei(getImei(activity));
        // Fetched (or read back) and stored once here; the requests that send device_imei read it.
        UniqueIDUtil.getUniqueId(activity, new CSCallback<String>() {
            @Override
            public void onSuccess(int code, String uniqueId) {
                // Recomputed after the lookup: getImei falls back to the unique id when no IMEI is
                // available, so this picks up the value just fetched.
                params.setDevice_imei(getImei(activity));
            }

            // On failure the value set before the lookup stays.
            @Override
            public void onFailure() {
            }
        });
        // The channel id is passed to the Kuaishou and iQiyi setup below.
        String channel = getChannel(activity);
        WechatUtil.regToWx(activity);
        KuaishouSDKUtil.init(activity, channel);
        IqiyiSDKUtil.init(activity, channel, OaIdUtils.getOAID());
        BDDataUtils.initBDSDK(activity);
    }

    /** Start-up activation report, sent like login as an RSA-wrapped form. */
    public void dataActive(Activity activity) {
        Map<String, Object> params = new HashMap<>();
        params.put("do", "active");
        // Throws if init has not stored mGameParams.
        params.put("gid", mGameParams.getGameId());
        params.put("referer", mGameParams.getReferer());
        params.put("platform", 3);
        params.put("device_imei", getImei(activity));
        params.put("device_oaid", OaIdUtils.getOAID());
        params.put("device_model", DevicesUtil.getPhoneModel());
        params.put("device_os", "Android " + Build.VERSION.RELEASE);
        params.put("referer_ex", StatisticsManager.getReferer(activity));
        params.put("ad_param", StatisticsManager.getAdParam(activity));
        // Milliseconds since the epoch, sent as a string.
        params.put("timestamp", System.currentTimeMillis() + "");
        Map<String, Object> data = new HashMap<>();
        // All fields above are joined into one k=v&k=v string and RSA-encrypted into the single
        // data field; method and sdk_version stay outside in plain form.
        data.put("data", RsaTool.encrypt(HttpUtil.prepareParam(params)));
        data.put("method", "POST");
        data.put("sdk_version", SDK_VERSION);
        // The third-party start events below fire whatever the answer, because post ignores it.
        post(activity, Constant.DATA_ACTIVE, data);
        KuaishouSDKUtil.logAppActive();
        GDTSDKUtil.logStartApp(activity);
        GismSDKUtil.onLaunchApp();
        BDDataUtils.bdLogAction(BDDataUtils.START_APP);
    }

    /**
     * Every logout the screens report reaches the game through listener; the next login then asks
     * for the account instead of logging the old one in again.
     */
    public void setOnLogoutListener(final LogoutListener logoutListener) {
        // Wraps the game's listener so LogoutTag is saved before the game hears of the logout; a
        // later call replaces the earlier wrapper.
        listener = new LogoutListener() {
            @Override
            public void onLogout() {
                // Saved through mContext, so init must have run before a logout is reported.
                SharedPreferenceUtil.savePreference(mContext, "LogoutTag", true);
                logoutListener.onLogout();
            }
        };
    }

    public String getChannel(Context context) {
        return ConfigUtil.getChannelId(context);
    }

    /**
     * The saved account of this game logs in by itself unless automatic login is switched off or
     * the user logged out; otherwise the login dialog asks.
     */
    public void login(Context context, CSCallback<LoginResponse> callback) {
        // The account read from the login file; null means there is none.
        Account last = CommonUtil.getLastAccountFormGameid(Constant.LOGIN_FILE);
        // All four must hold: auto-login switched on (default true), no logout recorded (LogoutTag
        // default false), a saved account, and a non-empty stored password. For example, after a
        // logout sets LogoutTag to true, auto is false and the login dialog opens even though a
        // password is saved.
        boolean auto = (Boolean) SharedPreferenceUtil.getPreference(context, "is_auto_login", true)
                && !(Boolean) SharedPreferenceUtil.getPreference(context, "LogoutTag", false)
                && last != null && !TextUtils.isEmpty(last.getPassword());
        if (auto) {
            AutoLoginDialog dialog = new AutoLoginDialog(context);
            dialog.setLastLoginAccount(last);
            dialog.setCallback(callback);
            dialog.show();
        } else {
            LoginDialog dialog = new LoginDialog(context);
            dialog.setIsAutoLogin(false);
            dialog.setCallback(callback);
            dialog.show();
        }
    }

    /** Called once the login is through: the online-time check starts with the session. */
    public void checkLogin() {
        // Restarts the tick from zero minutes and cancels any earlier one.
        startTimeCheck();
    }

    public void doPay(Activity activity, CSGamePayInfo payInfo, CSCallback<String> callback) {
        // Held statically because the pay screen is started by Intent and the callback is not
        // passed along with it.
        payCallback = callback;
        Intent intent = new Intent(activity, WeixinPayActivity.class);
        intent.putExtra("body", payInfo.getBody());
        intent.putExtra("total_fee", payInfo.getTotal_fee());
        intent.putExtra("userName", payInfo.getUserName());
        intent.putExtra("server", payInfo.getServer());
        // This extra key starts with an underscore, "_server_name", so the receiving screen must
        // read exactly that key.
        intent.putExtra("_server_name", payInfo.getServer_name());
        intent.putExtra("game", payInfo.getGame());
        intent.putExtra("gameID", payInfo.getGameID());
        intent.putExtra("extra_info", payInfo.getExtra_info());
        intent.putExtra("role_id", payInfo.getRoleId());
        intent.putExtra("role", payInfo.getRoleName());
        activity.startActivity(intent);
    }

    /** Entering a server stores the role that the screens and web pages read, then reports it. */
    public void enterdata(Activity activity, Entrydata data) {
        // Each value is saved under its cs_ key before the report is sent, so the stored values
        // are in place even if the request fails.
        SharedPreferenceUtil.savePreference(activity, "cs_role_id", data.getRole_id());
        SharedPreferenceUtil.savePreference(activity, "cs_role_name", data.getRole_name());
        SharedPreferenceUtil.savePreference(activity, "cs_role_level", data.getRole_level());
        SharedPreferenceUtil.savePreference(activity, "cs_role_vip", data.getRole_vip());
        SharedPreferenceUtil.savePreference(activity, "cs_role_power", data.getRole_power());
        // This key has a double underscore, "cs__server_id", so anything that reads it must use
        // that exact spelling.
        SharedPreferenceUtil.savePreference(activity, "cs__server_id", data.getServiceId());
        SharedPreferenceUtil.savePreference(activity, "cs_server_name", data.getServer_name());
        SharedPreferenceUtil.savePreference(activity, "cs_create_role_time", data.getCreate_role_time());
        SharedPreferenceUtil.savePreference(activity, "cs_role_first_money", data.getRole_first_money());
        SharedPreferenceUtil.savePreference(activity, "cs_role_total_money", data.getRole_total_money());
        // The role fields come from roleParams; enter_data adds do, referer, device id and
        // platform, and is sent as a plain form, unlike dataActive.
        Map<String, Object> params = roleParams(data);
        params.put("do", "enter_data");
        params.put("referer", mGameParams.getReferer());
        params.put("device_imei", getImei(activity));
        params.put("platform", 3);
        post(activity, Constant.ENTER_DATA, params);
    }

    /** type is create, enter or levelup. */
    public void reportRole(Activity activity, String type, Entrydata data) {
        // Unlike enterdata, this sends the game's own cp_sign fields and stores nothing locally.
        Map<String, Object> params = roleParams(data);
        params.put("report_type", type);
        params.put("cp_sign", data.getCp_sign());
        params.put("cp_timestamp", data.getCp_timestamp());
        params.put("cp_sign_mode", data.getCp_sign_mode());
        post(activity, Constant.REPORT_ROLE, params);
        // Only create and levelup are passed to iQiyi; enter is reported to the server alone.
        if ("create".equals(type)) {
            IqiyiSDKUtil.logCreateRole(data.getRole_name());
        } else if ("levelup".equals(type)) {
            try {
                // role_level is a string, so a non-numeric level is logged and skipped; the server
                // report has already been sent by then.
                IqiyiSDKUtil.logLevelUp(Integer.parseInt(data.getRole_level()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    /** Reports the player on or off line and runs the online-time check while on line. */
    public void gameOnline(Context context, boolean online) {
        Map<String, Object> params = new HashMap<>();
        params.put("game_id", mGameParams.getGameId());
        params.put("username", userName);
        params.put("token", UserToken);
        // The jwt_token preference, or "" when it was never saved.
        params.put("access_token", SharedPreferenceUtil.getPreference(context, "jwt_token", ""));
        params.put("bt", online ? 1 : 0);
        // Whole seconds since the epoch.
        params.put("ot", System.currentTimeMillis() / 1000);
        params.put("sdk_version", SDK_VERSION);
        post(context, Constant.GAME_ONLINE, params);
        // Going online restarts the tick from zero; going offline only cancels it and leaves
        // today's stored minutes as they are.
        if (online) {
            startTimeCheck();
        } else if (mainThreadCheckHandler != null) {
            mainThreadCheckHandler.removeCallbacks(checkTimeRunnable);
        }
    }

    /**
     * Reports the logout, ends the local session and sets LogoutTag so the next login asks for the
     * account. This path calls the fragment's listener rather than listener.
     */
    public void logout(Context context, AccountManagerFragment.AccountManagerListener accountListener) {
        Map<String, Object> params = new HashMap<>();
        params.put("do", "logout");
        params.put("username", userName);
        params.put("game_id", mGameParams.getGameId());
        post(context, Constant.LOGOUT, params);
        endSession(context);
        // Set directly rather than through listener, so the game's LogoutListener does not run on
        // this path.
        SharedPreferenceUtil.savePreference(context, "LogoutTag", true);
        if (accountListener != null) {
            accountListener.onLogoutListener();
        }
    }

    /** The quit dialog shows the picture and link that logout_pop.php configures, if any. */
    public void quit(final Context context, final CSCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("game_id", mGameParams.getGameId());
        params.put("username", userName);
        params.put("sdk_version", SDK_VERSION);
        CSGameSDKMasterAsyTask.newInstance().doPost(context, Constant.LOGOUT_POP, params, null, false,
                new CSMasterHttpCallBack() {
                    @Override
                    public void onResponse(String response) {
                        JSONObject data = null;
                        try {
                            JSONObject json = new JSONObject(response);
                            // Only status "1" with a data object fills the dialog; any other
                            // status, a parse error or a failed request falls back to an empty
                            // dialog.
                            if ("1".equals(json.optString("status"))) {
                                data = json.optJSONObject("data");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (data == null) {
                            showQuit(context, "", "", "", callback);
                        } else {
                            // optString gives "" for a missing key, so a partly filled data object
                            // still opens the dialog.
                            showQuit(context, data.optString("image"), data.optString("url"),
                                    data.optString("operateMode"), callback);
                        }
                    }

                    @Override
                    public void onCancel() {
                        showQuit(context, "", "", "", callback);
                    }
                });
    }

    private void showQuit(Context context, String image, String url, String mode, CSCallback<String> callback) {
        QuitDialog dialog = new QuitDialog(context, image, url, mode);
        dialog.setCallback(callback);
        dialog.show();
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        BaiduDataUtils.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    public void onResume(Context context) {
        ToutiaoSDKUtil.toutiaoOnResume(context);
        // Kuaishou needs an Activity, so a plain Context skips it.
        if (context instanceof Activity) {
            KuaishouSDKUtil.kuaishouOnResume((Activity) context);
        }
        IqiyiSDKUtil.iqiyiOnResume();
    }

    public void onPause(Context context) {
        ToutiaoSDKUtil.toutiaoOnPause(context);
        if (context instanceof Activity) {
            KuaishouSDKUtil.kuaishouOnPause((Activity) context);
        }
    }

    public void onDestroy(Context context) {
        if (context instanceof Activity) {
            IqiyiSDKUtil.iqiyiOnDestroy((Activity) context);
        }
        // Stops the tick so no further check is scheduled after destroy.
        if (mainThreadCheckHandler != null) {
            mainThreadCheckHandler.removeCallbacks(checkTimeRunnable);
        }
    }

    /**
     * Adds the minutes just played to today's count of this account and tells whether play may go
     * on. The limit (cs_game_time minutes a day) holds while antiAddictionOpen is "1" for players
     * under 18, and for accounts without a verified age (cs_user_age 0) while
     * antiAddictionFakeOpen is "1" as well.
     */
    static boolean checkOnlineTime(Context context, int playedMinutes) {
        if (!"1".equals(SharedPreferenceUtil.getPreference(context, "antiAddictionOpen", ""))) {
            return true;
        }
        int age = (Integer) SharedPreferenceUtil.getPreference(context, "cs_user_age", 0);
        // For example, age 16 goes on to the count, while age 0 with the fake switch not set to
        // "1" returns true at once.
        if (age >= 18 || (age == 0
                && !"1".equals(SharedPreferenceUtil.getPreference(context, "antiAddictionFakeOpen", "")))) {
            return true;
        }
        // The key ties the count to today's date and this user, so a new day or another account no
        // longer matches and counting restarts from 0.
        String key = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date()) + "|" + userName;
        int minutes = 0;
        if (key.equals(SharedPreferenceUtil.getPreference(context, "cs_online_key", ""))) {
            minutes = (Integer) SharedPreferenceUtil.getPreference(context, "cs_online_minutes", 0);
        }
        // Example: 59 stored minutes plus 1 makes 60, and with cs_game_time at 60 the test 60 < 60
        // fails, so play stops.
        minutes += playedMinutes;
        SharedPreferenceUtil.savePreference(context, "cs_online_key", key);
        SharedPreferenceUtil.savePreference(context, "cs_online_minutes", minutes);
        // cs_game_time defaults to 0, so a limited player with no configured time fails the very
        // first check, where 0 < 0 is false.
        return minutes < (Integer) SharedPreferenceUtil.getPreference(context, "cs_game_time", 0);
    }

    private void startTimeCheck() {
        if (mainThreadCheckHandler == null) {
            mainThreadCheckHandler = new Handler(Looper.getMainLooper());
        }
        // Cancels the previous tick before replacing it, so repeated starts leave only one tick
        // running.
        mainThreadCheckHandler.removeCallbacks(checkTimeRunnable);
        checkTimeRunnable = new Runnable() {
            // Minutes to add: 0 on the first run, which only checks the stored total, then 1 on
            // each later run, one period apart.
            private int played = 0;

            @Override
            public void run() {
                // Runs on the main looper and reads mContext, which init set.
                if (checkOnlineTime(mContext, played)) {
                    played = 1;
                    mainThreadCheckHandler.postDelayed(this, CHECK_PERIOD);
                } else {
                    // There is no repost, so the tick ends once the limit is reached.
                    showTimeLimit();
                }
            }
        };
        // The first check runs right away, not after a full period.
        mainThreadCheckHandler.post(checkTimeRunnable);
    }

    /** Time is up: the player is told and logged out; the game gets the logout. */
    private void showTimeLimit() {
        final Context context = mContext;
        // Reporting offline first also cancels the tick.
        gameOnline(context, false);
        CSShowTipsDialog dialog = new CSShowTipsDialog(context);
        dialog.initData("防沉迷提示", "您今日的游戏时间已达上限，请合理安排游戏时间。", "", "我知道了", 2,
                new CSShowTipsDialog.OnClickListenerCallBack() {
                    @Override
                    public void onClickListener(Boolean config) {
                        endSession(context);
                        // listener is null when the game never set one; then only the local
                        // session ends.
                        if (listener != null) {
                            listener.onLogout();
                        }
                    }
                });
        // The dialog cannot be dismissed, so only its button ends the session and notifies
        // listener.
        dialog.setCancelable(false);
        dialog.show();
    }

    private void endSession(Context context) {
        isLogined = false;
        FloatMenuManager.getInstance().hideFloatMenu();
        // The helper instance is fetched with this context before the static stop is called.
        SensorManagerHelper.getInstance(context);
        SensorManagerHelper.stop();
        if (mainThreadCheckHandler != null) {
            mainThreadCheckHandler.removeCallbacks(checkTimeRunnable);
        }
    }

    /**
     * Fields shared by enterdata and reportRole; each call returns a new map that the caller adds
     * its own fields to.
     */
    private Map<String, Object> roleParams(Entrydata data) {
        Map<String, Object> params = new HashMap<>();
        params.put("game_id", mGameParams.getGameId());
        params.put("username", userName);
        params.put("server_id", data.getServiceId());
        params.put("server_name", data.getServer_name());
        params.put("role_id", data.getRole_id());
        params.put("role_name", data.getRole_name());
        params.put("role_level", data.getRole_level());
        params.put("role_vip", data.getRole_vip());
        params.put("role_power", data.getRole_power());
        params.put("create_role_time", data.getCreate_role_time());
        params.put("role_first_money", data.getRole_first_money());
        params.put("role_total_money", data.getRole_total_money());
        return params;
    }

    /**
     * The device manager's IMEI when it is non-empty, otherwise the id from UniqueIDUtil; init,
     * dataActive and enterdata send this value.
     */
    private static String getImei(Context context) {
        String imei = DeviceManager.getInstance().getImei(context);
        return TextUtils.isEmpty(imei) ? UniqueIDUtil.getUniqueId(context) : imei;
    }

    /** Fire-and-forget report; the answer is not used. */
    private static void post(Context context, String url, Map<String, Object> params) {
        // Both callbacks are empty, so a failed report is dropped without a retry.
        CSGameSDKMasterAsyTask.newInstance().doPost(context, url, params, null, false, new CSMasterHttpCallBack() {
            @Override
            public void onResponse(String response) {
            }

            @Override
            public void onCancel() {
            }
        });
    }
}

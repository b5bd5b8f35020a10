/*
 * Phone-number registration dialog: it checks the phone number, SMS code, password and agreement
 * checkbox, then posts the registration and hands control to LoginDialog. The SMS button asks the
 * server for a code and starts an AuthCodeTimer only once sending succeeds. processLogic fills the
 * password box with a random six-digit value, and the first touch on that box clears it.
 * findViewById has to assign the widget fields before setListener and processLogic use them. The
 * LoginResponse callback set through setCallback is passed on to whichever dialog replaces this
 * one.
 */
package com.cs.csgamesdk.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.cs.csgamesdk.entity.Account;
import com.cs.csgamesdk.entity.GameParams;
import com.cs.csgamesdk.http.response.LoginResponse;
import com.cs.csgamesdk.http.response.Response;
import com.cs.csgamesdk.http.utils.AppUtil;
import com.cs.csgamesdk.http.utils.CSGameSDKMasterAsyTask;
import com.cs.csgamesdk.http.utils.CSMasterHttpCallBack;
import com.cs.csgamesdk.http.utils.HttpUtil;
import com.cs.csgamesdk.http.utils.NetWorkUtil;
import com.cs.csgamesdk.sdk.CSCallback;
import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.sdk.StatisticsManager;
import com.cs.csgamesdk.util.AuthCodeTimer;
import com.cs.csgamesdk.util.BaiduDataUtils;
import com.cs.csgamesdk.util.CommonUtil;
import com.cs.csgamesdk.util.DeviceManager;
import com.cs.csgamesdk.util.DevicesUtil;
import com.cs.csgamesdk.util.EmulatorDetector;
import com.cs.csgamesdk.util.GDTSDKUtil;
import com.cs.csgamesdk.util.GismSDKUtil;
import com.cs.csgamesdk.util.IqiyiSDKUtil;
import com.cs.csgamesdk.util.KuaishouSDKUtil;
import com.cs.csgamesdk.util.OaIdUtils;
import com.cs.csgamesdk.util.ResourceUtil;
import com.cs.csgamesdk.util.RsaTool;
import com.cs.csgamesdk.util.SharedPreferenceUtil;
import com.cs.csgamesdk.util.SpConfig;
import com.cs.csgamesdk.util.ToutiaoSDKUtil;
import com.cs.csgamesdk.util.UniqueIDUtil;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class MobileRegisterDialog extends BaseDialog {

    private Button btn_mobilefindpwd_validatecode;
    private Context mContext = null;
    /**
     * 输入的手机号和密码
     */
    private EditText mEtUserName, mEtPassword;
    /**
     * 注册按钮
     */
    private Button mBtnRegister;
    /**
     * 用户协议、返回登录和快速注册链接
     */
    private TextView mTxtJQProtocol, mTxtBackLogin, txt_register_fast_reg;
    /**
     * 是否同意游戏用户协议
     */
    private CheckBox mCbxJQProtocol;

    /**
     * Account built from the submitted phone number and password after a successful registration,
     * then saved and handed to the login dialog.
     */
    private Account mLastRegisterAccount;

    /**
     * 登录的回调
     */
    private CSCallback<LoginResponse> mCallback;

    /**
     * 同意游戏协议
     */
    private TextView mTxtAgreenJQProtocol;
    /**
     * Copied from CSGameSDK.mGameParams in processLogic; register guards it against null, but the
     * SMS request reads it directly.
     */
    private GameParams mGameParams;

    /*********************************************************
     * 构造方法
     *
     * @param context 封装显示XML布局的Context
     ********************************************************/
    public MobileRegisterDialog(Context context) {
        super(context, 0.9F);
        mContext = context;
    }

    /**
     * Created once per dialog instance in processLogic, with 60000, 1000 and the SMS button, and
     * started only after the server confirms the code was sent.
     */
    private AuthCodeTimer timer;
    private TextView txt_register_jq_private_protocol;

    /**
     * Matches the whole string against "[0-9]*", so the empty string returns true and "12a"
     * returns false.
     */
    public static boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();

    }


    public void setCallback(CSCallback<LoginResponse> callback) {
        this.mCallback = callback;
    }

    @Override
    public void onClick(View v) {
        // Each click resolves its ids by name through ResourceUtil and compares them with the
        // clicked view's id.
        if (v.getId() == ResourceUtil.getId(getContext(), "btn_register_register")) {
            // The emulator check answers through a callback, so register() runs only when
            // hasLimited is false; otherwise a toast is shown and nothing is sent.
            EmulatorDetector.isRegisterLimited(getContext(), new EmulatorDetector.DetectCallback() {
                @Override
                public void hasLimited(boolean hasLimited) {
                    if (hasLimited) {
                        //限制注册
                        Toast.makeText(MobileRegisterDialog.this.getContext(), "暂不支持模拟器注册，请前往手机端注册", Toast.LENGTH_SHORT).show();
                    } else {
                        register();
                    }
                }
            });
        } else if (v.getId() == ResourceUtil.getId(getContext(), "txt_register_agree_jq_protocol")) {
            agreenJQProtocol();
        } else if (v.getId() == ResourceUtil.getId(getContext(), "txt_register_back_login")) {
            // The plain back-to-login link passes no account and turns off both the register and
            // auto-login flags.
            backLogin(false, false, null);
        } else if (v.getId() == ResourceUtil.getId(getContext(), "txt_register_jq_protocol")) {
            // The user-agreement link passes "yhxy" and the privacy link passes "ysxy" as the
            // Agreement activity's "type" extra.
            showNoticeDialog("yhxy");
        } else if (v.getId() == ResourceUtil.getId(getContext(), "txt_register_jq_private_protocol")) {
            showNoticeDialog("ysxy");
        } else if (v.getId() == ResourceUtil.getId(getContext(), "txt_register_fast_reg")) {
            EmulatorDetector.isRegisterLimited(getContext(), new EmulatorDetector.DetectCallback() {
                @Override
                public void hasLimited(boolean hasLimited) {
                    if (hasLimited) {
                        //限制注册
                        Toast.makeText(MobileRegisterDialog.this.getContext(), "暂不支持模拟器注册，请前往手机端注册", Toast.LENGTH_SHORT).show();
                    } else {
                        // Fast registration goes through the same emulator check, then swaps this
                        // dialog for a RegisterDialog that keeps the same login callback.
                        dismiss();
                        RegisterDialog register = new RegisterDialog(mContext);
                        register.setCallback(mCallback);
                        register.show();
                    }
                }
            });

        }
    }

    private void showNoticeDialog(String type) {
        Intent intent = new Intent();
        intent.setClass(
                getContext(), Agreement.class);
        intent.putExtra("type", type);
        getContext().startActivity(intent);

    }

    /**
     * Dismisses this dialog and opens a LoginDialog. After a successful registration it is called
     * with (true, true, account) so the login dialog can use the new account; the back link calls
     * it with (false, false, null).
     */
    private void backLogin(boolean isRegister, boolean isAutoLogin, Account lastLoginAccount) {
        dismiss();
        LoginDialog login = new LoginDialog(getContext());
        login.setIsAutoLogin(isAutoLogin);
        login.setCallback(mCallback);
        login.setIsRegister(isRegister);
        login.setLastLoginAccount(lastLoginAccount);
        login.show();
    }


    /*********************************************************
     * 同意游戏协议，更改checkbox状态
     ********************************************************/
    private void agreenJQProtocol() {
        // Toggles the checkbox and stores the new state, which findViewById reads back when the
        // dialog is built again.
        mCbxJQProtocol.setChecked(!mCbxJQProtocol.isChecked());
        SpConfig.storeProtocolState(mContext, mCbxJQProtocol.isChecked());
    }


    /**
     * Runs its checks in order: phone number, SMS code, password format, then agreement checkbox.
     * Each failure returns before any request is made. Only the phone number and password are
     * trimmed.
     */
    private void register() {
        final String userName = mEtUserName.getText().toString().trim();
        if (!CommonUtil.isPhoneNumber(userName)) {
            CommonUtil.showMessage(getContext(), "手机号码格式不正确");
            return;
        }
        String authCode = et_register_auth_code.getText().toString();
        if (!CommonUtil.checkAuthCode(mContext, authCode)) {
            return;
        }
        final String password = mEtPassword.getText().toString().trim();
        if (!CommonUtil.isPasswordCorrect(password)) {
            CommonUtil.showMessage(getContext(), "密码4-20位字母 数字 下划线");
            return;
        }
        if (!mCbxJQProtocol.isChecked()) {
            CommonUtil.showMessage(getContext(), "请选择Example用户协议");
            return;
        }
        //获取deviceId
        String deviceId = DeviceManager.getInstance().getImei(getContext());
        // An empty IMEI falls back to the id from UniqueIDUtil, so device_imei is always filled
        // from one of the two sources.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = UniqueIDUtil.getUniqueId(getContext());
        }
        String deviceModel = Build.MODEL;
        String osVersion = "Android " + android.os.Build.VERSION.RELEASE;
        String network = NetWorkUtil.getNetworkType(getContext());
        String referer_ex = StatisticsManager.getReferer(getContext());
        String ad_param = StatisticsManager.getAdParam(getContext());
        String app_id = AppUtil.getMetaValue(getContext(), "app_id");
        Map<String, Object> params = new HashMap<>();
        params.put("username", userName);//手机号
        params.put("password", password);//密码
        params.put("return_json", "1");
        params.put("platform", 3);
        params.put("device_imei", deviceId);//设备编号
        params.put("device_oaid", OaIdUtils.getOAID());
        params.put("device_model", deviceModel);//设备型号
        params.put("device_os", osVersion);//操作系统版本
        params.put("device_network", network);

        params.put("referer_ex", referer_ex);
        params.put("ad_param", ad_param);
        params.put("app_id", app_id);
        // Milliseconds since the epoch, sent as a string.
        long time = System.currentTimeMillis();
        params.put("timestamp", time + "");
        params.put("cellphone", 1);
        params.put("reg_client_mode", 2);//注册模式
        params.put("captcha", authCode);
        // Without game params the request carries no referer or game_id keys at all. With them,
        // null values are sent as empty strings.
        if (mGameParams != null) {
            params.put("referer", mGameParams.getReferer() == null ? "" : mGameParams.getReferer());
            params.put("game_id", mGameParams.getGameId() == null ? "" : mGameParams.getGameId());
        }
        // The whole parameter map is serialised by HttpUtil.prepareParam and encrypted with
        // RsaTool. It then travels as the single "data" field next to the plain "method" and
        // "sdk_version" fields.
        String encryptStr = HttpUtil.prepareParam(params);
        Map<String,Object> newParam = new HashMap<>();
        newParam.put("data", RsaTool.encrypt(encryptStr));
        newParam.put("method","POST");
        newParam.put("sdk_version", "2.1.8");
        CSGameSDKMasterAsyTask.newInstance().doPost(getContext(), "https://sdk.example/encrypt_api/register.php", newParam, "正在注册...", false, new CSMasterHttpCallBack() {

            @Override
            public void onResponse(String resonse) {
                // Response is parsed with fastjson. The status is compared as a string, so "0" and
                // "-13" are matched by text, not by number.
                Response response = JSON.parseObject(resonse, Response.class);
				Log.e("tag", "data:" + response.getStatus() + "  " + response.getMsg());
                if (response.getStatus().equals("0")) {
                    // Success needs both status "0" and this exact message. Status "0" with any
                    // other message goes to the else branch below.
                    if (response.getMsg().equals("注册成功")) {
                        // Registration is reported to each analytics helper before the account is
                        // saved.
                        ToutiaoSDKUtil.collectToutiaoRegister(userName);
                        KuaishouSDKUtil.logRegister();
                        IqiyiSDKUtil.logRegister();
                        BaiduDataUtils.onBaiduSdkRegister();
                        // 广点通注册上报
                        GDTSDKUtil.logRegister(getContext());
                        GismSDKUtil.logRegister("mobile");
                        mLastRegisterAccount = new Account(userName, password);
                        // The new account is stored under the "csregister" key and passed on, so
                        // the login dialog can sign in with it right away.
                        CommonUtil.saveAccount(mLastRegisterAccount, "csregister");
                        backLogin(true, true, mLastRegisterAccount);
                    } else {
                        if (!TextUtils.isEmpty(response.getMsg())) {
                            Toast.makeText(mContext, response.getMsg(), Toast.LENGTH_LONG).show();
                        }
                        // Re-running processLogic keeps the existing timer but writes a fresh
                        // random password into the box. isPassReseted stays true, so touching the
                        // box later no longer clears it.
                        processLogic();
                    }
                } else if (response.getStatus().equals("-13")) {
                    // For status "-13" the server message is shown in a tips dialog whose button
                    // callback does nothing; the user stays on this dialog.
                    String data = response.getMsg();
                    CSShowTipsDialog csShowTipsDialog = new CSShowTipsDialog(mContext);
                    csShowTipsDialog.initData("账号注销提醒", data, "取消", "我知道了", 2,
                            new CSShowTipsDialog.OnClickListenerCallBack() {
                                @Override
                                public void onClickListener(Boolean isConfig) {
                                }
                            });
                    csShowTipsDialog.show();
                } else {
                    Toast.makeText(mContext, response.getMsg(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onCancel() {

            }
        });

    }

    /**
     * 获取控件ID，初始化控件
     */
    @Override
    protected void findViewById() {
        mEtUserName = (EditText) findViewById("et_register_username");
        mEtPassword = (EditText) findViewById("et_register_password");
        mBtnRegister = (Button) findViewById("btn_register_register");
        mTxtAgreenJQProtocol = (TextView) findViewById("txt_register_agree_jq_protocol");
        mTxtBackLogin = (TextView) findViewById("txt_register_back_login");
        txt_register_fast_reg = (TextView) findViewById("txt_register_fast_reg");
        mTxtJQProtocol = (TextView) findViewById("txt_register_jq_protocol");
        mCbxJQProtocol = (CheckBox) findViewById("cbx_register_jq_procotol");
        btn_mobilefindpwd_validatecode = (Button) findViewById("btn_mobilefindpwd_validatecode");
        et_register_auth_code = (EditText) findViewById("et_register_auth_code");
        txt_register_jq_private_protocol = (TextView) findViewById("txt_register_jq_private_protocol");
        // The checkbox starts from the state saved by agreenJQProtocol, so the user's earlier
        // choice carries over between dialogs.
        mCbxJQProtocol.setChecked(SpConfig.getProtocolState(mContext));
    }

    /**
     * Becomes true on the first touch of the password box and is never reset, so only the first
     * touch clears the generated password.
     */
    private boolean isPassReseted = false;

    /**
     * 逻辑处理：读取游戏参数，初始化验证码计时器，生成随机的6位初始密码
     */
    @Override
    protected void processLogic() {
        mGameParams = CSGameSDK.mGameParams;
        // The null check keeps one timer across repeated processLogic calls, so a countdown
        // already running is not replaced.
        if (timer == null) {
            timer = new AuthCodeTimer(60000, 1000, btn_mobilefindpwd_validatecode);
        }
        // nextInt(900000) gives 0 to 899999; adding 100000 gives 100000 to 999999, so the value
        // always has six digits (0 gives 100000, 899999 gives 999999).
        int random = new SecureRandom().nextInt(900000) + 100000;
        mEtPassword.setText(random + "");
    }

    private EditText et_register_auth_code;

    /**
     * 设置监听事件
     */
    @Override
    protected void setListener() {
        mBtnRegister.setOnClickListener(this);
        mTxtAgreenJQProtocol.setOnClickListener(this);
        mTxtBackLogin.setOnClickListener(this);
        mTxtJQProtocol.setOnClickListener(this);
        txt_register_fast_reg.setOnClickListener(this);
        txt_register_jq_private_protocol.setOnClickListener(this);
        // Returning false leaves the touch unconsumed, so the EditText still handles focus and the
        // cursor after the text is cleared.
        mEtPassword.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!isPassReseted) {
                    mEtPassword.setText("");
                    isPassReseted = true;
                }
                return false;
            }
        });

        btn_mobilefindpwd_validatecode.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The SMS request checks only the phone-number format and, unlike register, does
                // not trim it.
                String username = mEtUserName.getText().toString();
                if (!CommonUtil.isPhoneNumber(username)) {
                    CommonUtil.showMessage(getContext(), "手机号码格式不正确");
                    return;
                }
                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put("username", username);
                params.put("type", "1");
                params.put("game_id", mGameParams.getGameId());
                // The server id comes from preferences under "cs__server_id", read through
                // CSGameSDK.mContext, and defaults to "".
                String currentServer = (String) SharedPreferenceUtil.getPreference(CSGameSDK.mContext, "cs__server_id",
                        "");
                params.put("server", currentServer);
                params.put("referer", mGameParams.getReferer());
                String deviceId = DeviceManager.getInstance().getImei(mContext);
                // Same fallback as in register: an empty IMEI is replaced by the UniqueIDUtil id.
                if (!TextUtils.isEmpty(deviceId))
                {
                } else {
                    deviceId = UniqueIDUtil.getUniqueId(mContext);
                }
                params.put("device_imei", deviceId);

                String mobile_model = DevicesUtil.getPhoneModel();
                String m_os = DevicesUtil.getSysVersion();

                params.put("device_model", mobile_model);
                params.put("device_os", m_os);
                CSGameSDKMasterAsyTask.newInstance().doPost(mContext, "https://sdk.example/api/sendCaptcha.php", params, null, false, new CSMasterHttpCallBack() {

                    @Override
                    public void onResponse(String resp) {
                        try {
                            JSONObject object = new JSONObject(resp);
                            int code = object.getInt("status");
                            // A status of 0 starts the timer; any other status shows the server's
                            // "msg". A body that is not valid JSON only prints a stack trace, and
                            // the user sees nothing.
                            if (code == 0) {
                                CommonUtil.showMessage(mContext, "短信验证码已发送到您的手机");
                                timer.start();
                            } else {
                                CommonUtil.showMessage(getContext(), object.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        });
    }

    /**
     * 加载布局
     */
    @Override
    protected void loadLayout() {
        setContentView("cs_dialog_mobile_register");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key reports failure to the login callback first, then leaves the normal key
        // handling to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mCallback != null) {
                mCallback.onFailure();
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}

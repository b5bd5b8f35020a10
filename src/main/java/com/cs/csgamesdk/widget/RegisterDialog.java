/*
 * Lets a player create an account with a username and password. When the dialog is set up, it
 * pre-fills a server-suggested name and a random six-digit password. On submit, the name is masked
 * against a word list and checked, then sent RSA-encrypted to the register endpoint. On success
 * the registration is reported to several analytics SDKs, saved locally, captured to the photo
 * album and handed to LoginDialog for auto-login. Other links open the agreement pages, mobile
 * registration or the plain login dialog, each passing on mCallback so the original caller gets
 * the final result.
 */
package com.cs.csgamesdk.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.cs.csgamesdk.entity.Account;
import com.cs.csgamesdk.entity.GameParams;
import com.cs.csgamesdk.http.response.GetNewAccountResponse;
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
import com.cs.csgamesdk.util.BaiduDataUtils;
import com.cs.csgamesdk.util.CommonUtil;
import com.cs.csgamesdk.util.DeviceManager;
import com.cs.csgamesdk.util.GDTSDKUtil;
import com.cs.csgamesdk.util.GismSDKUtil;
import com.cs.csgamesdk.util.IqiyiSDKUtil;
import com.cs.csgamesdk.util.KuaishouSDKUtil;
import com.cs.csgamesdk.util.OaIdUtils;
import com.cs.csgamesdk.util.ResourceUtil;
import com.cs.csgamesdk.util.RsaTool;
import com.cs.csgamesdk.util.ScreenUtils;
import com.cs.csgamesdk.util.ToutiaoSDKUtil;
import com.cs.csgamesdk.util.UniqueIDUtil;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class RegisterDialog extends BaseDialog {

    /** 注册按钮 ***/
    private Button mBtnRegister;
    /**
     * Set only after a successful registration and passed to LoginDialog as the account to log in
     * with.
     */
    private Account mLastRegisterAccount;
    /**
     * Name last pre-filled by processLogic; register compares the submitted name with it to set
     * reg_client_mode.
     */
    private String autoRegUsername;
    /**
     * Password pre-filled together with autoRegUsername.
     */
    private String autoRegPass;
    /** 账号密码输入框 ***/
    private EditText mEtUserName, mEtPassword;

    private Context mContext = null;
    /** 协议文本 ***/
    private TextView mTxtAgreenJQProtocol,mTxtBackLogin,txt_register_mobile_reg,mTxtJQProtocol,txt_register_jq_private_protocol;

    /** 同意用户协议多选框 ***/
    private CheckBox mCbxJQProtocol;
    private CSCallback<LoginResponse> mCallback;

    /**
     * Requires the whole string to be ASCII digits, zero or more of them. So "123" and the empty
     * string give true, and "12a" gives false.
     */
    public static boolean isNumeric(String str) {
        //纯数字的正则表达式
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }

    public void setCallback(CSCallback<LoginResponse> callback) {
        this.mCallback = callback;
    }

    /**
     * Copied from CSGameSDK.mGameParams in processLogic; while it is null, register sends no
     * referer or game_id.
     */
    private GameParams mGameParams;

    public RegisterDialog(Context context) {
        super(context, 0.9f);
        mContext = context;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtil.getId(getContext(), "btn_register_register")) {// 注册
            register();
        } else if (v.getId() == ResourceUtil.getId(getContext(), "txt_register_agree_jq_protocol")) {// 同意用户协议
            agreenJQProtocol();
        } else if (v.getId() == ResourceUtil.getId(getContext(), "txt_register_back_login")) {// 返回登录界面
            // Goes back to login without auto-login and without an account to pre-fill.
            backLogin(false, false, null);
        } else if (v.getId() == ResourceUtil.getId(getContext(), "txt_register_jq_protocol")) {// 用户协议
            showNoticeDialog("yhxy");
        } else if (v.getId() == ResourceUtil.getId(getContext(), "txt_register_jq_private_protocol")) {// 隐私协议
            showNoticeDialog("ysxy");
        } else if (v.getId() == ResourceUtil.getId(getContext(), "txt_register_mobile_reg")) {//手机快捷注册
            // Closes this dialog first and gives the mobile registration dialog the same callback,
            // so the caller still gets the login result from there.
            dismiss();
            MobileRegisterDialog mobileRegisterDialog = new MobileRegisterDialog(mContext);
            mobileRegisterDialog.setCallback(mCallback);
            mobileRegisterDialog.show();
        }
    }

    /**
     * 打开协议页面
     */
    private void showNoticeDialog(String type) {
        // Passes the type string chosen in onClick to the Agreement activity as the "type" extra.
        Intent intent = new Intent();
        intent.setClass(getContext(), Agreement.class);
        intent.putExtra("type", type);
        getContext().startActivity(intent);
    }

    /**
     * 返回登录界面
     */
    private void backLogin(boolean isRegist, boolean isAutoLogin, Account lastRegistAccount) {
        // Dismisses this dialog, then opens a new LoginDialog with the registration flag, the
        // auto-login flag and the account, sharing mCallback.
        dismiss();
        LoginDialog loginDialog = new LoginDialog(getContext());
        loginDialog.setIsAutoLogin(isAutoLogin);
        loginDialog.setCallback(mCallback);
        loginDialog.setIsRegister(isRegist);
        loginDialog.setLastLoginAccount(lastRegistAccount);
        loginDialog.show();
    }

    /**
     * 同意用户协议
     */
    private void agreenJQProtocol() {
        // A tap on the agreement text toggles the checkbox, so the text and the box act the same.
        mCbxJQProtocol.setChecked(!mCbxJQProtocol.isChecked());
    }

    /**
     * 注册的引导
     */
    private void register() {
        // Nothing is validated or sent until the agreement box is ticked.
        if (!mCbxJQProtocol.isChecked()) {
            CommonUtil.showMessage(getContext(), "请选择ExampleGame用户协议");
            return;
        }

        // The trimmed name then goes through a chain of case-sensitive replace calls, each working
        // on the result of the one before, so order matters. For example, "sexy" becomes "***y" at
        // the first "sex" entry. A longer entry only matches text that no earlier, shorter entry
        // has already changed.
        String inputName = mEtUserName.getText().toString().trim();
        // 屏蔽敏感词
        String userName = inputName.replace("fuck", "****").replace("AIDS", "****").replace("aids", "****").replace("Aids", "****")
                .replace("DICK", "****").replace("dick", "****").replace("Dick", "****").replace("penis", "****").replace("sex", "***")
                .replace("SM", "**").replace("urban", "*****").replace("cao", "***").replace("TMD", "***").replace("urban-rivals", "****")
                .replace("rivals", "****").replace("UR", "**").replace("ur", "**").replace("bt", "**").replace("butthead", "****")
                .replace("butthole", "****").replace("cctv", "****").replace("CCTV", "****").replace("@sshole", "****").replace("a$$hole", "****")
                .replace("a$shole", "****").replace("Admin", "****").replace("as$hole", "****").replace("ASS", "**").replace("asshole", "****")
                .replace("bastard", "****").replace("bbscity", "****").replace("beijingspring", "****").replace("bignews", "****").replace("bitch", "****")
                .replace("Bitch", "****").replace("bjzc", "****").replace("boxun", "****").replace("chengmingmag", "****").replace("chinesenewsweek", "****")
                .replace("cunt", "****").replace("dajiyuan", "****").replace("damm", "****").replace("damn", "****").replace("dick", "****")
                .replace("Dick", "****").replace("DICK", "****").replace("epochtimes", "****").replace("F.L.G", "***").replace("falun", "****")
                .replace("fawanghuihui", "****").replace("fgmtv", "****").replace("flg", "***").replace("FLG", "***").replace("fofg", "****")
                .replace("fosaon", "****").replace("fu(", "***").replace("fuc", "***").replace("Fuck", "****").replace("FUCK", "****")
                .replace("FUCKYOU", "****").replace("fuckyou", "****").replace("fuk", "***").replace(",fv(", "**").replace("fvc", "***")
                .replace("gamemaster", "****").replace("GAMEMASTER", "****").replace("gameMASTER", "****").replace("GAMEmaster", "****")
                .replace("\uff27\uff21\uff2d\uff25\u3000\uff4d\uff41\uff53\uff54\uff45\uff52", "****")
                .replace("\uff47\uff41\uff4d\uff45\u3000\uff2d\uff21\uff33\uff34\uff25\uff32", "****")
                .replace("\uff27\uff21\uff2d\uff25\u3000\uff2d\uff21\uff33\uff34\uff25\uff32", "****")
                .replace("\uff47\uff41\uff4d\uff45\u3000\uff4d\uff41\uff53\uff54\uff45\uff52", "****")
                .replace("GameMaste", "****").replace("GameMaster", "****").replace("GAMEMASTER", "****")
                .replace("gc365", "****").replace("globalrescue", "****").replace("Gm", "**").replace("gM", "**").replace("gm", "**")
                .replace("minghui", "****").replace("mingpaonews", "****").replace("minhui", "****").replace("NMD", "**").replace("NND", "***")
                .replace("nnd", "***").replace("on9", "***").replace("ON9", "***").replace("orgasmus", "****").replace("T.M.D", "****")
                .replace("JB", "**").replace("jb", "**").replace("peacehall", "****").replace("penis", "****").replace("phuc", "****")
                .replace("piss", "****").replace("PUSSY", "****").replace("pussy", "****").replace("renminbao", "****").replace("ri", "**")
                .replace("SB", "**").replace("sb", "**").replace("screw", "****").replace("secretchina", "****").replace("sega", "****")
                .replace("sex", "****").replace("sf", "****").replace("sh!t", "****").replace("shengda", "****").replace("SHIT", "****")
                .replace("shit", "****").replace("shyt", "****").replace("SM", "**").replace("snatch", "****").replace("soundofhope", "****")
                .replace("SUCK", "****").replace("suck", "****").replace("Suck", "****").replace("TMD", "****").replace("tmd", "***")
                .replace("TNND", "****").replace("tnnd", "****").replace("WG", "**").replace("wg", "**").replace("WG", "**").replace("Wg", "**")
                .replace("wG", "**").replace("wg", "**").replace("xinguangming", "****").replace("xinsheng", "****").replace("yuanming", "****")
                .replace("zhengjian", "****").replace("zhengqing", "****").replace("zhengwunet", "****").replace("zhongguohun", "****")
                .replace("j8", "**").replace("NPC", "***");

        System.out.println(userName);
        // The masked name is written back to the field so the player sees what is submitted.
        mEtUserName.setText(userName);


        String password = mEtPassword.getText().toString().trim();

        // Falls back to UniqueIDUtil's id when the device IMEI comes back empty.
        String imei = DeviceManager.getInstance().getImei(getContext());
        if (TextUtils.isEmpty(imei)) {
            imei = UniqueIDUtil.getUniqueId(getContext());
        }
        String device_model = Build.MODEL;
        String device_os = "Android " + Build.VERSION.RELEASE;
        String network = NetWorkUtil.getNetworkType(getContext());
        String referer_ex = StatisticsManager.getReferer(getContext());
        String ad_param = StatisticsManager.getAdParam(getContext());
        String app_id = AppUtil.getMetaValue(getContext(), "app_id");

        // Validation runs on the masked name; when it fails, no request is made.
        boolean validate = CommonUtil.checkFormat(getContext(), userName, password);

        if (validate) {
            Map<String, Object> parmas = new HashMap<String, Object>();
            parmas.put("username", userName);
            parmas.put("password", password);
            parmas.put("return_json", "1");
            parmas.put("platform", 3);
            parmas.put("device_imei", imei);
            parmas.put("device_oaid", OaIdUtils.getOAID());
            parmas.put("device_model", device_model);
            parmas.put("device_os", device_os);
            parmas.put("device_network", network);
            parmas.put("referer_ex", referer_ex);
            parmas.put("ad_param", ad_param);
            parmas.put("app_id", app_id);
            parmas.put("timestamp", System.currentTimeMillis() + "");

            // Mode 1 means the player kept the name pre-filled by processLogic, and 0 means they
            // typed their own. The masked name is what gets compared, so a pre-filled name that
            // masking changed counts as typed.
            if (userName.equals(autoRegUsername)) {
                parmas.put("reg_client_mode", 1);
            } else {
                parmas.put("reg_client_mode", 0);
            }

            if (mGameParams != null) {
                // Null getters are sent as empty strings rather than left out.
                parmas.put("referer", mGameParams.getReferer() == null ? "" : mGameParams.getReferer());
                parmas.put("game_id", mGameParams.getGameId() == null ? "" : mGameParams.getGameId());
            }


            // HttpUtil.prepareParam joins all the fields and RsaTool encrypts them. The result is
            // sent as the single "data" field next to the plain method and sdk_version fields.
            String data = HttpUtil.prepareParam(parmas);
            String regUrl = "https://sdk-host.example/encrypt_api/register.php";
            Map<String, Object> parmaNew = new HashMap<String, Object>();
            parmaNew.put("data", RsaTool.encrypt(data));
            parmaNew.put("method", "POST");
            parmaNew.put("sdk_version", "2.1.8");
            CSGameSDKMasterAsyTask.newInstance().doPost(getContext(),regUrl,parmaNew,"正在注册...",false, new CSMasterHttpCallBack() {
                @Override
                public void onResponse(String result) {
                    // Parsed into the shared Response type; its status and msg decide every branch
                    // below.
                    Response response = JSON.parseObject(result,Response.class);
                    Log.e("tag", "data:" + response.getStatus() + "  " + response.getMsg());


                        // Status "0" alone is not success: the message must also equal the exact
                        // success text. Otherwise any message is shown and processLogic runs
                        // again, replacing the name and password with fresh ones.
                        if (response.getStatus().equals("0")) {
                            if (response.getMsg().equals("注册成功")){

                                // Each analytics SDK is told about the new registration before the
                                // account is stored.
                                ToutiaoSDKUtil.collectToutiaoRegister(userName);

                                KuaishouSDKUtil.logRegister();

                                IqiyiSDKUtil.logRegister();

                                // 调第三方分析
                                BaiduDataUtils.onBaiduSdkRegister();

                                GDTSDKUtil.logRegister(getContext());

                                //巨量引擎适马sdk -注册事件上报
                                GismSDKUtil.logRegister("mobile");

                                // Saved through CommonUtil with the "csregister" tag before the
                                // screenshot and the hand-off to login.
                                mLastRegisterAccount = new Account(userName, password);
                                CommonUtil.saveAccount(mLastRegisterAccount, "csregister");

                                //截屏
                                ScreenUtils.screenShot(mContext, RegisterDialog.this);
                                // ScreenUtils has just captured this dialog with the filled-in
                                // name and password; the toast tells the player the credentials
                                // went to the photo album.
                                Toast.makeText(mContext, "账号密码已保存至个人相册，请妥善保管", Toast.LENGTH_SHORT).show();

                                boolean isAutoLogin = true;
                                // Opens LoginDialog with the registration and auto-login flags set
                                // and the new account for it to log in with.
                                backLogin(true, isAutoLogin, mLastRegisterAccount);
                            }else {
                                if (!TextUtils.isEmpty(response.getMsg())) {
                                    Toast.makeText(mContext, response.getMsg(), Toast.LENGTH_LONG).show();
                                }
                                processLogic();
                            }
                        }else if (response.getStatus().equals("-13")) {
                            // Shows the server message for status "-13" in a tips dialog; the
                            // dialog's button callback does nothing more.
                            CSShowTipsDialog csShowTipsDialog = new CSShowTipsDialog(mContext);
                            csShowTipsDialog.initData("账号注销提醒", response.getMsg(), "取消","我知道了",2, new CSShowTipsDialog.OnClickListenerCallBack() {
                                @Override
                                public void onClickListener(Boolean aBoolean) {
                                    //我知道了

                                }
                            });

                            csShowTipsDialog.show();
                        } else{
                            // Any other status just shows the server message as a long toast.
                            Toast.makeText(mContext, response.getMsg(), Toast.LENGTH_LONG).show();
                        }



                }

                @Override
                public void onCancel() {

                }
            });
        }
    }

    @Override
    protected void findViewById() {
        mEtUserName = (EditText) findViewById("et_register_username");
        mEtPassword = (EditText) findViewById("et_register_password");
        mBtnRegister = (Button) findViewById("btn_register_register");
        mTxtAgreenJQProtocol = (TextView) findViewById("txt_register_agree_jq_protocol");
        mTxtBackLogin = (TextView) findViewById("txt_register_back_login");
        txt_register_mobile_reg = (TextView) findViewById("txt_register_mobile_reg");
        mTxtJQProtocol = (TextView) findViewById("txt_register_jq_protocol");
        txt_register_jq_private_protocol = (TextView) findViewById("txt_register_jq_private_protocol");
        mCbxJQProtocol = (CheckBox) findViewById("cbx_register_jq_procotol");

    }

    @Override
    protected void processLogic() {
        // Takes the SDK-wide game parameters here so register can add referer and game_id.
        mGameParams = CSGameSDK.mGameParams;
        //请求随机账号
        final String regAutoUrl = "https://sdk-host.example/api/get_new_account.php";
        // Posts with no parameters and no progress text to get a suggested account name.
        CSGameSDKMasterAsyTask.newInstance().doPost(getContext(),regAutoUrl,null,null,false, new CSMasterHttpCallBack() {
            @Override
            public void onResponse(String result) {
                GetNewAccountResponse response = JSON.parseObject(result, GetNewAccountResponse.class);

                    String username;
                    // On status "0" the server's name is used. Otherwise a random integer from 0
                    // to 999,999,999 is used, so it can have fewer than nine digits: a random
                    // value of 0.000004213 gives 4213.
                    if (response.getStatus().equals("0")) {
                        //返回成功
                        username = response.getUsername();
                    } else {
                        //返回错误，使用随机数字
                        int randomName = (int) (Math.random() * 1000000000);
                        username = randomName + "";
                    }
                    mEtUserName.setText(username);

                    //密码固定为随机6位数字
                    int v = 100000 + new SecureRandom().nextInt(900000);
                    mEtPassword.setText(v + "");

                    //记录随机帐号
                    autoRegUsername = username;
                    autoRegPass = v + "";

            }

            @Override
            public void onCancel() {

            }
        });


    }

    @Override
    protected void setListener() {
        // Only the register button and the text links are wired here; the checkbox toggles itself
        // when tapped directly.
        mBtnRegister.setOnClickListener(this);
        mTxtAgreenJQProtocol.setOnClickListener(this);
        mTxtBackLogin.setOnClickListener(this);
        mTxtJQProtocol.setOnClickListener(this);
        txt_register_jq_private_protocol.setOnClickListener(this);
        txt_register_mobile_reg.setOnClickListener(this);
    }

    @Override
    protected void loadLayout() {
        setContentView("cs_dialog_register");
    }




    /**
     * 按下返回键
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key reports failure to the callback, then the default handling runs and its
        // result is returned.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mCallback != null) {
                mCallback.onFailure();
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}

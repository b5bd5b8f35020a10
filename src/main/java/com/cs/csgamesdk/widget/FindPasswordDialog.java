/*
 * Runs a dialog for recovering a lost password through three tabs: a phone-code flow, a
 * security-question flow and a list of recently used accounts. The phone flow is a chain of posts
 * to one endpoint, told apart by a step parameter. getValidateCode (step 2) leads to
 * sendValidateCodeToPhone (step 3), and later submit_mobile (step 4) leads to
 * modifyPassword_mobile (step 6); each advances only when the previous reply reports success. The
 * question flow posts once from modifyPasswordByMiBao. After a successful change, both flows
 * update the stored account, broadcast the new credentials within the app and close the dialog.
 */
package com.cs.csgamesdk.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cs.csgamesdk.adapter.LoginAccountAdapter;
import com.cs.csgamesdk.entity.Account;
import com.cs.csgamesdk.entity.GameParams;
import com.cs.csgamesdk.http.response.BindPhoneNumberResponse;
import com.cs.csgamesdk.http.response.LoginResponse;
import com.cs.csgamesdk.http.response.Response;
import com.cs.csgamesdk.http.utils.CSGameSDKMasterAsyTask;
import com.cs.csgamesdk.http.utils.CSMasterHttpCallBack;
import com.cs.csgamesdk.sdk.CSCallback;
import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.util.AuthCodeTimer;
import com.cs.csgamesdk.util.CSServerActivity;
import com.cs.csgamesdk.util.CommonUtil;
import com.cs.csgamesdk.util.DeviceManager;
import com.cs.csgamesdk.util.DevicesUtil;
import com.cs.csgamesdk.util.ResourceUtil;
import com.cs.csgamesdk.util.UniqueIDUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * The dialog is itself the click listener for most of its views. A new clickable view therefore
 * needs a setOnClickListener call in setListener and a matching id branch in onClick.
 */
public class FindPasswordDialog extends BaseDialog {
    private EditText mEtUserName;
    private EditText mEtPassword;
    private EditText et_register_username_mibao;
    private EditText et_register_password_mibao;
    private EditText et_register_answer_mibao;
    private Button mBtnRegister;
    private TextView mTxtBackLogin;
    private TextView txt_register_fast_reg;
    private Button btn_mobilefindpwd_validatecode;
    private EditText et_register_auth_code;
    private CheckBox check_box;
    private CheckBox check_box_mibao;
    /**
     * Tracks whether mEtPassword is masked. It is false until the first tap on check_box, which
     * masks the field and sets it to true.
     */
    private boolean isChecked = false;
    /**
     * The same toggle state, for the security-question password field and check_box_mibao.
     */
    private boolean isChecked_mibao = false;
    /**
     * Created once in processLogic and started only after the server confirms that the code was
     * sent.
     */
    private AuthCodeTimer timer;

    private ImageView img_back;
    private Button cs_find_pass_mibao;
    private Button cs_btn_find_pass_mobile;
    private LinearLayout layout_find_pass_mibao;
    private LinearLayout layout_find_pass_mobile;
    /**
     * Name of the visible tab: "mobile", "mibao" or "history". onClick compares against it, so a
     * tap on the current tab does nothing.
     */
    private String select_tab = "mobile";
    private CSCallback<LoginResponse> mCallback;
    private GameParams mGameParams;
    private Context mContext;
    private ListView lv_accountfind_account;
    private LoginAccountAdapter mAdapter;

    private Button cs_btn_find_pass_history;
    private LinearLayout layout_find_pass_history;

    private ImageView mImgSelectQuestion;
    private TextView mTxtQuestion;
    private Button btn_register_register_mibao;
    private TextView txt_register_fast_reg_mibao;
    private TextView cs_tv_find_pass_shenshu;
    private TextView txt_register_back_login_mibao;

    private TextView cs_tv_find_pass_kefu;

    /**
     * The pattern uses *, so the empty string matches and returns true. Because matches() must
     * cover the whole string, "123" returns true and "12a" returns false.
     */
    public static boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }

    public FindPasswordDialog(Context context) {
        // Passes two size fractions to BaseDialog. The context is also kept in mContext for
        // starting activities and for the report post.
        super(context, 0.9f, 0.6f);
        mContext = context;
    }

    /**
     * Stores the callback in mCallback.
     */
    public void setCallback(CSCallback<LoginResponse> callback) {
        mCallback = callback;
    }

    @Override
    public void onClick(View v) {
        // Ids are resolved by resource name on every comparison. The names here must match those
        // in the layout and in findViewById, or the branch never fires.
        if (v.getId() == ResourceUtil.getId(getContext(), "btn_register_register")) {
            submit_mobile();
        } else if (v.getId() == ResourceUtil.getId(getContext(), "txt_register_back_login")
                || v.getId() == ResourceUtil.getId(getContext(), "txt_register_back_login_mibao")
                || v.getId() == ResourceUtil.getId(getContext(), "cs_tv_find_pass_kefu")) {

            //客服入口上报数据
            String device_imei = DeviceManager.getInstance().getImei(getContext());
            // Falls back to a generated unique id when the device IMEI is empty, so the report
            // still carries a device value.
            if (TextUtils.isEmpty(device_imei)) {
                device_imei = UniqueIDUtil.getUniqueId(getContext());
            }
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("login_account", CSGameSDK.userName);
            params.put("referer", CSGameSDK.mGameParams.getReferer());
            params.put("platform", "3");
            params.put("device_imei", device_imei);
            params.put("device_model", DevicesUtil.getPhoneModel());
            params.put("game_id", CSGameSDK.mGameParams.getGameId());
            params.put("sdk_position", "1");
            params.put("kefu_type", "1");//入口类型：1.忘记密码界面
            params.put("sdk_version", "2.1.8");
            // The report is posted with empty callbacks and its result is ignored. The support
            // activity below starts at once, without waiting for the reply.
            CSGameSDKMasterAsyTask.newInstance().doPost(mContext, "https://wvw.gamesdk.example/api/sdk/v1/kefu_report.php", params, null, false, new CSMasterHttpCallBack() {

                @Override
                public void onResponse(String response) {

                }

                @Override
                public void onCancel() {

                }
            });

            // Three views lead here: both back-to-login links and the support link. All of them
            // open the same screen with type kefu.
            Intent intent = new Intent(mContext, CSServerActivity.class);
            intent.putExtra("type", "kefu");
            mContext.startActivity(intent);
        } else if (v.getId() == ResourceUtil.getId(getContext(), "cs_tv_find_pass_shenshu")
                || v.getId() == ResourceUtil.getId(getContext(), "txt_register_fast_reg")
                || v.getId() == ResourceUtil.getId(getContext(), "txt_register_fast_reg_mibao")) {
            // The appeal link and both fast-register links open the same activity with type
            // shensu.
            Intent intent = new Intent(mContext, CSServerActivity.class);
            intent.putExtra("type", "shensu");
            mContext.startActivity(intent);
        } else if (v.getId() == ResourceUtil.getId(getContext(), "img_back")) {
            dismiss();
        } else if (v.getId() == ResourceUtil.getId(getContext(), "cs_find_pass_mibao")) {
            // Each tab branch shows its own layout and hides the other two. It also swaps button
            // backgrounds and text colors: light (251,254,255) on the selected tab and dark
            // (26,26,26) on the others.
            if (!"mibao".equals(select_tab)) {
                select_tab = "mibao";
                layout_find_pass_mibao.setVisibility(View.VISIBLE);
                layout_find_pass_mobile.setVisibility(View.GONE);
                layout_find_pass_history.setVisibility(View.GONE);
                cs_find_pass_mibao.setBackgroundResource(ResourceUtil.getDrawableId(getContext(), "cs_find_pass_mibao_btn_selected"));
                cs_find_pass_mibao.setTextColor(Color.rgb(251, 254, 255));
                cs_btn_find_pass_mobile.setBackgroundResource(ResourceUtil.getDrawableId(getContext(), "cs_find_pass_auth_code_btn_not_selected"));
                cs_btn_find_pass_mobile.setTextColor(Color.rgb(26, 26, 26));
                cs_btn_find_pass_history.setBackgroundResource(ResourceUtil.getDrawableId(getContext(), "cs_find_pass_history_btn_not_selected"));
                cs_btn_find_pass_history.setTextColor(Color.rgb(26, 26, 26));
            }
        } else if (v.getId() == ResourceUtil.getId(getContext(), "cs_btn_find_pass_mobile")) {
            if (!"mobile".equals(select_tab)) {
                select_tab = "mobile";
                layout_find_pass_mibao.setVisibility(View.GONE);
                layout_find_pass_mobile.setVisibility(View.VISIBLE);
                layout_find_pass_history.setVisibility(View.GONE);
                cs_btn_find_pass_mobile.setBackgroundResource(ResourceUtil.getDrawableId(getContext(), "cs_find_pass_auth_code_btn_selected"));
                cs_btn_find_pass_mobile.setTextColor(Color.rgb(251, 254, 255));
                cs_find_pass_mibao.setBackgroundResource(ResourceUtil.getDrawableId(getContext(), "cs_find_pass_mibao_btn_not_selected"));
                cs_find_pass_mibao.setTextColor(Color.rgb(26, 26, 26));
                cs_btn_find_pass_history.setBackgroundResource(ResourceUtil.getDrawableId(getContext(), "cs_find_pass_history_btn_not_selected"));
                cs_btn_find_pass_history.setTextColor(Color.rgb(26, 26, 26));
            }
        } else if (v.getId() == ResourceUtil.getId(getContext(), "cs_btn_find_pass_history")) {
            if (!"history".equals(select_tab)) {
                select_tab = "history";
                layout_find_pass_history.setVisibility(View.VISIBLE);
                layout_find_pass_mibao.setVisibility(View.GONE);
                layout_find_pass_mobile.setVisibility(View.GONE);
                cs_btn_find_pass_history.setBackgroundResource(ResourceUtil.getDrawableId(getContext(), "cs_find_pass_history_btn_selected"));
                cs_btn_find_pass_history.setTextColor(Color.rgb(251, 254, 255));
                cs_btn_find_pass_mobile.setBackgroundResource(ResourceUtil.getDrawableId(getContext(), "cs_find_pass_auth_code_btn_not_selected"));
                cs_btn_find_pass_mobile.setTextColor(Color.rgb(26, 26, 26));
                cs_find_pass_mibao.setBackgroundResource(ResourceUtil.getDrawableId(getContext(), "cs_find_pass_mibao_btn_not_selected"));
                cs_find_pass_mibao.setTextColor(Color.rgb(26, 26, 26));
            }
        } else if (v.getId() == ResourceUtil.getId(getContext(), "img_questionfindpwd_questionoptions")) {
            selectQuestion();
        } else if (v.getId() == ResourceUtil.getId(getContext(), "btn_register_register_mibao")) {
            modifyPasswordByMiBao();
        }
    }

    private void modifyPasswordByMiBao() {
        final String username = et_register_username_mibao.getText().toString().trim();
        final String newPassword = et_register_password_mibao.getText().toString().trim();
        // Holds the question chosen through selectQuestion, or whatever text the layout gives the
        // view before any choice.
        String question = mTxtQuestion.getText().toString().trim();
        String answer = et_register_answer_mibao.getText().toString().trim();
        // Stops only when both question and answer are empty. If either is filled in, the request
        // goes ahead and the server judges the pair.
        if (TextUtils.isEmpty(question) && TextUtils.isEmpty(answer)) {
            CommonUtil.showMessage(getContext(), "请选择一个问题");
            return;
        }

        // The new password is passed twice, standing in for a separate confirmation field. A false
        // result ends the method before anything is sent.
        if (!CommonUtil.checkModifyPassowrdFormat(getContext(), username, newPassword,
                newPassword)) {
            return;
        }

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("do", "answer");
        params.put("username", username);
        params.put("password", newPassword);
        params.put("password1", newPassword);
        params.put("question", question);
        params.put("answer", answer);
        params.put("return_json", "1");
        // The request sends the new password twice, along with the question and answer.
        // return_json asks for a JSON reply, which is parsed into Response below.
        CSGameSDKMasterAsyTask.newInstance().doPost(getContext(), "https://wvw.gamesdk.example/getpass.php", params, "正在修改...", false, new CSMasterHttpCallBack() {

            @Override
            public void onResponse(String response) {
                Response data = JSON.parseObject(response, Response.class);
                // Status "0" means success. The saved account is updated under cslogin, and an
                // in-app broadcast carries the name and new password. setPackage limits delivery
                // to receivers in this app.
                if (data.getStatus().equals("0")) {
                    CommonUtil.updateLoginAccount(username, newPassword, "cslogin");
                    Intent modifyReceiver = new Intent("com.cs.csgamesdk.modifypasswordreceiver");
                    modifyReceiver.setPackage(getContext().getPackageName());
                    modifyReceiver.putExtra("userName", username);
                    modifyReceiver.putExtra("password", newPassword);
                    getContext().sendBroadcast(modifyReceiver);
                    dismiss();
                }
                // The server message is shown on both success and failure. On success it appears
                // after the dialog has already been dismissed.
                CommonUtil.showMessage(getContext(), data.getMsg());
            }

            @Override
            public void onCancel() {

            }
        });
    }

    private void selectQuestion() {
        // The popup is as wide as the question text view and drops down beneath it. The chosen
        // question is written into mTxtQuestion, where modifyPasswordByMiBao reads it.
        SelectQuestionPopupWindow pop = new SelectQuestionPopupWindow(getContext(), mTxtQuestion.getWidth());
        pop.setOnItemClickListener(new SelectQuestionPopupWindow.OnItemClickListener() {

            @Override
            public void onItemClick(String question) {
                mTxtQuestion.setText(question);
            }
        });
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
            }
        });
        pop.showAsDropDown(mTxtQuestion);
    }

    private void submit_mobile() {
        final String validateCode = et_register_auth_code.getText().toString().trim();
        final String username = mEtUserName.getText().toString().trim();
        final String newPass = mEtPassword.getText().toString().trim();
        // Checks the code, then the account, then the new password, and shows a prompt for the
        // first one that is empty.
        if (TextUtils.isEmpty(validateCode) || validateCode.equals("")) {
            CommonUtil.showMessage(getContext(), "请输入验证码");
            return;
        }
        if (TextUtils.isEmpty(username)) {
            CommonUtil.showMessage(getContext(), "请输入账号");
            return;
        }
        if (TextUtils.isEmpty(newPass)) {
            CommonUtil.showMessage(getContext(), "请输入新密码");
            return;
        }
        // Step 4 sends only the code, without the account or password. The password goes in the
        // step 6 request from modifyPassword_mobile, which runs only when this reply has status
        // "0".
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("do", "cellphone");
        params.put("step", "4");
        params.put("captcha", validateCode);
        params.put("return_json", "1");
        CSGameSDKMasterAsyTask.newInstance().doPost(getContext(), "https://wvw.gamesdk.example/getpass.php", params, "正在校验验证码...", false, new CSMasterHttpCallBack() {

            @Override
            public void onResponse(String response) {
                // Any status other than "0" shows the server message and ends the chain here.
                Response data = JSON.parseObject(response, Response.class);
                if (data.getStatus().equals("0")) {
                    modifyPassword_mobile();
                } else {
                    CommonUtil.showMessage(getContext(), data.getMsg());
                }

            }

            @Override
            public void onCancel() {

            }
        });

    }

    private void modifyPassword_mobile() {
        final String newPassword = mEtPassword.getText().toString().trim();
        // The password format is checked only here, after the code has been accepted. A badly
        // formed password stops the chain at this point, after the code was already verified.
        boolean newPasswordCorrect = CommonUtil.isPasswordCorrect(newPassword);
        if (!newPasswordCorrect) {
            CommonUtil.showMessage(getContext(), "密码4-20位字母 数字 下划线");
            return;
        }

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("do", "cellphone");
        // Step 6 sends the new password as both password and password2. It carries no account
        // name.
        params.put("step", "6");
        params.put("password", newPassword);
        params.put("password2", newPassword);
        params.put("return_json", "1");
        CSGameSDKMasterAsyTask.newInstance().doPost(getContext(), "https://wvw.gamesdk.example/getpass.php", params, "正在下发验证码...", false, new CSMasterHttpCallBack() {

            @Override
            public void onResponse(String response) {
                Response data = JSON.parseObject(response, Response.class);
                if (data.getStatus().equals("0")) {
                    // Uses mUserName, captured when the code was requested in getValidateCode, not
                    // the current text of the account field.
                    CommonUtil.updateLoginAccount(mUserName, newPassword, "cslogin");
                    Intent modifyReceiver = new Intent("com.cs.csgamesdk.modifypasswordreceiver");
                    modifyReceiver.setPackage(getContext().getPackageName());
                    modifyReceiver.putExtra("userName", mUserName);
                    modifyReceiver.putExtra("password", newPassword);
                    getContext().sendBroadcast(modifyReceiver);
                    dismiss();
                }
                // As in the question flow, the server message is shown whatever the status.
                CommonUtil.showMessage(getContext(), data.getMsg());
            }

            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    protected void findViewById() {
        // Views are found by resource name. setListener and processLogic dereference these fields,
        // so this method must run before both.
        mEtUserName = (EditText) findViewById("et_register_username");
        mEtPassword = (EditText) findViewById("et_register_password");
        et_register_password_mibao = (EditText) findViewById("et_register_password_mibao");
        et_register_username_mibao = (EditText) findViewById("et_register_username_mibao");
        et_register_answer_mibao = (EditText) findViewById("et_register_answer_mibao");
        mBtnRegister = (Button) findViewById("btn_register_register");
        mTxtBackLogin = (TextView) findViewById("txt_register_back_login");
        txt_register_fast_reg = (TextView) findViewById("txt_register_fast_reg");
        btn_mobilefindpwd_validatecode = (Button) findViewById("btn_mobilefindpwd_validatecode");
        et_register_auth_code = (EditText) findViewById("et_register_auth_code");
        check_box = (CheckBox) findViewById("check_box");
        check_box_mibao = (CheckBox) findViewById("check_box_mibao");
        img_back = (ImageView) findViewById("img_back");
        cs_find_pass_mibao = (Button) findViewById("cs_find_pass_mibao");
        cs_btn_find_pass_mobile = (Button) findViewById("cs_btn_find_pass_mobile");
        layout_find_pass_mibao = (LinearLayout) findViewById("layout_find_pass_mibao");
        layout_find_pass_mobile = (LinearLayout) findViewById("layout_find_pass_mobile");
        lv_accountfind_account = (ListView) findViewById("lv_accountfind_account");
        cs_btn_find_pass_history = (Button) findViewById("cs_btn_find_pass_history");
        layout_find_pass_history = (LinearLayout) findViewById("layout_find_pass_history");
        mImgSelectQuestion = (ImageView) findViewById("img_questionfindpwd_questionoptions");
        mTxtQuestion = (TextView) findViewById("txt_questionfindpwd_question");
        btn_register_register_mibao = (Button) findViewById("btn_register_register_mibao");
        txt_register_fast_reg_mibao = (TextView) findViewById("txt_register_fast_reg_mibao");
        cs_tv_find_pass_shenshu = (TextView) findViewById("cs_tv_find_pass_shenshu");
        txt_register_back_login_mibao = (TextView) findViewById("txt_register_back_login_mibao");
        cs_tv_find_pass_kefu = (TextView) findViewById("cs_tv_find_pass_kefu");

    }

    @Override
    protected void processLogic() {
        mGameParams = CSGameSDK.mGameParams;
        // The null check keeps one timer even if this method runs more than once.
        if (timer == null) {
            // 60 second resend countdown, ticking every second
            timer = new AuthCodeTimer(60000L, 1000L, btn_mobilefindpwd_validatecode);
        }

        // Loads the history, reverses it and keeps the first five entries. For seven stored
        // accounts a through g, this yields g, f, e, d, c. If the store appends new accounts at
        // the end, the list shows the five most recent.
        List<Account> allLoginAccount = CommonUtil.getAllAccount("csloginhistory");
        if ((allLoginAccount != null) && allLoginAccount.size() > 1) {
            Collections.reverse(allLoginAccount);
        }

        if (allLoginAccount != null && allLoginAccount.size() > 5) {
            // subList returns a view backed by the reversed list, not a separate copy.
            allLoginAccount = allLoginAccount.subList(0, 5);
        }

        // With no history, the list view gets no adapter and shows nothing.
        if (allLoginAccount != null) {
            mAdapter = new LoginAccountAdapter(getContext(), allLoginAccount);
            lv_accountfind_account.setAdapter(mAdapter);
        }

    }

    @Override
    protected void setListener() {
        mBtnRegister.setOnClickListener(this);
        mTxtBackLogin.setOnClickListener(this);
        txt_register_fast_reg.setOnClickListener(this);
        // Each tap toggles the field. The first tap masks the password with
        // PasswordTransformationMethod, and the next shows it again with
        // HideReturnsTransformationMethod.
        check_box.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!isChecked) {
                    mEtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    isChecked = true;
                } else if (isChecked) {
                    mEtPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    isChecked = false;
                }
            }
        });

        // The same toggle for the security-question password field, with its own flag so the two
        // tabs stay independent.
        check_box_mibao.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!isChecked_mibao) {
                    et_register_password_mibao.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    isChecked_mibao = true;
                } else if (isChecked_mibao) {
                    et_register_password_mibao.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    isChecked_mibao = false;
                }
            }
        });

        // The send-code button has its own listener instead of the shared onClick. It starts the
        // phone-code chain.
        btn_mobilefindpwd_validatecode.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getValidateCode();
            }
        });

        img_back.setOnClickListener(this);
        cs_find_pass_mibao.setOnClickListener(this);
        cs_btn_find_pass_mobile.setOnClickListener(this);
        btn_register_register_mibao.setOnClickListener(this);
        cs_btn_find_pass_history.setOnClickListener(this);
        mImgSelectQuestion.setOnClickListener(this);
        txt_register_fast_reg_mibao.setOnClickListener(this);
        cs_tv_find_pass_shenshu.setOnClickListener(this);
        txt_register_back_login_mibao.setOnClickListener(this);

        cs_tv_find_pass_kefu.setOnClickListener(this);
    }

    /**
     * Account name captured by getValidateCode and reused by modifyPassword_mobile at the final
     * step.
     */
    private String mUserName;

    private void getValidateCode() {
        // A valid name starts the chain. An invalid one shows the format hint and sends nothing.
        mUserName = mEtUserName.getText().toString().trim();
        boolean userNameCorrect = CommonUtil.isUserNameCorrect(mUserName);
        if (userNameCorrect) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("do", "cellphone");
            params.put("step", "2");
            params.put("username", mUserName);
            params.put("return_json", "1");
            // Step 2 sends the account name with no_code set to "1" and looks up the phone bound
            // to that account.
            params.put("no_code", "1");
            CSGameSDKMasterAsyTask.newInstance().doPost(getContext(), "https://wvw.gamesdk.example/getpass.php", params, "正在获取绑定的手机号码..", false, new CSMasterHttpCallBack() {

                @Override
                public void onResponse(String response) {
                    BindPhoneNumberResponse data = JSON.parseObject(response, BindPhoneNumberResponse.class);
                    // Status "0" moves on to step 3, which requests the code. Any other status
                    // shows the server message, prefixed with an empty string so that a null
                    // message prints as text.
                    if (data.getStatus().equals("0")) {
                        sendValidateCodeToPhone();
                    } else {
                        CommonUtil.showMessage(getContext(), "" + data.getMsg());
                    }

                }

                @Override
                public void onCancel() {

                }
            });

        } else {
            CommonUtil.showMessage(getContext(), "用户名4-20位字母 数字 下划线");
        }
    }

    private void sendValidateCodeToPhone() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("do", "cellphone");
        // Step 3 carries neither the account nor the phone number, only the step and the reply
        // format.
        params.put("step", "3");
        params.put("return_json", "1");
        CSGameSDKMasterAsyTask.newInstance().doPost(getContext(), "https://wvw.gamesdk.example/getpass.php", params, "正在下发验证码...", false, new CSMasterHttpCallBack() {

            @Override
            public void onResponse(String response) {
                Response data = JSON.parseObject(response, Response.class);
                // This step treats status "1" as success, while the other steps test for "0". Only
                // on "1" does the countdown start on the send-code button.
                if (data.getStatus().equals("1")) {
                    CommonUtil.showMessage(getContext(), "发送成功");
                    timer.start();
                } else {
                    CommonUtil.showMessage(getContext(), data.getMsg());
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    protected void loadLayout() {
        // Loads the layout by name. Every id looked up in findViewById and onClick must exist in
        // it.
        setContentView("cs_dialog_find_password");
    }

}

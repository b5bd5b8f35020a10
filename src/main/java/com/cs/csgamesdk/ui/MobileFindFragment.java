/*
 * Lets a user reset a password by phone verification, through a chain of POST requests to the same
 * getpass.php endpoint, each marked do=cellphone with a different step value. The validate-code
 * button sends step 2 with the user name; only a status of "0" leads to step 3, which asks for a
 * code to be sent. The submit button sends the typed code as step 4, and only a status of "0"
 * there leads to modifyPassword, which sends the new password as step 6. Steps 3, 4 and 6 carry no
 * user name, and mUserName, shared across these callbacks, is what the success path later records
 * and broadcasts.
 */
package com.cs.csgamesdk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.cs.csgamesdk.http.response.BindPhoneNumberResponse;
import com.cs.csgamesdk.http.response.Response;
import com.cs.csgamesdk.http.utils.CSGameSDKMasterAsyTask;
import com.cs.csgamesdk.http.utils.CSMasterHttpCallBack;
import com.cs.csgamesdk.util.CommonUtil;
import com.cs.csgamesdk.util.ResourceUtil;

import java.util.HashMap;
import java.util.Map;

public class MobileFindFragment extends BaseFragment {

    /**
     * Starts as the "userName" fragment argument and is overwritten with the trimmed field text
     * each time getValidateCode runs. modifyPassword uses this value, not the field's current
     * text, when it updates the stored account and fills the broadcast.
     */
    private String mUserName;

    private EditText mEtUserName;
    private EditText mEtValidateCode;
    private Button mBtnValidateCode;
    private Button mBtnSubmit;
    private EditText mEtNewPassword;

    @Override
    public void onClick(View v) {
        // View ids are looked up by resource name at click time, so the names here must match the
        // ids used in findViewById below.
        if (v.getId() == ResourceUtil.getId(getActivity(), "btn_mobilefindpwd_validatecode")) {
            getValidateCode();
        } else if (v.getId() == ResourceUtil.getId(getActivity(), "btn_mobilefindpwd_submit")) {
            submit();
        }
    }


    private void getValidateCode() {
        // Saved into the field rather than a local because modifyPassword, several callbacks
        // later, reads it back for the account update and the broadcast.
        mUserName = mEtUserName.getText().toString().trim();
        boolean userNameCorrect = CommonUtil.isUserNameCorrect(mUserName);
        if (!userNameCorrect) {
            CommonUtil.showMessage(getActivity(), "用户名4-20位字母 数字 下划线");
            return;
        }
        // Step 2 is the only request in the chain that names the user; return_json asks for a JSON
        // reply, which the callback parses as BindPhoneNumberResponse.
        Map<String, Object> params = new HashMap<>();
        params.put("do", "cellphone");
        params.put("step", "2");
        params.put("username", mUserName);
        params.put("return_json", "1");
        params.put("no_code", "1");
        CSGameSDKMasterAsyTask.newInstance().doPost(
                getContext(),
                "https://wvw.sdk-host.example/getpass.php",
                params,
                "正在获取绑定的手机号码..",
                false,
                new CSMasterHttpCallBack() {
                    @Override
                    public void onResponse(String response) {
                        BindPhoneNumberResponse data = JSON.parseObject(response, BindPhoneNumberResponse.class);
                        String status = data.getStatus();
                        // A status of "0" starts step 3 straight from this callback; any other
                        // status shows the server's message and the chain stops here.
                        if (status.equals("0")) {
                            sendValidateCodeToPhone();
                        } else {
                            // Concatenating with an empty string means a null message is shown as
                            // the text "null" rather than passed on as null.
                            CommonUtil.showMessage(getContext(), "" + data.getMsg());
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                }
        );

    }

    /**
     * Step 3 of the chain, reached only from a successful step 2 reply; it sends no user name or
     * phone number, only the step marker.
     */
    private void sendValidateCodeToPhone() {
        Map<String, Object> params = new HashMap<>();
        params.put("do", "cellphone");
        params.put("step", "3");
        params.put("return_json", "1");
        CSGameSDKMasterAsyTask.newInstance().doPost(getContext(),
                "https://wvw.sdk-host.example/getpass.php",
                params,
                "正在下发验证码...",
                false,
                new CSMasterHttpCallBack() {
                    @Override
                    public void onResponse(String response) {
                        BindPhoneNumberResponse data = JSON.parseObject(response, BindPhoneNumberResponse.class);
                        String msg = data.getMsg();
                        // Unlike the other steps, success here is judged by a missing msg field,
                        // not by the status value: no message shows a fixed "sent" text, otherwise
                        // the server's message is shown.
                        if (msg == null) {
                            CommonUtil.showMessage(getActivity(), "发送成功");
                        } else {
                            CommonUtil.showMessage(getActivity(), data.getMsg());
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                }
        );
    }

    /**
     * Step 6, run only from a successful step 4 reply in submit; it reads the new password again
     * and checks its format before sending it under both password and password2.
     */
    private void modifyPassword() {
        final String newPassword = mEtNewPassword.getText().toString().trim();
        boolean correct = CommonUtil.isPasswordCorrect(newPassword);
        if (!correct) {
            CommonUtil.showMessage(getActivity(), "密码6-20位字母 数字 下划线");
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("do", "cellphone");
        params.put("step", "6");
        params.put("password", newPassword);
        params.put("password2", newPassword);
        params.put("return_json", "1");
        CSGameSDKMasterAsyTask.newInstance().doPost(getContext(), "https://wvw.sdk-host.example/getpass.php", params, "正在下发验证码...", false, new CSMasterHttpCallBack() {
            @Override
            public void onResponse(String response) {
                Response data = JSON.parseObject(response, Response.class);
                String status = data.getStatus();
                if (status.equals("0")) {
                    // On success the stored login for mUserName is replaced with the new password,
                    // then a broadcast limited by setPackage to this app's own package carries the
                    // name and password to any receiver for that action, and the host activity is
                    // closed.
                    CommonUtil.updateLoginAccount(mUserName, newPassword, "cslogin");
                    Intent intent = new Intent("com.cs.csgamesdk.modifypasswordreceiver");
                    intent.putExtra("userName", mUserName);
                    intent.putExtra("password", newPassword);
                    intent.setPackage(getActivity().getPackageName());
                    getActivity().sendBroadcast(intent);
                    getActivity().finish();
                }
                // Runs for success and failure alike, so the server's message is shown even after
                // finish() has been requested.
                CommonUtil.showMessage(getActivity(), data.getMsg());
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Checks, in order, code, account and new password for emptiness, stopping at the first empty
     * one; the account text is only checked here and is not sent with step 4.
     */
    private void submit() {
        String validateCode = mEtValidateCode.getText().toString().trim();
        String username = mEtUserName.getText().toString().trim();
        String newPass = mEtNewPassword.getText().toString().trim();
        if (TextUtils.isEmpty(validateCode) || validateCode.equals("")) {
            CommonUtil.showMessage(getActivity(), "请输入验证码");
            return;
        }

        if (TextUtils.isEmpty(username)) {
            CommonUtil.showMessage(getActivity(), "请输入账号");
            return;
        }

        if (TextUtils.isEmpty(newPass)) {
            CommonUtil.showMessage(getActivity(), "请输入新密码");
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("do", "cellphone");
        params.put("step", "4");
        params.put("captcha", validateCode);
        // Step 4 sends only the captcha; the new password is sent later, in step 6, once the code
        // is accepted.
        params.put("return_json", "1");

        CSGameSDKMasterAsyTask.newInstance().doPost(getContext(),
                "https://wvw.sdk-host.example/getpass.php",
                params,
                "正在校验验证码...",
                false,
                new CSMasterHttpCallBack() {
                    @Override
                    public void onResponse(String response) {
                        Response data = JSON.parseObject(response, Response.class);
                        String status = data.getStatus();
                        if (status.equals("0")) {
                            modifyPassword();
                        } else {
                            CommonUtil.showMessage(getActivity(), data.getMsg());
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                }
        );

    }

    @Override
    protected void findViewById() {
        mEtUserName = (EditText) findViewById("et_mobilefindpwd_username");
        mEtValidateCode = (EditText) findViewById("et_mobilefindpwd_validatacode");
        mBtnValidateCode = (Button) findViewById("btn_mobilefindpwd_validatecode");
        mBtnSubmit = (Button) findViewById("btn_mobilefindpwd_submit");
        mEtNewPassword = (EditText) findViewById("et_mobilefindpwd_newpwd");
    }

    @Override
    protected void loadViewLayout() {
        setContentView("cs_fragment_mobilefindpwd");
    }

    @Override
    protected void processLogic() {
        // Shows the name passed in the arguments; it is null when none was supplied.
        mEtUserName.setText(mUserName);
    }

    @Override
    protected void setListener() {
        mBtnSubmit.setOnClickListener(this);
        mBtnValidateCode.setOnClickListener(this);
    }

    @Override
    protected void getExtraParams() {
        // getArguments returns null when the fragment was created without arguments, and mUserName
        // then stays null.
        Bundle intent = getArguments();
        if (intent != null) {
            mUserName = intent.getString("userName");
        }
    }
}

/*
 * Shows a simulated login screen built entirely in code, with username and password fields and
 * login and cancel buttons, and reports the outcome to a callback that createIntent stores
 * statically. The base activity's onCreate calls onCreateByBase, initViews, setMyListener and
 * operate in that order, so orientation is set before the views are built and the buttons exist
 * before listeners are attached. Login goes through LoginUtil.login2AppGame, which passes success
 * or failure to the stored callback before the activity finishes. Back and cancel both report a
 * failure with code -100101.
 */
package com.lib.csmaster.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.master.callback.CSMasterCallBack;
import com.cs.master.entity.CSMasterConfig;
import com.cs.master.entity.CSMasterErrorInfo;
import com.cs.master.entity.user.CSMasterGotUserInfo;
import com.lib.csmaster.sdk.CSMasterSDK;
import com.lib.csmaster.utils.LoginUtil;

public class CSLoginActivity extends CSMasterBaseActivity {
    /**
     * Static so the callback set by createIntent, before the activity starts, reaches the new
     * instance. Each createIntent call replaces it, and it stays set after the activity finishes.
     */
    private static CSMasterCallBack<CSMasterGotUserInfo> masterLoginCallBack;
    private Button btnLogin;
    private Button btnCancel;
    private EditText etUser, etPsw;

    private boolean isSwitch;

    @Override
    void onCreateByBase(Bundle savedInstanceState) {
        // 设置方向
        boolean landscape = CSMasterSDK.getInstance().getMasterConfig().isLandscape();
        // getBoolean returns false when the extras lack this key, and the intent from createIntent
        // carries only isLandscape. getExtras must be non-null here, so the launching intent needs
        // at least one extra.
        isSwitch = getIntent().getExtras().getBoolean("isSwitch");
        // Orientation follows the SDK config's landscape flag, not the isLandscape extra.
        if (landscape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    void initViews() {
        LinearLayout linearLayout = new LinearLayout(this);
        // This params object is shared and later mutated.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayout.setLayoutParams(params);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        TextView tvLogin = new TextView(this);
        tvLogin.setText("模拟用户登录");
        tvLogin.setTextSize(16);
        tvLogin.setTextColor(Color.BLACK);
        tvLogin.setGravity(Gravity.CENTER);
        params.setMargins(0, 40, 0, 40 - 10);
        tvLogin.setLayoutParams(params);

        // 线
        View view = new View(this);
        // A 1 px tall, full-width grey line between the title and the fields. It has its own
        // params, so it keeps its top 20 and bottom 10 margins.
        LinearLayout.LayoutParams vParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
        vParams.setMargins(0, 20, 0, 20 - 10);
        view.setLayoutParams(vParams);
        view.setBackgroundColor(Color.GRAY);

        etUser = new EditText(this);
        params.setMargins(0, 50, 0, 50 - 30);
        etUser.setLayoutParams(params);
        etUser.setHint("输入用户名");

        etPsw = new EditText(this);
        // The same params object is also set on tvLogin and etUser, so these last margins (top 10,
        // bottom 0) are the ones all three views are laid out with.
        params.setMargins(0, 10, 0, 10 - 10);
        etPsw.setLayoutParams(params);
        etPsw.setHint("输入密码");
        // Text class combined with the password variation so the input is masked.
        etPsw.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        LinearLayout linearLayout1 = new LinearLayout(this);
        LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayout1.setLayoutParams(lParams);
        linearLayout1.setOrientation(LinearLayout.HORIZONTAL);

        btnLogin = new Button(this);
        btnLogin.setText("登录");
        btnLogin.setTextColor(Color.BLACK);
        btnLogin.setBackgroundColor(Color.GRAY);
        // Zero width with weight 1 lets the two buttons split the row equally at a height of 150
        // px. Both buttons share these params and their margins of 10, 40, 10, 20.
        LinearLayout.LayoutParams lpBtn = new LinearLayout.LayoutParams(0, 150, 1);
        lpBtn.setMargins(10, 40, 10, 40 - 20);
        btnLogin.setLayoutParams(lpBtn);
        linearLayout1.addView(btnLogin);

        btnCancel = new Button(this);
        btnCancel.setText("取消");
        btnCancel.setTextColor(Color.BLACK);
        btnCancel.setBackgroundColor(Color.GRAY);
        btnCancel.setLayoutParams(lpBtn);
        linearLayout1.addView(btnCancel);

        linearLayout.addView(tvLogin);
        linearLayout.addView(view);
        linearLayout.addView(etUser);
        linearLayout.addView(etPsw);
        linearLayout.addView(linearLayout1);
        setContentView(linearLayout);

        // Fields start prefilled, so the empty check on login passes unless the user clears one.
        etUser.setText("100000000");
        etPsw.setText("YOUR_PASSWORD");

    }

    @Override
    void setMyListener() {
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This toast appears on every press, before the inputs are checked.
                Toast.makeText(CSLoginActivity.this, "登录", Toast.LENGTH_LONG).show();
                String userName = etUser.getText().toString().trim();
                String psw = etPsw.getText().toString().trim();
                if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(psw)) {
                    Toast.makeText(CSLoginActivity.this, "用户名或密码不能为空", Toast.LENGTH_LONG).show();
                } else if (masterLoginCallBack != null) {
                    LoginUtil loginUtil = new LoginUtil(CSLoginActivity.this);
                    // Values are re-read and trimmed here, which gives the same strings as
                    // userName and psw.
                    loginUtil.login2AppGame(etUser.getText().toString().trim(), etPsw.getText().toString().trim(), new CSMasterCallBack<CSMasterGotUserInfo>() {
                        @Override
                        public void onSuccess(CSMasterGotUserInfo masterUser) {
                            // The result reaches the caller before finish closes this screen.
                            masterLoginCallBack.onSuccess(masterUser);
                            finish();
                        }

                        @Override
                        public void onFailed(CSMasterErrorInfo errorInfo) {
                            masterLoginCallBack.onFailed(errorInfo);
                            finish();
                        }
                    });
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routed through onBackPressed so that cancel and back report the same failure.
                onBackPressed();
            }
        });
    }

    @Override
    void operate() {

    }

    @Override
    public void onBackPressed() {
        // super finishes the activity first, and the callback then receives a cancellation failure
        // with code -100101.
        super.onBackPressed();
        if (masterLoginCallBack != null) {
            masterLoginCallBack.onFailed(new CSMasterErrorInfo(-100101, "登陆取消"));
        }
    }

    /**
     * Must be called before the activity is started, because this is what stores the callback the
     * buttons report to.
     */
    public static Intent createIntent(Context context, CSMasterConfig config, CSMasterCallBack<CSMasterGotUserInfo> callBack) {
        // 保存回调接口
        masterLoginCallBack = callBack;
        Intent intent = new Intent(context, CSLoginActivity.class);
        // 是否水平
        intent.putExtra("isLandscape", config.isLandscape());
        return intent;
    }
}

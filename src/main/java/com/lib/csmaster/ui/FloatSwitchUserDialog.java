/*
 * Builds a dialog that cannot be cancelled and simulates switching accounts from a floating
 * window, with prefilled account and password fields and two buttons. The confirm button checks
 * the trimmed inputs and passes them to LoginUtil.login2AppGame, then dismisses the dialog and
 * forwards the result to the caller's callback. The fail button dismisses the dialog and reports
 * an error without calling LoginUtil. Instances come only from createSwitchDialog, and the layout
 * helpers depend on sizes and colors that the constructor sets before calling them.
 */
package com.lib.csmaster.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.master.callback.CSMasterCallBack;
import com.cs.master.entity.CSMasterErrorInfo;
import com.cs.master.entity.user.CSMasterGotUserInfo;
import com.lib.csmaster.utils.DisplayUtil;
import com.lib.csmaster.utils.LoginUtil;

public class FloatSwitchUserDialog extends AlertDialog {
    private Context context;
    private int black, gray;
    private int white;
    private  EditText account, pwd;
    /**
     * Shared by the title and both edit texts, so each of them is full width and 45 dp tall.
     */
    private ViewGroup.LayoutParams vgParams;
    private LinearLayout.LayoutParams llParams;
    private Button success;
    private Button fail;

    private FloatSwitchUserDialog(Context context, final CSMasterCallBack<CSMasterGotUserInfo> masterCallBack) {
        super(context);
        this.context = context;
        // These fields must be assigned before createTitle and createEditText run, because both
        // helpers read them.
        vgParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(context, 45));
        llParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        black = context.getResources().getColor(android.R.color.black);
        gray = context.getResources().getColor(android.R.color.darker_gray);
        white = context.getResources().getColor(android.R.color.white);
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setBackgroundColor(white);
        linearLayout.setLayoutParams(llParams);
        TextView title = createTitle();
        View view = new View(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(context, 1)));
        view.setBackgroundColor(gray);
        // These strings become initial text, not hints, so the fields start filled and the empty
        // check passes unless a field is cleared.
        account = createEditText("100000000");
        pwd = createEditText("YOUR_PASSWORD");
        success = createButton("登录确认", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String userId = account.getText().toString().trim();
                String pwdStr = pwd.getText().toString().trim();
                // If either field is empty after trimming, only a toast is shown and the dialog
                // stays open.
                if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(pwdStr)) {
                    Toast.makeText(context, "account or password can't empty", Toast.LENGTH_SHORT).show();
                } else {
                    LoginUtil loginUtil = new LoginUtil(context);
                    loginUtil.login2AppGame(userId, pwdStr, new CSMasterCallBack<CSMasterGotUserInfo>() {
                        @Override
                        public void onSuccess(CSMasterGotUserInfo masterUser) {
                            // Dismissing first means the dialog is gone before the caller handles
                            // the result.
                            dismiss();
                            masterCallBack.onSuccess(masterUser);

                        }

                        @Override
                        public void onFailed(CSMasterErrorInfo errorInfo) {
                            dismiss();
                            masterCallBack.onFailed(errorInfo);
                        }
                    });
                }
            }
        });
        fail = createButton("模拟失败", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("tag", "模拟失败");
                dismiss();
                // Reports the fixed error code -1000103 without attempting any login.
                masterCallBack.onFailed(new CSMasterErrorInfo(-1000103, "登录失败"));

            }
        });
        LinearLayout linearLayout1 = new LinearLayout(context);
        linearLayout1.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout1.setLayoutParams(llParams);
        linearLayout1.addView(success);
        linearLayout1.addView(fail);
        linearLayout.addView(title);
        linearLayout.addView(view);
        linearLayout.addView(account);
        linearLayout.addView(pwd);
        linearLayout.addView(linearLayout1);
        setView(linearLayout);

        // Back presses and outside taps do not close the dialog, so one of the two buttons must be
        // used, and each button reports to the callback.
        setCancelable(false);
    }

    private TextView createTitle() {
        TextView textView = new TextView(context);
        textView.setLayoutParams(vgParams);
        textView.setText("模拟渠道悬浮窗切换账号");
        textView.setTextColor(black);
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    /**
     * The parameter is applied with setText, not setHint.
     */
    private EditText createEditText(String hint) {
        EditText editText = new EditText(context);
        editText.setLayoutParams(vgParams);
        editText.setHintTextColor(gray);
        editText.setTextColor(black);
        editText.setText(hint);
        editText.setTextSize(14);
        return editText;
    }

    private Button createButton(String text, View.OnClickListener onClickListener) {
        Button button = new Button(context);
        // Weight 1 on both buttons gives each one half of the horizontal row.
        button.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1F));
        button.setTextColor(black);
        button.setGravity(Gravity.CENTER);
        button.setText(text);
        button.setOnClickListener(onClickListener);
        return button;
    }

    /**
     * The only way to obtain an instance; the caller still has to show it.
     */
    public static FloatSwitchUserDialog createSwitchDialog(Context context, CSMasterCallBack<CSMasterGotUserInfo> masterCallBack) {
        return new FloatSwitchUserDialog(context, masterCallBack);
    }

    /**
     * Returns this so a dismiss listener can be chained straight after createSwitchDialog.
     */
    public FloatSwitchUserDialog setOnDismissListener2(final DialogInterface.OnDismissListener onDismissListener){
        super.setOnDismissListener(onDismissListener);
        return this;
    }
}

/*
 * Lets a user reset a password by answering a security question. A dropdown opened from the image
 * button fills the question text, and the submit button reads the name, new password, question and
 * answer, validates them and sends a single do=answer POST. On a status of "0" the stored login is
 * updated, the new credentials are broadcast within the app's own package, and the host activity
 * is closed; the server's message is shown in every case.
 */
package com.cs.csgamesdk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cs.csgamesdk.http.response.Response;
import com.cs.csgamesdk.http.utils.CSGameSDKMasterAsyTask;
import com.cs.csgamesdk.http.utils.CSMasterHttpCallBack;
import com.cs.csgamesdk.util.CommonUtil;
import com.cs.csgamesdk.util.ResourceUtil;
import com.cs.csgamesdk.widget.SelectQuestionPopupWindow;

import java.util.HashMap;
import java.util.Map;

public class QuestionFindFragment extends BaseFragment {


    /**
     * Starts as the "userName" argument and is replaced by the field text on each submit; the
     * success callback reads it for the account update and broadcast.
     */
    private String mUserName;

    private EditText mEtUserName;
    private EditText mEtNewPassword;
    private TextView mTxtQuestion;
    private EditText mEtAnswer;
    private Button mBtnFindPassword;
    private ImageView mImgSelectQuestion;

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtil.getId(getActivity(), "btn_questionfindpwd_submit")) {
            modifyPassword();
        } else if (v.getId() == ResourceUtil.getId(getActivity(), "img_questionfindpwd_questionoptions")) {
            selectQuestion();
        }
    }

    private void selectQuestion() {

        // The popup is created with the question view's current width, so the dropdown lines up
        // with the view it hangs from.
        SelectQuestionPopupWindow pop = new SelectQuestionPopupWindow(getActivity(), mTxtQuestion.getWidth());
        pop.setOnItemClickListener(new SelectQuestionPopupWindow.OnItemClickListener() {
            @Override
            public void onItemClick(String question) {
                // The chosen question is written into the text view, which modifyPassword later
                // reads as the question to send.
                mTxtQuestion.setText(question);
            }
        });

        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });

        // Anchors the popup directly below the question text.
        pop.showAsDropDown(mTxtQuestion);
    }

    private void modifyPassword() {
        mUserName = mEtUserName.getText().toString().trim();
        final String newPassword = mEtNewPassword.getText().toString().trim();
        final String question = mTxtQuestion.getText().toString().trim();
        final String answer = mEtAnswer.getText().toString().trim();

        // Stops only when both question and answer are empty; a filled question with an empty
        // answer, or the reverse, goes on to the format check.
        if (TextUtils.isEmpty(question) && TextUtils.isEmpty(answer)){
            CommonUtil.showMessage(getActivity(), "请选择一个问题");
            return;
        }
        // 判断用户名 密码 格式
        if (!(CommonUtil.checkModifyPassowrdFormat(getActivity(), mUserName, newPassword, newPassword))) {
            // The new password fills both password arguments of the check, so only its format and
            // the user name are really compared against the rules; a false result stops the
            // request here.
            return;
        }

        // One request carries everything; the same new password goes under both password and
        // password1.
        Map<String, Object> params = new HashMap<>();
        params.put("do", "answer");
        params.put("username", mUserName);
        params.put("password", newPassword);
        params.put("password1", newPassword);
        params.put("question", question);
        params.put("answer", answer);
        params.put("return_json", "1");
        CSGameSDKMasterAsyTask.newInstance().doPost(getContext(),
                "https://wvw.sdk-host.example/getpass.php",
                params,
                "正在修改...",
                false,
                new CSMasterHttpCallBack() {
                    @Override
                    public void onResponse(String response) {
                        Response data = JSON.parseObject(response, Response.class);
                        String status = data.getStatus();
                        if (status.equals("0")) {
                            // Success replaces the stored login and sends a broadcast limited by
                            // setPackage to this app, then closes the host activity.
                            CommonUtil.updateLoginAccount(mUserName, newPassword, "cslogin");
                            Intent intent = new Intent("com.cs.csgamesdk.modifypasswordreceiver");
                            intent.putExtra("userName", mUserName);
                            intent.putExtra("password", newPassword);
                            intent.setPackage(getActivity().getPackageName());
                            getActivity().sendBroadcast(intent);
                            getActivity().finish();
                        }
                        // Shown after both success and failure, so the server's message is
                        // displayed even while the activity is finishing.
                        CommonUtil.showMessage(getActivity(), data.getMsg());
                    }

                    @Override
                    public void onCancel() {

                    }
                }
        );
    }

    @Override
    protected void findViewById() {
        mEtUserName = (EditText) findViewById("et_questionfindpwd_username");
        mEtNewPassword = (EditText) findViewById("et_questionfindpwd_newpassword");
        mTxtQuestion = (TextView) findViewById("txt_questionfindpwd_question");
        mEtAnswer = (EditText) findViewById("et_questionfindpwd_answer");
        mBtnFindPassword = (Button) findViewById("btn_questionfindpwd_submit");
        mImgSelectQuestion = (ImageView) findViewById("img_questionfindpwd_questionoptions");
    }

    @Override
    protected void loadViewLayout() {
        setContentView("cs_fragment_questionfind");
    }

    @Override
    protected void processLogic() {
        // Fills the name field with the argument value, or null if none was given.
        mEtUserName.setText(mUserName);
    }

    @Override
    protected void setListener() {
        mBtnFindPassword.setOnClickListener(this);
        mImgSelectQuestion.setOnClickListener(this);
    }

    @Override
    protected void getExtraParams() {
        // getArguments returns null when the fragment has no arguments, and mUserName is then left
        // unset.
        Bundle intent = getArguments();
        if (intent != null) {
            mUserName = intent.getString("userName");
        }
    }
}

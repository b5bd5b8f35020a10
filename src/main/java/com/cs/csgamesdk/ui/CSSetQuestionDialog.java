/*
 * Lets the user pick a security question, type an answer and save both, then returns to
 * CSAccountSecurity. The question comes from SelectQuestionPopupWindow, which writes the choice
 * into txt_questionfindpwd_question. That text view is the only place the choice is held, and the
 * submit handler reads it back from there. Submit requires both question and answer to be
 * non-empty before posting them with do "pwd_bh".
 */
package com.cs.csgamesdk.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cs.csgamesdk.http.response.Response;
import com.cs.csgamesdk.http.utils.CSGameSDKMasterAsyTask;
import com.cs.csgamesdk.http.utils.CSMasterHttpCallBack;
import com.cs.csgamesdk.util.CommonUtil;
import com.cs.csgamesdk.widget.SelectQuestionPopupWindow;

import java.util.HashMap;
import java.util.Map;

public class CSSetQuestionDialog extends BaseFloatDialog {

    private ImageView cs_imageview_close;
    /**
     * login_rlayout_auth_code_mibao is the anchor and width source for the question drop-down.
     */
    private RelativeLayout relativeLayout_titlebar_back, login_rlayout_auth_code_mibao;
    private ImageView img_questionfindpwd_questionoptions;
    private TextView txt_questionfindpwd_question;
    private EditText et_register_answer_mibao;
    private Button btn_bind_mobile_submit;
    private Context mContext;

    public CSSetQuestionDialog(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected void findViewById() {
        cs_imageview_close = (ImageView)(findViewById("cs_imageview_close"));
        relativeLayout_titlebar_back = (RelativeLayout)(findViewById("relativeLayout_titlebar_back"));
        img_questionfindpwd_questionoptions = (ImageView)(findViewById("img_questionfindpwd_questionoptions"));
        login_rlayout_auth_code_mibao=(RelativeLayout)findViewById("login_rlayout_auth_code_mibao");
        txt_questionfindpwd_question = (TextView)(findViewById("txt_questionfindpwd_question"));
        et_register_answer_mibao = (EditText)(findViewById("et_register_answer_mibao"));
        btn_bind_mobile_submit = (Button)(findViewById("btn_bind_mobile_submit"));

    }

    @Override
    protected void processLogic() {

    }

    @Override
    protected void setListener() {
        cs_imageview_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Close only cancels; the back bar instead dismisses and reopens the account
                // security dialog.
                cancel();
            }
        });
        relativeLayout_titlebar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                CSAccountSecurity dialog = new CSAccountSecurity(mContext);
                dialog.show();
            }
        });
        img_questionfindpwd_questionoptions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectQuestion();
            }
        });
        btn_bind_mobile_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both values are trimmed, so an answer of only spaces counts as empty.
                String question = txt_questionfindpwd_question.getText().toString().trim();
                String answer = et_register_answer_mibao.getText().toString().trim();
                // The question is checked first, so when both are empty only the question prompt
                // appears.
                if (TextUtils.isEmpty(question)) {
                    CommonUtil.showMessage(getContext(), "请选择一个问题");
                    return;
                }
                if (TextUtils.isEmpty(answer)) {
                    CommonUtil.showMessage(getContext(), "请填写答案");
                    return;
                }
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("do", "pwd_bh");
                params.put("question", question);
                params.put("answer", answer);
                CSGameSDKMasterAsyTask.newInstance().doPost(getContext(), "https://sdk-api.example/users/users_do.php", params, "正在设置...", false, new CSMasterHttpCallBack() {
                    @Override
                    public void onResponse(String ret) {
                        Response bindQuestionResponse = JSON.parseObject(ret, Response.class);
                        // Status "1" shows a success message and replaces this dialog with a new
                        // CSAccountSecurity.
                        if (bindQuestionResponse.getStatus().equals("1")) {
                            //设置密保成功
                            CommonUtil.showMessage(getContext(), "设置成功");
                            dismiss();
                            CSAccountSecurity dialog = new CSAccountSecurity(mContext);
                            dialog.show();
                        }
                        // This runs for every status, so the server's msg is shown after the
                        // success message too.
                        CommonUtil.showMessage(getContext(), bindQuestionResponse.getMsg());
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        });
    }
    private void selectQuestion() {
        // A new popup is built on each tap, sized to the row's current width so the list lines up
        // beneath it.
        SelectQuestionPopupWindow menuWindow = new SelectQuestionPopupWindow(getContext(), login_rlayout_auth_code_mibao.getWidth());
        menuWindow.setOnItemClickListener(new SelectQuestionPopupWindow.OnItemClickListener() {
            @Override
            public void onItemClick(String qustion) {
                // A later pick overwrites the earlier question; the typed answer is left as it is.
                txt_questionfindpwd_question.setText(qustion);
            }
        });
        menuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
        // 显示窗口
        menuWindow.showAsDropDown(login_rlayout_auth_code_mibao);

    }
    @Override
    protected void loadLayout() {
        setContentView("cs_set_question");
    }
}

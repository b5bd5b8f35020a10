/*
 * Shows the account-security panel as a floating dialog and fills its status labels from the
 * server. processLogic posts the logged-in CSGameSDK.userName to the user-info action and sets the
 * phone, security-question and real-name labels from the parsed UserInfoResponse. It also records
 * whether a phone is bound and whether a question is set. setListener reads those two flags to
 * decide whether tapping those rows opens the bind or question dialog or does nothing. The other
 * rows swap this dialog for the float menu or change-password dialog, open the real-name dialog on
 * top, or send an agreement or cancellation URL to the system browser, preferring a URL saved in
 * shared preferences.
 */
package com.cs.csgamesdk.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cs.csgamesdk.http.response.UserInfoResponse;
import com.cs.csgamesdk.http.utils.CSGameSDKMasterAsyTask;
import com.cs.csgamesdk.http.utils.CSMasterHttpCallBack;
import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.util.CommonUtil;
import com.cs.csgamesdk.util.L;
import com.cs.csgamesdk.util.SensorManagerHelper;
import com.cs.csgamesdk.util.SharedPreferenceUtil;
import com.cs.csgamesdk.widget.Agreement;
import com.cs.csgamesdk.widget.FloatMenuManager;

import java.util.HashMap;
import java.util.Map;

public class CSAccountSecurity extends BaseFloatDialog{

    /**
     * Kept so the listeners can build follow-up dialogs and start the browser with the same
     * context given to the base dialog.
     */
    private Context mContext;

    private ImageView cs_imageview_close;

    private RelativeLayout relativeLayout_titlebar_back,cs_relativeLayout_change_pass,
            cs_relativeLayout_bind_mobile, cs_relativeLayout_set_question,cs_relativeLayout_set_realname,cs_relativeLayout_user_agreement,cs_relativeLayout_private_agreement, cs_relativeLayout_cancellation;

    private TextView tv_bind_mobile,tv_is_set_question,tv_is_set_realname;

    private ImageView csiv_user_agreement,csiv_private_agreement, cs_iv_account_cancellation;
    /**
     * Becomes true only when the info response reports bind_cellphone equal to 1; until that
     * response arrives it is false, so an early tap on the bind row still opens the bind dialog.
     */
    private boolean is_bind_mobile;
    /**
     * Becomes true only when the info response carries a non-empty question; it stays false if the
     * request fails or is cancelled.
     */
    private boolean is_set_question;
    private boolean is_set_realname;

    public CSAccountSecurity(Context context) {
        super(context);
        mContext=context;
    }

    @Override
    protected void findViewById() {
        cs_imageview_close = (ImageView)findViewById("cs_imageview_close");
        relativeLayout_titlebar_back = (RelativeLayout)findViewById("relativeLayout_titlebar_back");
        cs_relativeLayout_change_pass = (RelativeLayout)findViewById("cs_relativeLayout_change_pass");
        cs_relativeLayout_bind_mobile = (RelativeLayout)findViewById("cs_relativeLayout_bind_mobile");
        tv_bind_mobile = (TextView)findViewById("tv_bind_mobile");
        tv_is_set_question = (TextView)findViewById("tv_is_set_question");
        cs_relativeLayout_set_question = (RelativeLayout)findViewById("cs_relativeLayout_set_question");
        cs_relativeLayout_set_realname = (RelativeLayout) findViewById("cs_relativeLayout_set_realname");
        cs_relativeLayout_user_agreement = (RelativeLayout) findViewById("cs_relativeLayout_user_agreement");
        cs_relativeLayout_private_agreement = (RelativeLayout) findViewById("cs_relativeLayout_private_agreement");
        cs_relativeLayout_cancellation = (RelativeLayout) findViewById("cs_relativeLayout_cancellation");
        tv_is_set_realname = (TextView)findViewById("tv_is_set_realname");
        csiv_user_agreement = (ImageView)findViewById("csiv_user_agreement");
        csiv_private_agreement = (ImageView)findViewById("csiv_private_agreement");
        cs_iv_account_cancellation = (ImageView) findViewById("cs_iv_account_cancellation");
    }

    @Override
    protected void processLogic() {
        // The m, c and a entries choose the user-info action on the server; the username comes
        // from static SDK state, so a login must have set it before this dialog is shown.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("m","User");
        params.put("c","Index");
        params.put("a","info");
        params.put("username", CSGameSDK.userName);

        CSGameSDKMasterAsyTask.newInstance().doPost(
                getContext(),
                "https://wvw.sdk-host.example/api.php",
                params, "正在取得个人信息...", false, new CSMasterHttpCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    UserInfoResponse response = JSON.parseObject(result, UserInfoResponse.class);
                    if (response != null) {
                        // Labels change only for a non-null response whose status is "0"; for any
                        // other status they keep the text from the layout.
                        if (response.getStatus().equals("0")) {

                            // Any bind_cellphone value other than 1 counts as unbound. With 1 and
                            // an empty phone, the flag is set but the label keeps its layout text.
                            if (response.getData().getBind_cellphone() != 1) {
                                tv_bind_mobile.setText("（未绑定）");
                            } else {
                                is_bind_mobile = true;
                                String phone = response.getData().getPhone();
                                if (!TextUtils.isEmpty(phone)) {
                                    tv_bind_mobile.setText("（" + phone + "）");
                                    L.e("手机号码", phone);
                                }
                            }


                            // TextUtils.isEmpty treats both null and "" as no question set.
                            if (!TextUtils.isEmpty(response.getData().getQuestion())){
                                tv_is_set_question.setText("（已设定）");
                                is_set_question = true;
                            }else{
                                tv_is_set_question.setText("（未设定）");
                            }

                            // Only the label reflects the ID card number; no flag is kept, so the
                            // real-name row opens its dialog whatever this shows.
                            if (!TextUtils.isEmpty(response.getData().getIdCardNumber())) {
                                tv_is_set_realname.setText("（已实名）");
                            }else{
                                tv_is_set_realname.setText("（未实名）");
                            }

                        }
                    }
                } catch (Exception e) {
                    // Any exception while parsing or reading the response ends the session, for
                    // example a null status or null data. The dialog closes, the game is told
                    // through onLogout if a listener is registered, the float menu is hidden, the
                    // sensor helper is stopped and a re-login message is shown.
                    e.printStackTrace();
                    dismiss();
                    //提供给游戏方的登出接口
                    if (CSGameSDK.listener != null) {
                        CSGameSDK.listener.onLogout();
                    }
                    FloatMenuManager.getInstance().hideFloatMenu();
                    SensorManagerHelper.getInstance(getContext());
                    SensorManagerHelper.stop();
                    CommonUtil.showMessage(getContext(), "请重新登录！");

                }
            }

            // A cancelled request leaves every label and flag at its initial state.
            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    protected void setListener() {
        cs_imageview_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Uses the inherited cancel(); this class does not override it the way
                // CSBindMobileDialog does.
                cancel();
            }
        });
        relativeLayout_titlebar_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Back replaces this dialog with a fresh float menu dialog instead of returning to
                // an earlier instance.
                dismiss();
                CSFloatDialog floatDialog = new CSFloatDialog(mContext);
                floatDialog.show();
            }
        });
        cs_relativeLayout_change_pass.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
                CSChangePassDialog changePassDialog = new CSChangePassDialog(mContext);
                changePassDialog.show();
            }
        });
        // When a phone is already bound, the tap does nothing and this dialog stays open.
        cs_relativeLayout_bind_mobile.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!is_bind_mobile){//如果没有绑定才弹绑定框
                    dismiss();
                    CSBindMobileDialog bindMobileDialog = new CSBindMobileDialog(mContext,"");
                    bindMobileDialog.show();
                }
            }
        });
        cs_relativeLayout_set_question.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!is_set_question){//如果没有设置过密保问题才弹出设置窗口
                    dismiss();
                    CSSetQuestionDialog setQuestionDialog = new CSSetQuestionDialog(mContext);
                    setQuestionDialog.show();
                }
            }
        });

        cs_relativeLayout_set_realname.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // This dialog is not dismissed first, so the real-name dialog opens on top of it.
                CSRealNameDialog csRealNameDialog = new CSRealNameDialog(mContext);
                csRealNameDialog.show();
            }
        });

        cs_relativeLayout_user_agreement.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String toUrl = "";
                // A non-empty saved register_agreement_url wins; otherwise the built-in default
                // page is used. The preference is read twice, once to test and once to use.
                if(!TextUtils.isEmpty((String) SharedPreferenceUtil.getPreference(mContext, "register_agreement_url", ""))){
                    toUrl = (String) SharedPreferenceUtil.getPreference(mContext, "register_agreement_url", "");
                }else{
                    toUrl = "https://www.sdk-host.example/yhxy.html";
                }
                toSystemBrowser(mContext, toUrl);
            }
        });

        cs_relativeLayout_private_agreement.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                String toUrl = "";
                // Same rule as the user agreement, keyed on privacy_agreement_url.
                if(!TextUtils.isEmpty((String) SharedPreferenceUtil.getPreference(mContext, "privacy_agreement_url", ""))){
                    toUrl = (String) SharedPreferenceUtil.getPreference(mContext, "privacy_agreement_url", "");
                }else{
                    toUrl = "https://www.sdk-host.example/ysxy.html";
                }
                toSystemBrowser(mContext, toUrl);
            }
        });

        cs_relativeLayout_cancellation.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String toUrl = "";
                // Same rule again, keyed on account_cancellation_url, with the user-center page as
                // the default.
                if(!TextUtils.isEmpty((String) SharedPreferenceUtil.getPreference(mContext, "account_cancellation_url", ""))){
                    toUrl = (String) SharedPreferenceUtil.getPreference(mContext, "account_cancellation_url", "");
                }else{
                    toUrl = "https://wvw.sdk-host.example/users/users_index.php";
                }
                toSystemBrowser(mContext, toUrl);
            }
        });
    }

    @Override
    protected void loadLayout() {
        setContentView("cs_account_security");
    }

    /**
     * 打开外部系统浏览器
     */
    public void toSystemBrowser(Context mContext, String webUrl) {
        // The method parameter mContext hides the field of the same name, so callers choose the
        // context used to start the activity.
        Uri uri = Uri.parse(webUrl);
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        mContext.startActivity(it);
    }

    /**
     * 显示协议
     */
    private void showNoticeDialog(Context context, String flag){
        Intent intent = new Intent();
        intent.setClass(getContext(), Agreement.class);
        intent.putExtra("type", flag);
        getContext().startActivity(intent);
    }
}

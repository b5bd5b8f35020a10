/*
 * Full-screen dialog that binds a phone number to the current account in two requests to the SDK's
 * users endpoint. The validate-code button posts step 1 with the number so the server sends a
 * code. The bind button posts step 2 with the number, the entered code and unbind set to 0. On
 * status "1" it broadcasts the number, passed through CommonUtil.getNotCompletePhoneNumber, with
 * action com.cs.csgamesdk.bindphonereceiver, and closes. Both requests show the server's message
 * through CommonUtil.showMessage.
 */
package com.cs.csgamesdk.widget;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cs.csgamesdk.http.response.Response;
import com.cs.csgamesdk.http.utils.CSGameSDKMasterAsyTask;
import com.cs.csgamesdk.http.utils.CSMasterHttpCallBack;
import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.util.CommonUtil;
import com.cs.csgamesdk.util.ResourceUtil;

import java.util.HashMap;
import java.util.Map;

public class BindPhoneDialog extends BaseDialog {

    private Context mContext;
    private TextView mTxtUserName;
    private EditText mEtValidate;
    private EditText mEtphoneNumber;
    private Button mBtnBind;
    private Button mBtnValidateCode;
    private ImageView mImgBack;

    public BindPhoneDialog(Context context) {
        // true selects BaseDialog's full-screen sizing, so no scale applies.
        super(context, true);
        mContext = context;
    }

    @Override
    public void onClick(View v) {
        // Ids are resolved by name on each click and compared with the three views that
        // setListener registers.
        if(v.getId() == ResourceUtil.getId(getContext(), "btn_bindphone_bind")){
            bindPhone();//绑定手机号
        }else if(v.getId() == ResourceUtil.getId(getContext(), "btn_bindphone_validatecode")){
            getValidateCode();//获取验证码
        }else if(v.getId() == ResourceUtil.getId(getContext(), "img_bindphone_back")){
            dismiss();
        }
    }

    private void getValidateCode(){
        String phoneNumber = mEtphoneNumber.getText().toString().trim();
        // The number format is checked locally, so an invalid number stops here before any request
        // is sent.
        if(!CommonUtil.isPhoneNumber(phoneNumber)){
            CommonUtil.showMessage(getContext(), "手机号码格式不正确");
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("do", "bind_cellphone");
        map.put("step", "1");
        map.put("cellphone", phoneNumber);
        CSGameSDKMasterAsyTask.newInstance().doPost(getContext(), "https://www.sdk-host.example/users/users_do.php", map, "正在下发验证码...", false, new CSMasterHttpCallBack() {
            @Override
            public void onResponse(String content) {
                // Step 1 shows the server's message whatever the returned status is.
                Response response = JSON.parseObject(content, Response.class);
                CommonUtil.showMessage(getContext(), response.getMsg());
            }

            @Override
            public void onCancel() {

            }
        });
    }
    private void bindPhone() {
        String code = mEtValidate.getText().toString().trim();
        // The code is checked before the number, so an empty code is reported first even when the
        // number is also invalid.
        if(TextUtils.isEmpty(code)){
            CommonUtil.showMessage(getContext(), "请输入验证码");
            return;
        }
        final String phoneNumber = mEtphoneNumber.getText().toString().trim();
        if(!CommonUtil.isPhoneNumber(phoneNumber)){
            CommonUtil.showMessage(getContext(), "手机号码格式不正确");
            return;
        }

        Map<String, Object> map = new HashMap<>();
        map.put("do", "bind_cellphone");
        map.put("step", "2");
        map.put("cellphone", phoneNumber);
        map.put("captcha", code);
        map.put("unbind", "0");
        CSGameSDKMasterAsyTask.newInstance().doPost(getContext(), "https://www.sdk-host.example/users/users_do.php", map, "正在下发验证码...", false, new CSMasterHttpCallBack() {
            @Override
            public void onResponse(String content) {
                Response response = JSON.parseObject(content, Response.class);
                // Only status "1" broadcasts and closes. Any other status keeps the dialog open
                // for another try, and the message is shown in both cases.
                if(response.getStatus().equals("1")){
                    Intent intent = new Intent("com.cs.csgamesdk.bindphonereceiver");
                    // The broadcast carries the value returned by getNotCompletePhoneNumber under
                    // the phoneNumber extra, not the raw input.
                    String number = CommonUtil.getNotCompletePhoneNumber(phoneNumber);
                    intent.putExtra("phoneNumber",number);
                    getContext().sendBroadcast(intent);
                    dismiss();
                }
                CommonUtil.showMessage(getContext(), response.getMsg());
            }

            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    protected void findViewById() {
        mTxtUserName = (TextView) findViewById("txt_bindphone_username");
        mEtValidate = (EditText) findViewById("et_bindphone_validate");
        mEtphoneNumber = (EditText) findViewById("et_bindphone_phonenumber");
        mBtnBind = (Button) findViewById("btn_bindphone_bind");
        mBtnValidateCode = (Button) findViewById("btn_bindphone_validatecode");
        mImgBack = (ImageView) findViewById("img_bindphone_back");
    }

    @Override
    protected void processLogic() {
        // Shows the SDK's stored user name when one is set; otherwise the layout's own text stays.
        if(CSGameSDK.userName != null)
            mTxtUserName.setText(CSGameSDK.userName);
    }

    @Override
    protected void setListener() {
        mBtnBind.setOnClickListener(this);
        mBtnValidateCode.setOnClickListener(this);
        mImgBack.setOnClickListener(this);
    }

    @Override
    protected void loadLayout() {
        setContentView("cs_dialog_bind_mobile");
    }
}

/*
 * Lets the user enter an invite code and binds it on the server for the current game. The
 * one-argument constructor passes 0.75f to BaseDialog, and the other passes wrapContent.
 * Submitting an empty field only shows a toast. Otherwise game_id and code are posted; a response
 * status of "0" shows a success toast and closes the dialog. Any other status shows the server's
 * message and leaves the dialog open for another try.
 */
package com.cs.csgamesdk.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.cs.csgamesdk.http.response.Response;
import com.cs.csgamesdk.http.utils.CSGameSDKMasterAsyTask;
import com.cs.csgamesdk.http.utils.CSMasterHttpCallBack;
import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.util.CommonUtil;

import java.util.HashMap;
import java.util.Map;

public class CSInviteCodeDialog extends BaseDialog {


    private ImageView cs_imageview_close;
    private EditText et_change_pass_oldpass;
    private Button btn_change_pass_submit;
    private Context mContext;

    public CSInviteCodeDialog(Context context, boolean wrapContent) {
        super(context, wrapContent);
        mContext = context;
    }

    public CSInviteCodeDialog(Context context) {
        super(context, 0.75f);
        mContext = context;
    }

    @Override
    protected void findViewById() {

        cs_imageview_close = (ImageView) findViewById("cs_imageview_close");
        btn_change_pass_submit = (Button) findViewById("btn_change_pass_submit");
        et_change_pass_oldpass = (EditText) findViewById("et_change_pass_oldpass");

    }

    @Override
    protected void processLogic() {

    }

    @Override
    protected void setListener() {

        cs_imageview_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        btn_change_pass_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String code = et_change_pass_oldpass.getText().toString();
                // TextUtils.isEmpty catches an empty field, so no request is sent without a code.
                if (TextUtils.isEmpty(code)) {
                    CommonUtil.showToast(mContext, "请填写邀请码");
                    return;
                }
                Map<String, Object> params = new HashMap<String, Object>();
                // Concatenating with "" sends the game id as a string.
                params.put("game_id", CSGameSDK.mGameParams.getGameId() + "");
                params.put("code", code);
                // The request runs asynchronously, and the result comes back through the callback
                // below.
                CSGameSDKMasterAsyTask.newInstance().doPost(getContext(), "https://sdk.example/api.php?m=redBag&c=user&a=bindCode", params, null, false, new CSMasterHttpCallBack() {
                    @Override
                    public void onResponse(String data) {
                        Response response = JSON.parseObject(data, Response.class);
                        // Status is compared as a string, and only "0" counts as success.
                        if (response.getStatus().equals("0")) {
                            CommonUtil.showToast(mContext, "礼包已发，请到点击红包-分享-新人有礼中领取");
                            dismiss();
                        } else {
                            Toast.makeText(getContext(), response.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });

            }
        });

    }

    @Override
    protected void loadLayout() {
        setContentView("cs_invite_code_dialog");
    }

    @Override
    public void onClick(View view) {

    }


}

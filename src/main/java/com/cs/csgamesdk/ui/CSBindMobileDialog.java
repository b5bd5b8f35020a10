/*
 * Binds a phone number to the account through two posts to the same users endpoint. Step 1 checks
 * the number and sends it with game, server, referer and device details to request a verification
 * code, then starts a 60-second countdown on the code button. Step 2 sends the number and the
 * entered code; on status "1" it broadcasts the masked number, closes this dialog and reopens the
 * account-security dialog. mFlag "from_red_bag" hides the back bar and makes cancel only dismiss,
 * without restoring the float menu.
 */
package com.cs.csgamesdk.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.cs.csgamesdk.http.response.Response;
import com.cs.csgamesdk.http.utils.CSGameSDKMasterAsyTask;
import com.cs.csgamesdk.http.utils.CSMasterHttpCallBack;
import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.util.AuthCodeTimer;
import com.cs.csgamesdk.util.CommonUtil;
import com.cs.csgamesdk.util.DeviceManager;
import com.cs.csgamesdk.util.DevicesUtil;
import com.cs.csgamesdk.util.SharedPreferenceUtil;
import com.cs.csgamesdk.util.UniqueIDUtil;
import com.cs.csgamesdk.widget.FloatMenuManager;

import java.util.HashMap;
import java.util.Map;

public class CSBindMobileDialog extends BaseFloatDialog{

    private Context mContext;
    private RelativeLayout relativeLayout_titlebar_back;
    private EditText et_register_username,et_register_auth_code;
    private Button btn_mobilefindpwd_validatecode,btn_bind_mobile_submit;
    /**
     * Counts down 60000 ms in 1000 ms ticks on the code button; it is created once and reused by
     * every code request.
     */
    private AuthCodeTimer timer;
    /**
     * Compared only against "from_red_bag"; an empty string, as passed by the account-security and
     * notice dialogs, gives the normal behaviour.
     */
    private String mFlag;

    private ImageView cs_imageview_close;

    public CSBindMobileDialog(Context context,String flag) {
        super(context);
        mContext = context;
        mFlag = flag;

    }

    @Override
	protected void findViewById() {
        cs_imageview_close = (ImageView)findViewById("cs_imageview_close");
		relativeLayout_titlebar_back = (RelativeLayout)findViewById("relativeLayout_titlebar_back");
		btn_mobilefindpwd_validatecode = (Button)findViewById("btn_mobilefindpwd_validatecode");
		et_register_username = (EditText)findViewById("et_register_username");
		btn_bind_mobile_submit = (Button)findViewById("btn_bind_mobile_submit");
		et_register_auth_code = (EditText)findViewById("et_register_auth_code");

	}

	@Override
    protected void processLogic() {
        if (timer == null) {
            timer = new AuthCodeTimer(60000,1000,btn_mobilefindpwd_validatecode);
        }
        // equals is called on the literal, so a null flag is safe here and in cancel.
        if("from_red_bag".equals(mFlag)){
            relativeLayout_titlebar_back.setVisibility(View.GONE);
        }

    }

    @Override
    protected void setListener() {
        cs_imageview_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        relativeLayout_titlebar_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
                CSAccountSecurity accountSecurity = new CSAccountSecurity(mContext);
                accountSecurity.show();
            }
        });
        btn_mobilefindpwd_validatecode.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				String phoneNumber = et_register_username.getText().toString();
				// The format is checked before anything is sent, so an invalid number never starts
				// the countdown.
				if (!CommonUtil.isPhoneNumber(phoneNumber)) {
                    CommonUtil.showMessage(getContext(), "手机号码格式不正确");
					return;
				}

				Map<String, Object> params = new HashMap<String, Object>();
                params.put("do", "bind_cellphone");
                params.put("step", "1");
				params.put("cellphone",phoneNumber);
				params.put("game_id", CSGameSDK.mGameParams.getGameId());
                // Server id saved under cs__server_id in the SDK's global context; it is empty if
                // never saved.
                String server = (String) SharedPreferenceUtil.getPreference(CSGameSDK.mContext, "cs__server_id", "");
				params.put("server", server);
				params.put("referer", CSGameSDK.mGameParams.getReferer());

                /**
                 * 获取设备唯一标识，优先获取IMEI，为空则获取自定义的设备唯一标识
                 * */
                String device_imei = DeviceManager.getInstance().getImei(mContext);
                // Falls back to the SDK-generated unique id when no IMEI is available, so
                // device_imei always carries some identifier.
                if (TextUtils.isEmpty(device_imei)) {
                    device_imei = UniqueIDUtil.getUniqueId(mContext);
                }

                params.put("device_imei", device_imei);
                params.put("device_model", DevicesUtil.getPhoneModel());
                params.put("device_os", DevicesUtil.getSysVersion());

				CSGameSDKMasterAsyTask.newInstance().doPost(
						getContext(),
						"https://wvw.sdk-host.example/users/users_do.php",
						params, "正在下发验证码...",false, new CSMasterHttpCallBack() {
							@Override
							public void onResponse(String result) {
								// The countdown starts on any response, before the result is read,
								// so it also runs when the server's message reports a failure.
								timer.start();
								Response response = JSON.parseObject(result,
										Response.class);
                                CommonUtil.showMessage(getContext(), response.getMsg());
							}

                            @Override
                            public void onCancel() {

                            }
                        });
			}
		});
        btn_bind_mobile_submit.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

                //验证码
                String auth_code = et_register_auth_code.getText().toString().trim();
                if (TextUtils.isEmpty(auth_code)) {
                    CommonUtil.showMessage(getContext(), "请输入验证码");
                    return;
                }

				// Declared final so the success callback can build the masked number from it.
				final String phoneNumber = et_register_username.getText().toString().trim();
				if (!CommonUtil.isPhoneNumber(phoneNumber)) {
                    CommonUtil.showMessage(getContext(), "手机号码格式不正确");
					return;
				}

                Map<String, Object> params = new HashMap<String, Object>();
                params.put("do", "bind_cellphone");
				params.put("step", "2");
				params.put("cellphone",phoneNumber);
                params.put("captcha", auth_code);
                params.put("unbind", "0");

                CSGameSDKMasterAsyTask.newInstance().doPost(
                        getContext(),
                        "https://wvw.sdk-host.example/users/users_do.php",
                        params, "正在请求绑定...",false, new CSMasterHttpCallBack() {
                            @Override
                            public void onResponse(String result) {
                                Response response = JSON.parseObject(result, Response.class);
                                // Only status "1" counts as bound; the server message is shown for
                                // success and failure alike.
                                if (response.getStatus().equals("1")) {
                                    //发送手机绑定成功广播
                                    Intent bindPhoneIntent = new Intent("com.cs.csgamesdk.bindphonereceiver");

                                    String phone = CommonUtil.getNotCompletePhoneNumber(phoneNumber);
                                    bindPhoneIntent.putExtra("phoneNumber", phone);
                                    getContext().sendBroadcast(bindPhoneIntent);
                                    dismiss();
                                    CSAccountSecurity accountSecurity = new CSAccountSecurity(mContext);
                                    accountSecurity.show();
                                }
                                CommonUtil.showMessage(getContext(), response.getMsg());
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
        setContentView("cs_bind_mobile");
    }

    @Override
    public void cancel(){
        dismiss();
        if ("from_red_bag".equals(mFlag)){
            return;
        }
        CSGameSDK.isCSFloatDialogShowing = false;
        boolean is_open_float_menu = (Boolean) SharedPreferenceUtil.getPreference(getContext(), "is_open_float_menu", true);
        if (is_open_float_menu) {
            FloatMenuManager.getInstance().showFloatMenu(mContext);
        }
    }
}

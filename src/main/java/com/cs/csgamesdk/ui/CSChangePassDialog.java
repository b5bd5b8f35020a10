/*
 * Shows a form for changing the account password, checks the three inputs locally, and posts them
 * to the users endpoint with action pwd_up. On a status of "0" the callback saves the new password
 * for the stored user name and dismisses the dialog. It then tells the SDK listener about the
 * logout, hides the float menu and stops the sensor helper, so the player has to log in again. Any
 * other status shows the server message. The listeners in setListener read the view fields, so
 * findViewById must bind them first.
 */
package com.cs.csgamesdk.ui;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.cs.csgamesdk.http.response.Response;
import com.cs.csgamesdk.http.utils.CSGameSDKMasterAsyTask;
import com.cs.csgamesdk.http.utils.CSMasterHttpCallBack;
import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.util.CommonUtil;
import com.cs.csgamesdk.util.SensorManagerHelper;
import com.cs.csgamesdk.util.SharedPreferenceUtil;
import com.cs.csgamesdk.widget.FloatMenuManager;

import java.util.HashMap;
import java.util.Map;

public class CSChangePassDialog extends BaseFloatDialog {

	private ImageView cs_imageview_close;
	private Context mContext;
	private Button btn_change_pass_submit;
	private EditText et_change_pass_oldpass;
	private EditText et_change_pass_newpass;
	private EditText et_change_pass_newpass_repeat;
	private RelativeLayout relativeLayout_titlebar_back;

	public CSChangePassDialog(Context context) {
		super(context);
		this.mContext = context;
	}

	@Override
	protected void loadLayout() {
		setContentView("cs_change_pass_dialog");
	}

	@Override
	protected void findViewById() {
		cs_imageview_close = (ImageView) findViewById("cs_imageview_close");
		relativeLayout_titlebar_back = (RelativeLayout) findViewById("relativeLayout_titlebar_back");
		btn_change_pass_submit = (Button) findViewById("btn_change_pass_submit");
		et_change_pass_oldpass = (EditText) findViewById("et_change_pass_oldpass");
		et_change_pass_newpass = (EditText) findViewById("et_change_pass_newpass");
		et_change_pass_newpass_repeat = (EditText) findViewById("et_change_pass_newpass_repeat");
	}

	@Override
	protected void processLogic() {

	}

	@Override
	protected void setListener() {
		cs_imageview_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cancel();
			}
		});
		// Back returns to the account security dialog: this one is dismissed and a new
		// CSAccountSecurity built on the same context is shown.
		relativeLayout_titlebar_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
				CSAccountSecurity csaccountSecurity = new CSAccountSecurity(mContext);
				csaccountSecurity.show();
			}
		});
		btn_change_pass_submit.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				modifyPassword();
			}
		});
	}

	/**
	 * 修改密码
	 */
	private void modifyPassword() {
		// All three inputs are trimmed, so surrounding spaces are never sent or compared.
		final String newpass = et_change_pass_newpass.getText().toString().trim();
		final String newpass_repeat = et_change_pass_newpass_repeat.getText().toString().trim();
		String oldpass = et_change_pass_oldpass.getText().toString().trim();

		// 1.判断信息填写是否规范
		boolean passwordSameFormat = CommonUtil.checkPasswordSameFormat(getContext(), newpass, newpass_repeat);
		// On a false result no request is sent and this method shows no message of its own.
		if (!passwordSameFormat) {
			return;
		}
		// The old password is only format-checked here; whether it matches the account is left to
		// the server.
		if (!CommonUtil.isPasswordCorrect(oldpass)) {
			Toast.makeText(getContext(), "原密码格式错误", Toast.LENGTH_LONG).show();
			return;
		}
		// 2.http post请求验证数据
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("do", "pwd_up");
		params.put("password", newpass);
		params.put("password1", newpass_repeat);
		params.put("password_old", oldpass);
		// The cancel callback is empty, so a cancelled request leaves the dialog open with its
		// inputs intact.
		CSGameSDKMasterAsyTask.newInstance().doPost(getContext(), "https://api.example/users/users_do.php", params, "正在修改密码...", false, new CSMasterHttpCallBack() {

			@Override
			public void onResponse(String response) {
				// Only the exact status string "0" counts as success; every other value takes the
				// failure branch.
				Response resp = JSON.parseObject(response,Response.class);
				if (resp.getStatus().equals("0")) {// 密码修改成功
					// The user name is read from preferences, defaulting to empty. It is passed
					// with newpass and the "cslogin" tag to refresh the saved account entry.
					String userName = (String) SharedPreferenceUtil.getPreference(getContext(), "userName", "");
					CommonUtil.updateLoginAccount(userName, newpass, "cslogin");// 更新保存的用户信息
					dismiss();
					// The listener is a static field that may be unset, so logout is reported only
					// when one has been registered.
					if (CSGameSDK.listener != null) {
						CSGameSDK.listener.onLogout();
					}
					FloatMenuManager.getInstance().hideFloatMenu();
					// The helper instance is obtained with this context before the static stop
					// call.
					SensorManagerHelper.getInstance(getContext());
					SensorManagerHelper.stop();
					CommonUtil.showMessage(getContext(), "密码修改成功，请重新登录！");

				} else {// 密码修改失败
					CommonUtil.showMessage(getContext(), resp.getMsg());
				}
			}

			@Override
			public void onCancel() {
			}
		});

	}

}

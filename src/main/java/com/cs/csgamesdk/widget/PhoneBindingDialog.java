/*
 * Dialog that binds a phone number to the signed-in account in two server steps. The code button
 * posts step 1 with the phone to request a verification code; the submit button posts step 2 with
 * phone and code, and on status "1" broadcasts "com.cs.csgamesdk.bindphonereceiver" with a masked
 * number and closes. If setParams gave a show time, setListener schedules an automatic dismissal,
 * so setParams only takes effect when called before setListener runs.
 */
package com.cs.csgamesdk.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class PhoneBindingDialog extends BaseDialog {
	private LinearLayout ll_bind;
	private LinearLayout ll_bind_succ;
	private TextView tv_bind_user;
	private Button bt_bind_cert;
	private EditText et_bind_cert;
	private EditText et_bind_phone;
	private ImageView iv_close;
	private Button bt_submit;
	/**
	 * -1 means no automatic dismissal; any other value is a time in seconds.
	 */
	private int showTime = -1;

	public PhoneBindingDialog(Context context, float scale) {
		super(context, 1.0f);
	}

	public void setParams(int showTime) {
		this.showTime = showTime;
	}

	@Override
	public void onClick(View v) {

		if (v.getId() == ResourceUtil.getId(getContext(), "bt_submit")) {
			bindPhone();
		} else if (v.getId() == ResourceUtil.getId(getContext(), "bt_bind_cert")) {
			getValidateCode();
		} else if (v.getId() == ResourceUtil.getId(getContext(), "iv_close")) {
			dismiss();
		}

	}

	@Override
	protected void findViewById() {
		iv_close = (ImageView) (findViewById("iv_close"));
		et_bind_phone = (EditText) findViewById("et_bind_phone");
		et_bind_cert = (EditText) findViewById("et_bind_cert");
		bt_bind_cert = (Button) findViewById("bt_bind_cert");
		bt_submit = (Button) findViewById("bt_submit");
		tv_bind_user = (TextView) findViewById(("tv_bind_user"));
		ll_bind = (LinearLayout) findViewById(("ll_bind"));
		ll_bind_succ = (LinearLayout) findViewById(("ll_bind_succ"));
	}

	@Override
	protected void processLogic() {
		if (!TextUtils.isEmpty(CSGameSDK.userName)) {
			tv_bind_user.setText("账号:" + CSGameSDK.userName);
		}

	}

	@Override
	protected void setListener() {
		this.iv_close.setOnClickListener(this);
		this.bt_bind_cert.setOnClickListener(this);
		this.bt_submit.setOnClickListener(this);
		// Example: showTime 10 dismisses after 10000 ms on the main looper, whether or not binding
		// has finished.
		if (showTime != -1) {
			Handler handler = new Handler(Looper.getMainLooper());
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					dismiss();
				}
			}, showTime * 1000);
		}
	}

	@Override
	protected void loadLayout() {
		setContentView("cs_dialog_phone_binding");
	}

	private void bindPhone() {
		// The code is checked before the phone, so an empty code is reported even when the phone
		// is also invalid.
		String etCode = et_bind_cert.getText().toString().trim();
		if (TextUtils.isEmpty(etCode)) {
			CommonUtil.showMessage(getContext(), "请输入验证码");
			return;
		}
		// Final so the callback can mask this same number for the broadcast.
		final String etphone = et_bind_phone.getText().toString().trim();
		String phone = etphone;
		if (!CommonUtil.isPhoneNumber(phone)) {
			CommonUtil.showMessage(getContext(), "手机号码格式不正确");
			return;
		}
		Map<String, Object> params = new HashMap<>();
		params.put("do", "bind_cellphone");
		params.put("step", "2");
		params.put("cellphone", phone);
		params.put("captcha", etCode);
		params.put("unbind", "0");
		CSGameSDKMasterAsyTask.newInstance().doPost(getContext(), "https://wvw.gamesdk.example/users/users_do.php", params,
				"正在请求绑定...", false, new CSMasterHttpCallBack() {

					@Override
					public void onCancel() {
					}

					@Override
					public void onResponse(final String response) {
						Response tmpResponse = JSON.parseObject(response, Response.class);
						// Whatever the status, the server message is shown next, after dismiss
						// when binding succeeded.
						if (tmpResponse.getStatus().equals("1")) {
							Intent intent = new Intent("com.cs.csgamesdk.bindphonereceiver");
							// The broadcast carries the masked form from
							// getNotCompletePhoneNumber, not the number as typed.
							String phoneNumber = CommonUtil.getNotCompletePhoneNumber(etphone);
							intent.putExtra("phoneNumber", phoneNumber);
							getContext().sendBroadcast(intent);
							dismiss();
						}

						CommonUtil.showMessage(getContext(), tmpResponse.getMsg());

					}
				});

	}

	private void getValidateCode() {

		// Only the phone format is checked before the code is requested.
		String phone = et_bind_phone.getText().toString().trim();
		if (!CommonUtil.isPhoneNumber(phone)) {
			CommonUtil.showMessage(getContext(), "手机号码格式不正确");
			return;
		}

		Map<String, Object> params = new HashMap<>();
		params.put("do", "bind_cellphone");
		params.put("step", "1");
		params.put("cellphone", phone);
		CSGameSDKMasterAsyTask.newInstance().doPost(getContext(), "https://wvw.gamesdk.example/users/users_do.php", params,
				"正在下发验证码...", false, new CSMasterHttpCallBack() {

					@Override
					public void onCancel() {
					}

					@Override
					public void onResponse(final String response) {
						// Shows the server message whatever the status; the dialog stays open so
						// the code can be typed.
						Response tmpResponse = JSON.parseObject(response, Response.class);
						CommonUtil.showMessage(getContext(), tmpResponse.getMsg());
					}
				});

	}
}

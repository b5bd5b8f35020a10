/*
 * Password-change dialog for the last account stored under "cslogin". It reads the new, repeated
 * and old passwords, checks them locally and posts a "pwd_up" request. On success it updates the
 * stored password and ends the session: it notifies the SDK listener, hides the floating menu,
 * stops the sensor helper, broadcasts a logout action and finishes the host activity. processLogic
 * has to load mLastLoginAccount before a click, because modifyPassword uses it for both the cookie
 * header and the stored-password update.
 */
package com.cs.csgamesdk.widget;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.cs.csgamesdk.entity.Account;
import com.cs.csgamesdk.http.response.Response;
import com.cs.csgamesdk.http.utils.CSGameSDKMasterAsyTask;
import com.cs.csgamesdk.http.utils.CSMasterHttpCallBack;
import com.cs.csgamesdk.http.work.JHttpClient;
import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.util.CommonUtil;
import com.cs.csgamesdk.util.ResourceUtil;
import com.cs.csgamesdk.util.SensorManagerHelper;
import com.cs.csgamesdk.util.SharedPreferenceUtil;

import java.util.HashMap;
import java.util.Map;

public class ModifyPasswordDialog extends BaseDialog
{

    /** 修改密码*/
    private Button mBtnModify;

    /** 新密码、重复密码、原密码 */
    private EditText mEtNewPassword, mEtRepeatPassword, mEtOldPassword;

    /** 显示被修改的用户名*/
    private TextView mTxtUserName;
    
    /** 返回 */
    private ImageView mImgBack;
    
    /** 最近一次登录的账号 */ 
    private Account mLastLoginAccount;
    
    /**
     * Host activity, kept so a successful change can send the logout broadcast from it and finish
     * it.
     */
    private Activity mActivity;

	public ModifyPasswordDialog(Activity activity)
	{
		super(activity,true);     
		mActivity = activity;
	}
	
	@Override
	public void onClick(View v)
	{
		if (v.getId() == ResourceUtil.getId(getContext(), "btn_modifypwd_modify")) 
		{//修改密码
			modifyPassword();
		}
		else if (v.getId() == ResourceUtil.getId(getContext(), "img_modifypwd_back"))
		{//返回
			dismiss();
		}
	}

	private void modifyPassword() 
	{
		final String newPassword = mEtNewPassword.getText().toString().trim();
		String repeatPassword = mEtRepeatPassword.getText().toString().trim();
		String oldPassword = mEtOldPassword.getText().toString().trim();
		
		// Stops here when the shared helper reports that the new and repeated passwords disagree
		// or fail the format check.
		if (!CommonUtil.checkPasswordSameFormat(getContext(), newPassword, repeatPassword))
		{
			return;
		}
		
		// Only the old password's format is checked here; whether it is correct is left to the
		// server's response.
		if (!CommonUtil.isPasswordCorrect(oldPassword)) 
		{
			Toast.makeText(getContext(), "原密码错误", Toast.LENGTH_LONG).show();
			return;
		}
		
		// For accounts of type "qq_login" the saved "qqCookie" preference is added as a cookie
		// header on JHttpClient before the request is sent.
		if(mLastLoginAccount!=null && mLastLoginAccount.getType().equals("qq_login")){
		    String mCooike = (String) SharedPreferenceUtil.getPreference(getContext(), "qqCookie", "");
			JHttpClient.addHeader("cookie", mCooike);
	    }
		
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("do", "pwd_up");
		params.put("password", newPassword);
		params.put("password1", repeatPassword);
		params.put("password_old", oldPassword);
		CSGameSDKMasterAsyTask.newInstance().doPost(getContext(), "https://sdk.example/users/users_do.php", params, "正在修改密码...", false, new CSMasterHttpCallBack() {
			
			@Override
			public void onResponse(String resonse) {
				Response response = JSON.parseObject(resonse, Response.class);
				// Status "0" is the only success path; any other status shows the server message,
				// and the dialog stays open.
				if (response.getStatus().equals("0")) {
					//修改密码
					if (mLastLoginAccount != null) {
						// The stored password is updated only when a last account was loaded, so
						// the next login uses the new password.
						CommonUtil.updateLoginAccount(mLastLoginAccount.getUserName(), newPassword, "cslogin");
					}
					// Teardown order: close the dialog, notify the logout listener, hide the
					// floating menu, stop the sensor helper, broadcast the logout action, then
					// finish the host activity.
					dismiss();
					if (CSGameSDK.listener != null) {					    
						CSGameSDK.listener.onLogout();
					}
					FloatMenuManager.getInstance().hideFloatMenu();
					SensorManagerHelper.getInstance(getContext());
					SensorManagerHelper.stop();
					Intent intentAction = new Intent("com.cs.csgamesdk.logout");
					mActivity.sendBroadcast(intentAction);
					mActivity.finish();
					//提示
					CommonUtil.showMessage(getContext(), "密码修改成功，请重新登录！");
				}
				else
				{
					CommonUtil.showMessage(getContext(), response.getMsg());
				}
			}
			
			@Override
			public void onCancel() {				
			   
			}
		});
	}
	
	/**
	 * 获取控件ID，初始化控件
	 */
	@Override
	protected void findViewById() 
	{
		mTxtUserName = (TextView) findViewById("txt_modifypwd_username");
		mEtNewPassword = (EditText) findViewById("et_modifypwd_newpassword");
		mEtRepeatPassword = (EditText) findViewById("et_modifypwd_repeatpassword");
		mEtOldPassword = (EditText) findViewById("et_modifypwd_oldpassword");
		mBtnModify = (Button) findViewById("btn_modifypwd_modify");
		mImgBack = (ImageView) findViewById("img_modifypwd_back");
	}

	/**
	 * 逻辑处理：显示最近一次登录用户
	 */
	@Override
	protected void processLogic() 
	{
		// Loads the most recent account stored under "cslogin"; with none found, the username
		// label stays as laid out.
		mLastLoginAccount = CommonUtil.getLastAccountFormGameid("cslogin");
		if (mLastLoginAccount!=null) 
		{
			mTxtUserName.setText(mLastLoginAccount.getUserName());
		}
	}

	/**
	 * 设置监听事件
	 */
	@Override
	protected void setListener() 
	{
		mBtnModify.setOnClickListener(this);
		mImgBack.setOnClickListener(this);
	}

	/**
	 * 加载布局
	 */
	@Override
	protected void loadLayout() 
	{
		setContentView("cs_dialog_modifypwd");
	}

}

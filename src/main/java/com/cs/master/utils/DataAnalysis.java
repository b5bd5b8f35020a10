/*
 * Sends a one-time game activation report and clears a stored "needs activation" flag once the
 * server confirms it. initActivation checks the flag, then the network, then picks one of two
 * request paths from ConfigUtil's switch setting. Both paths clear the flag only on success, so a
 * failed or skipped attempt leaves it set and a later call tries again.
 */
package com.cs.master.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.cs.master.callback.CSMasterCallBack;
import com.cs.csgamesdk.http.utils.CSMasterHttpCallBack;
import com.cs.master.entity.CSMasterActivationInfo;
import com.cs.master.entity.CSMasterErrorInfo;
import com.cs.master.http.CSMasterActivationTask;
import com.cs.master.http.CSMasterHttp;
import com.cs.master.http.CSMasterLoginAsyTask;

import org.json.JSONException;
import org.json.JSONObject;

public class DataAnalysis {

	public static void initActivation(final Context context, String name, final boolean isLogin) {
		if(AppPreference.getInstance(context).isNeedActivation()){
			final CSMasterActivationInfo activationInfo = new CSMasterActivationInfo(context,name);

			// Without a network the method only shows a toast and returns, leaving the flag set
			// for the next call.
			if(!NetworkUtil.isNetworkConnected(context)){
				Toast.makeText(context, "没有网络,请检查网络设置", Toast.LENGTH_LONG).show();
				return;
			}

			//中转接口
			if(!TextUtils.isEmpty(ConfigUtil.getSwitchTip(context)) && ConfigUtil.getSwitchTip(context).equals("true")){
				Log.e("tag","中转服激活");
				CSMasterLoginAsyTask.newInstance().doPost(CSMasterHttp.URL_SWITCH,activationInfo.buildParams(isLogin),"/api/tj.php" ,new CSMasterHttpCallBack() {

					@Override
					public void onResponse(String str) {
						try {
							JSONObject jsonObject = new JSONObject(str);
							int code =jsonObject.getInt("code");
							if(code==1){
								// The "data" field is read as a string and parsed again as JSON,
								// so success needs code 1 and data.msg equal to "success"; any
								// other code is ignored without a log line.
								JSONObject dataObject = new JSONObject(jsonObject.getString("data"));
								String msg =dataObject.getString("msg");
								if(msg.equals("success")){
									Log.e("tag","激活游戏成功");
									AppPreference.getInstance(context).setNeedActivation(false);
								}else{
									Log.e("tag","激活游戏失败");
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onCancel() {
						Log.e("tag","激活游戏失败");
					}
				});
			}else{
				CSMasterActivationTask.newInstance().doRequest(activationInfo,isLogin,new CSMasterCallBack<CSMasterActivationInfo>() {

					@Override
					public void onSuccess(CSMasterActivationInfo info) {
						Log.e("tag","激活游戏成功");
						AppPreference.getInstance(context).setNeedActivation(false);
					}

					@Override
					public void onFailed(CSMasterErrorInfo errorInfo) {
						Log.e("tag","激活游戏失败");
					}
				});
			}
		}
	}
}

/*
 * Fetches the floating-window settings for this game and returns them as a CSMasterGotFloatMsg.
 * doRequest fails at once without a network. Otherwise it posts the parameters either straight to
 * the float URL or, when the switch tip setting is "true", through the transfer server, whose
 * reply wraps the array under "data". Both paths end in parseJson, which picks the array entry for
 * this game's id.
 */
package com.cs.master.http;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.cs.master.callback.CSMasterCallBack;
import com.cs.csgamesdk.http.utils.CSMasterHttpCallBack;
import com.cs.master.entity.CSMasterErrorInfo;
import com.cs.master.entity.CSMasterGotFloatMsg;
import com.cs.master.utils.ConfigUtil;
import com.cs.master.utils.LogUtil;
import com.cs.master.utils.NetworkUtil;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CSMasterGotFloatMsgTask {
	private Context context;
	/**
	 * Holds the direct-path request so doCancel can cancel it; the transfer path uses its own
	 * CSMasterLoginAsyTask, which doCancel does not reach.
	 */
	private CSMasterAsyTask task;   //异步请求

	private CSMasterGotFloatMsgTask(Context context) {
		this.context = context;
	}
	public static CSMasterGotFloatMsgTask newInstance(Context context) {
		return new CSMasterGotFloatMsgTask(context);
	}
	/**
	 * 取消请求
	 */
	public boolean doCancel() {
		if (task != null) {
			// Returns the AsyncTask cancel result; false if doRequest was never called.
			return task.cancel(true);
		}
		return false;
	}
	public void doRequest(Map<String, Object> param, final CSMasterCallBack<CSMasterGotFloatMsg> callBack) {

		task = CSMasterAsyTask.newInstance();

		// 网络判断
		if (!NetworkUtil.isNetworkConnected(context)) {
			Log.e("master", "获取浮窗信息失败，没有网络,请检查网络设置");
			callBack.onFailed(new CSMasterErrorInfo(
					-100000, "网络异常，请检查网络连接"));
			return;
		}

		// Only the exact string "true" selects the transfer server; an empty or other value uses
		// the direct URL.
		if (!TextUtils.isEmpty(ConfigUtil.getSwitchTip(context))&&ConfigUtil.getSwitchTip(context).equals("true")) {
			transferFloat(param, callBack);
		}else {
			task.doPost(CSMasterHttp.FLOAT_URL, param,

					new CSMasterHttpCallBack() {
						@Override
						public void onResponse(String response) {
							LogUtil.e("libMaster",
									"response:" + response);
							// Exceptions thrown by the caller's callback are logged here.
							try {
								parseJson(response, callBack);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onCancel() {
							// A failed request is logged and reported to the caller.
							Log.e("master", "获取浮窗信息失败");
							callBack.onFailed(new CSMasterErrorInfo(
									-100000, "网络异常，请检查网络连接"));
						}
					});
		}
	}


	private void transferFloat(Map<String, Object> map , final CSMasterCallBack<CSMasterGotFloatMsg> callBack) {
		// Posts the same parameters to the switch URL, passing /api/sdk.php as an extra argument.
		CSMasterLoginAsyTask.newInstance().doPost(CSMasterHttp.URL_SWITCH, map,"/api/sdk.php", new CSMasterHttpCallBack() {
			@Override
			public void onResponse(String response) {
				LogUtil.e("libMaster",
						"中转服ransferFloat—response:" + response);
				try {
					JSONObject json = new JSONObject(response);
					// The transfer server wraps the same array under "data"; if it is missing, the
					// caller gets a JSON error.
					String result = json.getString("data");
					parseJson(result, callBack);
				} catch (JSONException e) {
					callBack.onFailed(new CSMasterErrorInfo(-1003002,
							"json解释出错"));
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onCancel() {
				Log.e("master", "获取浮窗信息失败");
				callBack.onFailed(new CSMasterErrorInfo(
						-100000, "网络异常，请检查网络连接"));
			}
		});
	}

	private void parseJson(String response,
			final CSMasterCallBack<CSMasterGotFloatMsg> callBack) {
		String url;
		try {
			JSONArray array = new JSONArray(response);
			// Entries are matched on their url field against the game id; the first match calls
			// onSuccess once and stops the loop, and if none match the callback is never called.
			for (int i = 0; i < array.length(); ++i) {
				JSONObject object = array.getJSONObject(i);
				String gameId = object.getString("url");
				if (gameId != null) {
					if (gameId.equals(ConfigUtil
							.getAppgameAppId(context))) {
						CSMasterGotFloatMsg msg = new CSMasterGotFloatMsg();

						// getString throws JSONException for a missing key, so a matching entry
						// must carry ext6, ext5, ext8 and thumb.
						String open = object.getString("ext6");
						String version = object.getString("ext5");


						String mount_register = object
								.getString("ext8");

						// ext8 must hold three '|'-separated parts, e.g. "100|7|30" gives mount
						// 100, time 7, pay time 30; fewer parts throw an
						// ArrayIndexOutOfBoundsException, which is reported like a JSON error.
						if (!TextUtils.isEmpty(mount_register)) { //判断额度和有效时间
							String mount = mount_register.split("\\|")[0];
							String time = mount_register.split("\\|")[1];
							String payTime = mount_register.split("\\|")[2];
							Log.e("float", "mount:" + mount + "   /time:" + time
									+ "   /"+payTime);
							msg.setLimitMount(mount);
							msg.setLimitRegister(time);
							msg.setPayTime(payTime);
						}

						url = object.getString("thumb");
						msg.setIconUrl(url);
						msg.setOpen(open);
						msg.setVersion(version);
						callBack.onSuccess(msg);
						break;
					}
				}
			}
		} catch (JSONException | ArrayIndexOutOfBoundsException e) {
			// JSON errors and a malformed limit field reach the caller as error -1003002.
			callBack.onFailed(new CSMasterErrorInfo(-1003002,
					"json解释出错"));
			e.printStackTrace();
		}
	}

}

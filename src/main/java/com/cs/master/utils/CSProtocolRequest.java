/*
 * Fetches the agreement-popup settings from a server and hands them to a callback. getPrivacy
 * builds a POST parameter map, including a game id that getGameId reads from manifest meta-data,
 * then posts it via CSMasterAsyTask from a new thread. Both callback paths end in a call to
 * IPrivacyCallback.protocol with a popup flag and three document URLs. Built-in defaults stand in
 * whenever the request is cancelled, the status is not "1", a field is absent or parsing throws. A
 * "need_permission" content string, when present, is also saved to shared preferences.
 */
package com.cs.master.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.cs.csgamesdk.http.utils.CSMasterHttpCallBack;
import com.cs.master.http.CSMasterAsyTask;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import com.cs.csgamesdk.util.SharedPreferenceUtil;

public class CSProtocolRequest {

	private static final String KEY_PRIVATE_URL = "https://www.publisher.example/ysxy.html";
	private static final String KEY_USER_URL = "https://www.publisher.example/yhxy.html";
	private static final String KEY_CHILD_URL = "https://wvw.publisher.example/tg/etbhzc.html?1653892576";

	public static void getPrivacy(final Context context, final IPrivacyCallback callback) {
		Log.d("ProtocolRequest", "request...");

		final Map<String, Object> params = new HashMap<>();
		params.put("api_code", "SdkInitDataConfig");
		params.put("game_id", getGameId(context));
		params.put("kefu_type", "SdkInitDataConfig");
		params.put("sdk_version", "1.1.17");

		// The request starts on a separate thread, so getPrivacy returns at once and the result
		// arrives only through callback.
		new Thread(new Runnable() {

		 	@Override
		 	public void run() {
				String url = "https://wvw.publisher.example/api/sdk/v1/kefu_info.php";
				CSMasterAsyTask.newInstance().doPost(url + "", params, new CSMasterHttpCallBack() {

					@Override
					public void onCancel() {
						// On cancel the popup flag is false and all three URLs are the built-in
						// defaults.
						callback.protocol(false, KEY_USER_URL, KEY_PRIVATE_URL, KEY_CHILD_URL);
					}

					@Override
					public void onResponse(String response) {
						// Each result starts at its default, so any field that is missing or not
						// reached before an exception keeps it.
						boolean isOpen = false;
						String defaultUser = KEY_USER_URL;
						String defaultPrivacy = KEY_PRIVATE_URL;
						String defaultChild = KEY_CHILD_URL;

						try {
							JSONObject json = new JSONObject(response);
							// The status is compared as the string "1". A missing "status" or
							// "data" throws, which the catch below turns into the all-defaults
							// result.
							if (json.getString("status").equals("1")) {
								JSONObject data = json.getJSONObject("data");

								// isOpen becomes true only when the content is exactly "1"; for
								// example "0" or "true" leave it false.
								if (data.has("protocolPop") && data.getJSONObject("protocolPop").has("content"))
									isOpen = data.getJSONObject("protocolPop").getString("content").equals("1");

								if (data.has("agreement") && data.getJSONObject("agreement").has("content"))
									defaultUser = data.getJSONObject("agreement").getString("content");

								if (data.has("privacy_agreement") && data.getJSONObject("privacy_agreement").has("content"))
									defaultPrivacy = data.getJSONObject("privacy_agreement").getString("content");

								if (data.has("child_protect_agreement") && data.getJSONObject("child_protect_agreement").has("content"))
									defaultChild = data.getJSONObject("child_protect_agreement").getString("content");

								if (data.has("agreement") && data.getJSONObject("agreement").has("content"))
									defaultUser = data.getJSONObject("agreement").getString("content");
								// The value is stored only when the server sends it, so a value
								// saved on an earlier run stays otherwise.
								if (data.has("need_permission") && data.getJSONObject("need_permission").has("content")){
									JSONObject Data = data.getJSONObject("need_permission");
									String key = "need_permission";
									SharedPreferenceUtil.savePreference(context, key,Data.getString("content"));
								}
								Log.e("defaultUser", "agreement="+defaultUser+"\n" +"defaultPrivacy="+defaultPrivacy+"\n"+"defaultChild="+defaultChild+"\n"+"isOpen="+isOpen);
							}else {
								Log.e("CSProtocolRequest", "ysurl");
							}
						}catch (Exception e) {
							e.printStackTrace();
						}


						// This call sits outside the try, so the response path reaches the
						// callback even after a parse failure.
						callback.protocol(isOpen, defaultUser, defaultPrivacy, defaultChild);
					}
				});
			}
		}).start();
	}

	/**
	 * Reads APPGAME_APPID from manifest meta-data; returns "-1" when the package lookup
	 * fails or there is no meta-data, and a missing key reads as 0.
	 */
	private static String getGameId(Context context) {
		ApplicationInfo ai = null;
		try {
			ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
		}

		if (ai == null || ai.metaData == null) {
			return "-1";
		} else {
			Log.e("tag1", "获取Manifest中的gameId==" + ai.metaData.getInt("APPGAME_APPID"));
			// Bundle.getInt also yields 0 when APPGAME_APPID is stored as a string rather than an
			// integer.
			return String.valueOf(ai.metaData.getInt("APPGAME_APPID"));
		}
	}

	private static boolean isUsefulUrl(String url) {
		return !TextUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"));
	}

	/**
	 * Receives the popup flag and the user, privacy and child-protection URLs in that order.
	 */
	public interface IPrivacyCallback {

		void protocol(boolean isOpen, String userUrl, String privacyUrl, String childUrl);
	}
}

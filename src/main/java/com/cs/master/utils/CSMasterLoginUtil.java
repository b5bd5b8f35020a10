/*
 * Decides whether the switch-login dialog opens and reports the result to the caller's callback. A
 * local config flag is checked first, and only then are server-side settings requested. The
 * callback gets SUCCESS_CODE after the dialog is shown, and FAIL_CODE when the flag, the reply
 * code, the JSON or the ext1 value rules it out. A cancelled request calls the callback not at
 * all.
 */
package com.cs.master.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.cs.csgamesdk.http.utils.CSMasterHttpCallBack;
import com.cs.master.callback.CSMasterSwitchLoginCallBack;
import com.cs.master.http.CSMasterHttp;
import com.cs.master.http.CSMasterLoginAsyTask;
import com.cs.master.widget.CSMasterLoginDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录相关工具类
 */
public class CSMasterLoginUtil {
    /**
     * Values passed to onSwitchLogin: 2 means no dialog was shown, 1 means it was.
     */
    private static final int FAIL_CODE = 2;
    private static final int SUCCESS_CODE = 1;

    /**
     * 切换登录
     *
     * @param context
     * @param callBack
     */
    public static void switchLogin(final Context context, final CSMasterSwitchLoginCallBack callBack) {
        //判断是否有该字段和是否为false，为true证明开启切换登录
        if (TextUtils.isEmpty(ConfigUtil.getSwitchTip(context)) || ConfigUtil.getSwitchTip(context).equals("false")) {
            // An empty value or "false" stops the flow before any request is made; every other
            // value proceeds, not only "true".
            callBack.onSwitchLogin(FAIL_CODE);
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("do", "filter_data");
        params.put("name", "log_swi");// 切换登录
        params.put("postfix", "log_swi");// 切换登录
        // Filters the server data by this game's app id.
        params.put("map[title]", ConfigUtil.getAppgameAppId(context));

        CSMasterLoginAsyTask.newInstance().doPost(CSMasterHttp.URL_SWITCH, params, "/h5/api/sdk.php", new CSMasterHttpCallBack() {
            @Override
            public void onResponse(String response) {
                Log.e("tag", "请求返回====：" + response);
                try {
                    JSONObject jb = new JSONObject(response);
                    if (jb.getInt("code") != 1) {
                        callBack.onSwitchLogin(FAIL_CODE);
                        return;
                    }
                    // Only the first element of the data array is read; an empty array throws
                    // JSONException, which the catch below turns into FAIL_CODE.
                    JSONObject jsonObject = (JSONObject) jb.getJSONArray("data").get(0);
                    Log.e("tag", "返回数据：" + jsonObject.toString());
                    String isSwitch = jsonObject.getString("ext1");
                    jsonObject.getString("title");
                    // Only the exact value "click" opens the dialog; any other ext1, such as "",
                    // reports FAIL_CODE.
                    if (isSwitch.equals("click")) {//开启切换
                        DevicesUtil.getVersionCode(context);
                        // The dialog is built on the caller's context and shown before success is
                        // reported.
                        CSMasterLoginDialog switchDialog = new CSMasterLoginDialog(context);
                        switchDialog.show();
                        callBack.onSwitchLogin(SUCCESS_CODE);
                    } else {
                        callBack.onSwitchLogin(FAIL_CODE);
                    }
                } catch (JSONException e) {
                    Log.e("tag", "解析错误");
                    callBack.onSwitchLogin(FAIL_CODE);
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }
}

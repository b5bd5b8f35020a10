/*
 * Logs in with an account and password in two chained HTTP stages and reports the result to a
 * caller-supplied callback. The first stage posts the credentials and device details to a test
 * login endpoint. If the reply's "status" is "0", the raw reply body is passed to getUserInfo,
 * which posts it to a login-verify endpoint and hands that reply to JsonParseUtil. The callback is
 * kept in a field so that both stages' anonymous handlers can report failures to it. Each stage
 * shows a non-cancelable progress dialog, which is dismissed when its response or cancel arrives.
 */
package com.lib.csmaster.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.cs.master.callback.CSMasterCallBack;
import com.cs.csgamesdk.http.utils.CSMasterHttpCallBack;
import com.cs.master.entity.CSMasterErrorInfo;
import com.cs.master.entity.user.CSMasterGotUserInfo;
import com.cs.master.http.CSMasterAsyTask;
import com.cs.master.http.CSMasterHttp;
import com.cs.master.utils.ConfigUtil;
import com.cs.master.utils.DevicesUtil;
import com.cs.master.utils.JsonParseUtil;
import com.cs.master.utils.NetworkUtil;
import com.lib.csmaster.sdk.CSMasterSDK;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginUtil {


    private Context context;
    /**
     * Set by login2AppGame and read by both stages' handlers; a second login started before the
     * first finishes replaces it, so the earlier request's outcome goes to the newer callback.
     */
    private CSMasterCallBack<CSMasterGotUserInfo> masterLoginCallBack;

    public LoginUtil(Context context) {
        this.context = context;
    }

    /**
     * 使用账号密码模拟登录，成功后获取用户信息
     */
    public void login2AppGame(String account, String password, CSMasterCallBack<CSMasterGotUserInfo> masterPlatformAccountCallBack) {
        this.masterLoginCallBack = masterPlatformAccountCallBack;
        // When offline, only a toast is shown and the callback receives neither success nor
        // failure.
        if (!NetworkUtil.isNetworkConnected(context)) {
            Toast.makeText(context, "没有网络,请检查网络设置", Toast.LENGTH_LONG).show();
            return;
        }
        // The dialog cannot be cancelled by the user; only onResponse or onCancel below closes it.
        final ProgressDialog progressDialog = showProgress("正在登陆..");

        // The fixed values here (platform, client, referer, empty referer_ex and ad_param) are
        // sent as-is; gid comes from the app's configuration.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("do", "login");
        params.put("username", account);
        params.put("password", password);
        params.put("return_json", "1");
        params.put("platform", "3");
        params.put("device_imei", DevicesUtil.getIMEI(context));
        params.put("device_oaid", DevicesUtil.getOaid());
        params.put("device_model", DevicesUtil.getPhoneModel());
        params.put("device_os", DevicesUtil.getSysVersion());
        params.put("device_network", DevicesUtil.buildNetworkState(context));
        params.put("client", "android");
        params.put("referer", "sdk_test");
        params.put("gid", ConfigUtil.getAppgameAppId(context));
        params.put("referer_ex", "");
        params.put("ad_param", "");

        CSMasterAsyTask.newInstance()
                .doPost(CSMasterHttp.URL_TEST_LOGIN, params, new CSMasterHttpCallBack() {

                    @Override
                    public void onResponse(String string) {
                        progressDialog.dismiss();
                        try {
                            // A body that is not JSON, or lacks "status", throws JSONException and
                            // ends in the same -100103 failure as a non-zero status.
                            JSONObject json = new JSONObject(string);
                            String status = json.getString("status");
                            // Any status other than "0" is reported to the callback as a failure.
                            if (status.equals("0")) {
                                Log.e("tag", "模拟登录成功：" + string);
                                //登陆成功解析结果
                                getUserInfo(string);
                            } else {
                                masterLoginCallBack.onFailed(new CSMasterErrorInfo(-100103, "登录失败"));
                            }
                        } catch (JSONException e) {
                            Log.e("tag", "json解析失败：" + e.toString());
                            masterLoginCallBack.onFailed(new CSMasterErrorInfo(-100103, "登录失败"));
                        }
                    }

                    @Override
                    public void onCancel() {
                        progressDialog.dismiss();
                        Log.e("tag", "模拟登录失败：");
                        // A cancelled first stage is reported with -100101, distinct from the
                        // -100103 used for rejected or unparsable logins.
                        masterLoginCallBack.onFailed(new CSMasterErrorInfo(-100101, "登陆取消"));
                    }
                });

    }

    /**
     * Second stage: the whole first-stage reply is forwarded URL-encoded as "data" together with
     * the channel name, and the verify reply goes to JsonParseUtil.parseLoginResponse, which
     * receives the stored callback to deliver the outcome.
     */
    private void getUserInfo(String result) {
        final ProgressDialog progressDialog = showProgress("获取用户信息..");

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("cp", CSMasterSDK.getInstance().getChannelName());
        try {
            // Java guarantees UTF-8 support, so the catch is not reached in practice; if it were,
            // "data" would be left out of the request.
            params.put("data", URLEncoder.encode(result, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        params.put("game_id", ConfigUtil.getAppgameAppId(context));
        params.put("referer_param", "");
        params.put("uuid", "");
        params.put("ad_param", "");
        params.put("device_imei", DevicesUtil.getIMEI(context));
        params.put("device_oaid", DevicesUtil.getOaid());
        params.put("device_os", DevicesUtil.getSysVersion());
        params.put("device_network", DevicesUtil.buildNetworkState(context));
        params.put("device_model", DevicesUtil.getPhoneModel());

        new CSMasterAsyTask().doPost(CSMasterHttp.getUrlLoginVerify(), params, new CSMasterHttpCallBack() {
            @Override
            public void onResponse(String string) {
                progressDialog.dismiss();
                try {
                    // Any JSONException raised while parsing the verify reply is turned into a
                    // -100103 failure.
                    JsonParseUtil.parseLoginResponse(context, string, masterLoginCallBack);
                } catch (JSONException e) {
                    Log.e("tag", e.toString());
                    progressDialog.dismiss();
                    masterLoginCallBack.onFailed(new CSMasterErrorInfo(-100103, "登录失败"));
                }
            }

            @Override
            public void onCancel() {
                progressDialog.dismiss();
                // Unlike the first stage, a cancel here is reported as -100103 rather than
                // -100101.
                masterLoginCallBack.onFailed(new CSMasterErrorInfo(-100103, "登录失败"));
            }
        });
    }

    /**
     * Returns the shown dialog so that the caller can dismiss it from its HTTP handlers; the
     * dialog is built on the stored context.
     */
    private ProgressDialog showProgress(String msg) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(msg);
        progressDialog.setCancelable(false);
        progressDialog.show();
        return progressDialog;
    }
}

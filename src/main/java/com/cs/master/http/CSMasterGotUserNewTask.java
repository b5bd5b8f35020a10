/*
 * Fetches user info for a login channel by posting the channel's built parameters either through
 * the relay gateway or straight to the channel-blend login endpoint. The reply goes to
 * JsonParseUtil.parseLoginResponse, which reports to the caller's callback. Callers get an
 * instance from newInstance(context) and call doRequest. A progress dialog covers the request, and
 * dismissing it calls doCancel, which stops the direct request.
 */
package com.cs.master.http;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.cs.master.callback.CSMasterCallBack;
import com.cs.csgamesdk.http.utils.CSMasterHttpCallBack;
import com.cs.master.entity.CSMasterErrorInfo;
import com.cs.master.entity.user.CSMasterGotUserInfo;
import com.cs.master.entity.user.CSMasterLoginChannel;
import com.cs.master.utils.ConfigUtil;
import com.cs.master.utils.DialogUtil;
import com.cs.master.utils.JsonParseUtil;
import com.cs.master.utils.LogUtil;
import com.cs.master.utils.NetworkUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CSMasterGotUserNewTask {

    private static final String TAG = "task";

    /**
     * Assigned only in the direct (non-relay) branch of doRequest, so doCancel returns false
     * before any request and after a relay request.
     */
    private CSMasterAsyTask task;
    private ProgressDialog progressDialog;
    private Context context;

    private CSMasterGotUserNewTask(Context context){
        this.context = context;
    }

    public void doRequest(CSMasterLoginChannel loginChannel, final CSMasterCallBack<CSMasterGotUserInfo> callBack){
        Map<String ,Object> params = loginChannel.build();
        // 检测网络
        if(!NetworkUtil.isNetworkConnected(context)) {
            Toast.makeText(context, "没有网络,请检查网络设置", Toast.LENGTH_LONG).show();
            return;
        }
        // The dismiss listener ties the dialog to the request: closing it runs doCancel.
        progressDialog = DialogUtil.showProgress(context, "正在获取用户信息..", new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                doCancel();
            }
        });

        //中转服登录验证
        if(!TextUtils.isEmpty(ConfigUtil.getSwitchTip(context)) && ConfigUtil.getSwitchTip(context).equals("true")){
            Log.e("tag","中转服登录参数：" + params);
            // The gateway gets the real endpoint path as the Api-Name header (see
            // CSMasterLoginAsyTask), and its reply wraps the login response in a "data" field.
            CSMasterLoginAsyTask.newInstance().doPost(CSMasterHttp.URL_SWITCH, params, "/api.php?m=channelBlend&c=index&a=login", new CSMasterHttpCallBack(){
                @Override
                public void onResponse(String response) {
                    DialogUtil.dismiss(progressDialog);
                    Log.e("tag","中转服认证返回：" + response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // getString throws JSONException when "data" is absent, which lands in the
                        // catch below; a present but empty "data" fails here with code -100000.
                        if (TextUtils.isEmpty(jsonObject.getString("data"))){
                            callBack.onFailed(new CSMasterErrorInfo(-100000, "网络异常，请检查网络连接"));
                        }else {
                            JsonParseUtil.parseLoginResponse(context, jsonObject.getString("data"), callBack);
                        }

                    } catch (JSONException e) {
                        LogUtil.i(e.toString());
                        callBack.onFailed(new CSMasterErrorInfo(-100000, "网络异常，请检查网络连接"));
                    }
                }
                @Override
                public void onCancel() {
                    DialogUtil.dismiss(progressDialog);
                }
            });
        }else {
            task = CSMasterAsyTask.newInstance();
            task.doPost(CSMasterHttp.getUrlLoginVerifyNew(), params, new CSMasterHttpCallBack() {
                @Override
                public void onResponse(String response) {
                    DialogUtil.dismiss(progressDialog);
                    Log.e("tag", "非中转服认证返回：" + response);
                    try {
                        // The direct endpoint's reply is the login response itself, so it is
                        // parsed without unwrapping "data".
                        JsonParseUtil.parseLoginResponse(context, response, callBack);
                    } catch (JSONException e) {
                        LogUtil.i(e.toString());
                        callBack.onFailed(new CSMasterErrorInfo(-100000, "网络异常，请检查网络连接"));
                    }
                }

                @Override
                public void onCancel() {
                    DialogUtil.dismiss(progressDialog);
                }
            });
        }

    }

    public static CSMasterGotUserNewTask newInstance(Context context){
        return new CSMasterGotUserNewTask(context);
    }

    /**
     * Returns AsyncTask.cancel(true), which also interrupts the worker thread; false when no
     * direct task exists or it can no longer be cancelled.
     */
    public boolean doCancel(){
        return task != null ? task.cancel(true) : false;
    }
}

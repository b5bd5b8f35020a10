/*
 * Fetches the logged-in user's info for a login channel, posting the channel's parameters either
 * via the relay gateway with the combine_sdk login path or directly to getUrlLoginVerify(). The
 * reply is handed to JsonParseUtil.parseLoginResponse, which calls the caller's callback. A
 * progress dialog wraps the request, and its dismissal runs doCancel to stop the direct request.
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

public class CSMasterGotUserTask {

    private static final String TAG = "task";

    /**
     * Only the direct branch assigns this, so doCancel has nothing to cancel when the relay branch
     * ran.
     */
    private CSMasterAsyTask task;
    private ProgressDialog progressDialog;
    private Context context;

    private CSMasterGotUserTask(Context context){
        this.context = context;
    }

    public void doRequest(CSMasterLoginChannel loginChannel, final CSMasterCallBack<CSMasterGotUserInfo> callBack){
        Map<String ,Object> params = loginChannel.build();
        // 检测网络
        if(!NetworkUtil.isNetworkConnected(context)) {
            Toast.makeText(context, "没有网络,请检查网络设置", Toast.LENGTH_LONG).show();
            return;
        }
        // Closing this dialog calls doCancel, so a user dismissal stops the direct request.
        progressDialog = DialogUtil.showProgress(context, "正在获取用户信息..", new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                doCancel();
            }
        });

        //中转服登录验证
        if(!TextUtils.isEmpty(ConfigUtil.getSwitchTip(context)) && ConfigUtil.getSwitchTip(context).equals("true")){
            Log.e("tag","中转服登录参数：" + params);
            // "/api/combine_sdk/login.php" is sent to the gateway in the Api-Name header; the
            // gateway's reply nests the login response under "data".
            CSMasterLoginAsyTask.newInstance().doPost(CSMasterHttp.URL_SWITCH, params, "/api/combine_sdk/login.php", new CSMasterHttpCallBack(){
                @Override
                public void onResponse(String response) {
                    DialogUtil.dismiss(progressDialog);
                    Log.e("tag","中转服认证返回：" + response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // A missing "data" key throws JSONException and reaches the catch; an
                        // empty one is reported as failure -100000 here.
                        if (TextUtils.isEmpty(jsonObject.getString("data"))){
                            callBack.onFailed(new CSMasterErrorInfo(-100000, "网络异常，请检查网络连接"));
                        }else {
                            // The qualified this reaches the outer context field from inside the
                            // anonymous callback.
                            JsonParseUtil.parseLoginResponse(CSMasterGotUserTask.this.context, jsonObject.getString("data"), callBack);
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
            task.doPost(CSMasterHttp.getUrlLoginVerify(), params, new CSMasterHttpCallBack() {
                @Override
                public void onResponse(String response) {
                    DialogUtil.dismiss(progressDialog);
                    Log.e("tag", "非中转服认证返回：" + response);
                    try {
                        // The direct reply is passed whole to the parser, with no "data"
                        // unwrapping.
                        JsonParseUtil.parseLoginResponse(CSMasterGotUserTask.this.context, response, callBack);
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

    public static CSMasterGotUserTask newInstance(Context context){
        return new CSMasterGotUserTask(context);
    }

    /**
     * Returns cancel(true) of the direct task, or false when that task was never created.
     */
    public boolean doCancel(){
        return task != null ? task.cancel(true) : false;
    }
}

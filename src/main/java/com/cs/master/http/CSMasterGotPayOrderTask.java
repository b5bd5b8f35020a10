/*
 * Requests a payment order from the server for a pay channel and returns the parsed order to a
 * callback. doRequest builds the parameter map from the channel and passes it to pay. pay fails at
 * once when offline; otherwise it shows a progress dialog and posts either to the standard order
 * URL or, when the switch config is "true", through the relay server in transferPay. Both handlers
 * close the dialog, read status, order_id, amount and the optional ext and extra keys, then call
 * onSuccess or onFailed. It differs from CSMasterGotPayOrderNewTask only in the direct URL and in
 * not reading coin, notify_url and order_token.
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
import com.cs.master.entity.pay.CSMasterGotPayInfo;
import com.cs.master.entity.pay.CSMasterPayChannel;
import com.cs.master.utils.AppPreference;
import com.cs.master.utils.ConfigUtil;
import com.cs.master.utils.DialogUtil;
import com.cs.master.utils.LogUtil;
import com.cs.master.utils.NetworkUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Built only through newInstance. The fields hold the latest request's task and dialog, so reusing
 * an instance for a second order overwrites them.
 */
public class CSMasterGotPayOrderTask {
    private static final String TAG = "task";

    private Context context;

    /**
     * Stays null until pay first runs; doCancel cancels only what this field holds.
     */
    private CSMasterAsyTask task;

    private ProgressDialog progressDialog;
    private String orderId;
    /**
     * platform and msg come from the three-argument factory and are null otherwise.
     */
    private String platform;
    private String msg;

    /**
     * callBack may be null and the order is still requested; channel may not be null, since
     * build() is called on it.
     */
    public void doRequest(CSMasterPayChannel channel, final CSMasterCallBack<CSMasterGotPayInfo> callBack) {
        Map<String, Object> parameter = channel.build();
        LogUtil.i("准备生成订单号");
        pay(parameter, callBack);

    }

    private CSMasterGotPayOrderTask(Context context) {
        this.context = context;
    }

    private CSMasterGotPayOrderTask(Context context,String platform,String msg){
        this.context=context;
        this.platform=platform;
        this.msg=msg;
    }


    /**
     * The task is assigned before the network check, so doCancel never sees null after a call to
     * pay. When the network is missing the callback is told of the failure.
     */
    private void pay(Map<String, Object> parameter, final CSMasterCallBack<CSMasterGotPayInfo> callBack) {
        task = CSMasterAsyTask.newInstance();
        // Offline, the callback receives -100000 right away, and neither the dialog nor the
        // request is started.
        if (!NetworkUtil.isNetworkConnected(context)) {
            Toast.makeText(context, "没有网络,请检查网络设置", Toast.LENGTH_LONG).show();
            if (callBack != null) {
                callBack.onFailed(new CSMasterErrorInfo(-100000, "网络异常，请检查网络连接"));
            }
            return;
        }
        // Closing this dialog runs doCancel through the listener, which cancels the pending direct
        // request.
        progressDialog = DialogUtil.showProgress(context, "正在生成订单..", new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                doCancel();
            }
        });

        Log.e("tag", "支付参数：" + parameter.toString());
        // Exact, case-sensitive match on "true"; null, "" or any other value select the direct
        // post below.
        if (!TextUtils.isEmpty(ConfigUtil.getSwitchTip(context)) && ConfigUtil.getSwitchTip(context).equals("true")) {
            transferPay(parameter, callBack);
        } else {
            // Posts to the standard order URL on the task field; the reply is a flat JSON object
            // with status at the top level.
            task.doPost(CSMasterHttp.getUrlPay(), parameter, new CSMasterHttpCallBack() {
                @Override
                public void onResponse(String response) {
                    Log.e("tag", "支付返回:" + response);
                    // The dialog closes before the callback check, whether or not anyone receives
                    // the result.
                    DialogUtil.dismiss(progressDialog);
                    if (callBack != null) {
                        CSMasterGotPayInfo info = new CSMasterGotPayInfo();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            Log.e("tag", "json:" + jsonObject);
                            // Success needs status "0" plus order_id and amount. A missing one of
                            // those throws and is reported as -100000 by the catch.
                            if (jsonObject.getString("status").equals("0")) {
                                orderId = jsonObject.getString("order_id");
                                info.setOrderId(jsonObject.getString("order_id"));
                                info.setAmount(jsonObject.getString("amount"));
                                // ext and extra are optional: has() guards them so their absence
                                // does not throw, and info keeps its default for them.
                                if(jsonObject.has("ext")){
                                    if(jsonObject.get("ext") !=null){
                                        info.setExt(jsonObject.getString("ext"));
                                    }else{
                                        info.setExt("");
                                    }
                                }
                                if(jsonObject.has("extra")){
                                    if(jsonObject.get("extra") !=null){
                                        info.setExtra(jsonObject.getString("extra"));
                                    }else{
                                        info.setExtra("");
                                    }
                                }
                                callBack.onSuccess(info);
                            } else {
                                // On a non-zero status, the server's msg becomes both the toast
                                // and the -100204 error text. A missing msg throws into the catch.
                                toast("生成订单失败:" + jsonObject.getString("msg"));
                                callBack.onFailed(new CSMasterErrorInfo(-100204, jsonObject.getString("msg")));
                            }

                        } catch (JSONException e) {
                            // A body that cannot be parsed gets the same -100000 code and text as
                            // the offline case.
                            toast("生成订单失败");
                            callBack.onFailed(new CSMasterErrorInfo(-100000, "网络异常，请检查网络连接"));
                        }


                    }
                }

                @Override
                public void onCancel() {
                    DialogUtil.dismiss(progressDialog);
                }
            });
        }


    }

    // 中转服务器支付
    private void transferPay(Map<String, Object> map, final CSMasterCallBack<CSMasterGotPayInfo> callBack) {
        // The relay path runs on its own CSMasterLoginAsyTask, and the order reply comes nested as
        // text in the data key.
        CSMasterLoginAsyTask.newInstance().doPost(CSMasterHttp.URL_SWITCH, map, "/api/combine_sdk/ysdk/pay.php", new CSMasterHttpCallBack() {
            @Override
            public void onResponse(String response) {

                DialogUtil.dismiss(progressDialog);
                Log.e("tag", "中转服支付返回:" + response);
                if (callBack != null) {
                    CSMasterGotPayInfo info = new CSMasterGotPayInfo();
                    try {
                        JSONObject joData = new JSONObject(response);
                        // Empty data gives -100000 without a toast; a missing data key throws into
                        // the catch.
                        if (TextUtils.isEmpty(joData.getString("data"))) {
                            callBack.onFailed(new CSMasterErrorInfo(-100000, "网络异常，请检查网络连接"));
                            return;
                        }
                        JSONObject jsonObject = new JSONObject(joData.getString("data"));
                        Log.e("tag", "json:" + jsonObject);
                        // Mirrors the direct path's parsing, so the two must be kept in step.
                        if (jsonObject.getString("status").equals("0")) {
                            orderId = jsonObject.getString("order_id");
                            info.setOrderId(jsonObject.getString("order_id"));
                            info.setAmount(jsonObject.getString("amount"));
                            if(jsonObject.has("ext")){
                                if(jsonObject.get("ext") !=null){
                                    info.setExt(jsonObject.getString("ext"));
                                }else{
                                    info.setExt("");
                                }
                            }
                            if(jsonObject.has("extra")){
                                if(jsonObject.get("extra") !=null){
                                    info.setExtra(jsonObject.getString("extra"));
                                }else{
                                    info.setExtra("");
                                }
                            }
                            callBack.onSuccess(info);
                        } else {
                            toast("生成订单失败:" + jsonObject.getString("msg"));
                            callBack.onFailed(new CSMasterErrorInfo(-100204, jsonObject.getString("msg")));
                        }

                    } catch (JSONException e) {
                        toast("生成订单失败");
                        callBack.onFailed(new CSMasterErrorInfo(-100000, "网络异常，请检查网络连接"));
                    }


                }
            }

            @Override
            public void onCancel() {
                DialogUtil.dismiss(progressDialog);
            }
        });

    }

    /**
     * The token is valid while the stored login time plus its lifetime, both in seconds, is
     * greater than now. For example, 500 + 3600 = 4100 is true against now 4099 but false against
     * 4100.
     */
    private boolean isTokenValid() {
        AppPreference preference = AppPreference.getInstance(context);
        LogUtil.d("Mira", TAG, "检测token是否有效:" + "登陆时设备时间:" + preference.getLoginSystemTime());
        LogUtil.d("Mira", TAG, "检测token是否有效:" + "token 有效时间:" + preference.getTokenExpiresIn());
        LogUtil.d("Mira", TAG, "检测token是否有效:" + "token 过期时间:" + (preference.getLoginSystemTime() + preference.getTokenExpiresIn()));
        LogUtil.d("Mira", TAG, "检测token是否有效:" + "设备当前时间:" + getSystemTheTime());
        LogUtil.e("Mira", TAG, "检测token是否有效:" + (preference.getLoginSystemTime() + preference.getTokenExpiresIn() > getSystemTheTime()));
        return preference.getLoginSystemTime() + preference.getTokenExpiresIn() > getSystemTheTime();
    }

    /**
     * Same strict comparison, using the refresh lifetime from the same login time.
     */
    private boolean isReflashTokenValid() {
        AppPreference preference = AppPreference.getInstance(context);
        LogUtil.d("Mira", TAG, "检测reflash token是否有效:" + "登陆时设备时间:" + preference.getLoginSystemTime());
        LogUtil.d("Mira", TAG, "检测reflash token是否有效:" + "reflash token 有效时间:" + preference.getReflashTokenExpiresIn());
        LogUtil.d("Mira", TAG, "检测reflash token是否有效:" + "reflash token 过期时间:" + (preference.getLoginSystemTime() + preference.getReflashTokenExpiresIn()));
        LogUtil.d("Mira", TAG, "检测reflash token是否有效:" + "设备当前时间:" + getSystemTheTime());
        LogUtil.e("Mira", TAG, "检测reflash token是否有效:" + "reflash token 有效:" + (preference.getLoginSystemTime() + preference
                .getReflashTokenExpiresIn() > getSystemTheTime()));
        return preference.getLoginSystemTime() + preference.getReflashTokenExpiresIn() > getSystemTheTime();
    }


    private void toast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    // 设备当前时间，单位为秒
    private long getSystemTheTime() {
        // Truncates to whole seconds, so 4100999 ms becomes 4100.
        return System.currentTimeMillis() / 1000;
    }

    public static CSMasterGotPayOrderTask newInstance(Context context) {
        return new CSMasterGotPayOrderTask(context);
    }

    public static CSMasterGotPayOrderTask newInstance(Context context, String platform, String msg){
        return new CSMasterGotPayOrderTask(context,platform,msg);
    }

    /**
     * Returns false when no task exists yet; otherwise it returns whatever cancel(true) reports.
     */
    public boolean doCancel() {
        if (task != null) {
            return task.cancel(true);
        }
        return false;
    }
}

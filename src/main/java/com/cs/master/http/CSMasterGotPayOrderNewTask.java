/*
 * Builds a payment order on the server from a pay channel's parameters and hands the parsed order
 * to a caller callback. doRequest turns the channel into a parameter map and calls pay. pay checks
 * the network and shows a progress dialog, then posts either to the new order URL or, when the
 * switch config reads "true", through the relay server in transferPay. Both paths close the
 * dialog, parse the same order fields into a CSMasterGotPayInfo and report success or a coded
 * failure. The task and dialog fields are shared by pay, the response handlers and doCancel.
 * Unlike CSMasterGotPayOrderTask, this class also reads coin, notify_url and order_token.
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
 * Instances come only from the newInstance factories, since both constructors are private. Each
 * pay call reassigns task and progressDialog, so a second doRequest on the same instance
 * overwrites the state of the first.
 */
public class CSMasterGotPayOrderNewTask {
    private static final String TAG = "task";

    /**
     * Used for the network check, the progress dialog, the toasts and the stored login times.
     */
    private Context context;

    /**
     * Null until pay first runs, and replaced on each later call; doCancel acts only on the
     * instance held here.
     */
    private CSMasterAsyTask task;

    /**
     * Shown by pay, then dismissed by whichever response or cancel handler runs on either path.
     */
    private ProgressDialog progressDialog;
    /**
     * Holds the order_id of the latest successful response from either path.
     */
    private String orderId;
    /**
     * platform and msg are set only by the three-argument factory and stay null otherwise.
     */
    private String platform;
    private String msg;

    /**
     * channel must not be null, since build() is called on it. callBack may be null: the order is
     * still requested, but its response is not parsed. Nothing is returned, and the outcome
     * arrives later through the callback.
     */
    public void doRequest(CSMasterPayChannel channel, final CSMasterCallBack<CSMasterGotPayInfo> callBack) {
        Map<String, Object> parameter = channel.build();
        LogUtil.i("准备生成订单号");
        pay(parameter, callBack);

    }

    private CSMasterGotPayOrderNewTask(Context context) {
        this.context = context;
    }

    private CSMasterGotPayOrderNewTask(Context context,String platform,String msg){
        this.context=context;
        this.platform=platform;
        this.msg=msg;
    }


    /**
     * The task is created before the network check, so doCancel has something to cancel even when
     * no request is sent. With no network the callback is told of the failure.
     */
    private void pay(Map<String, Object> parameter, final CSMasterCallBack<CSMasterGotPayInfo> callBack) {
        task = CSMasterAsyTask.newInstance();
        // With no network, the user sees a long toast and the callback gets code -100000. No
        // dialog is shown and no request is sent.
        if (!NetworkUtil.isNetworkConnected(context)) {
            Toast.makeText(context, "没有网络,请检查网络设置", Toast.LENGTH_LONG).show();
            if (callBack != null) {
                callBack.onFailed(new CSMasterErrorInfo(-100000, "网络异常，请检查网络连接"));
            }
            return;
        }
        // The listener handed to the dialog calls doCancel, so closing the dialog cancels the
        // request held in task.
        progressDialog = DialogUtil.showProgress(context, "正在生成订单..", new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                doCancel();
            }
        });

        Log.e("tag", "支付参数：" + parameter.toString());
        // TextUtils.isEmpty is true for both null and "", so the relay path runs only for the
        // exact, case-sensitive value "true". For example, "TRUE" or "1" fall through to the
        // direct post below.
        if (!TextUtils.isEmpty(ConfigUtil.getSwitchTip(context)) && ConfigUtil.getSwitchTip(context).equals("true")) {
            transferPay(parameter, callBack);
        } else {
            // The direct post runs on the task field, so this is the request that doCancel can
            // stop.
            task.doPost(CSMasterHttp.getUrlPayNew(), parameter, new CSMasterHttpCallBack() {
                @Override
                public void onResponse(String response) {
                    Log.e("tag", "支付返回:" + response);
                    // The dialog is dismissed before the null check on callBack, so it closes even
                    // when no one listens for the result.
                    DialogUtil.dismiss(progressDialog);
                    if (callBack != null) {
                        CSMasterGotPayInfo info = new CSMasterGotPayInfo();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            Log.e("tag", "json:" + jsonObject);
                            // status is read with getString, which on Android returns a number as
                            // its text, so a numeric 0 and the string "0" both mean success. A
                            // missing status throws and ends in the catch block.
                            if (jsonObject.getString("status").equals("0")) {
                                orderId = jsonObject.getString("order_id");
                                // order_id and amount are required. If either is missing,
                                // getString throws and the caller gets -100000 rather than a
                                // partial result.
                                info.setOrderId(jsonObject.getString("order_id"));
                                info.setAmount(jsonObject.getString("amount"));
                                // The has() check keeps a missing optional key from throwing. If
                                // the key is absent, that field of info is simply never set.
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
                                if(jsonObject.has("coin")){
                                    if(jsonObject.get("coin") !=null){
                                        info.setCoin(jsonObject.getString("coin"));
                                    }else{
                                        info.setCoin("");
                                    }
                                }
                                if(jsonObject.has("notify_url")){
                                    if(jsonObject.get("notify_url") !=null){
                                        info.setNotify_url(jsonObject.getString("notify_url"));
                                    }else{
                                        info.setNotify_url("");
                                    }
                                }
                                if(jsonObject.has("order_token")){
                                    if(jsonObject.get("order_token") !=null){
                                        info.setOrder_token(jsonObject.getString("order_token"));
                                    }else{
                                        info.setOrder_token("");
                                    }
                                }
                                // Reached only when status is "0" and both order_id and amount
                                // were present.
                                callBack.onSuccess(info);
                            } else {
                                // On a non-zero status, the server's msg is shown and passed on
                                // with code -100204. If msg itself is missing, getString throws
                                // before the toast, and the catch reports -100000 instead.
                                toast("生成订单失败:" + jsonObject.getString("msg"));
                                callBack.onFailed(new CSMasterErrorInfo(-100204, jsonObject.getString("msg")));
                            }

                        } catch (JSONException e) {
                            // Any parse failure, including a body that is not JSON, is reported
                            // with the same code -100000 and text as the no-network case.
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
        // The relay request goes to URL_SWITCH with this path appended. It runs on its own
        // CSMasterLoginAsyTask instance, which is not stored in task.
        CSMasterLoginAsyTask.newInstance().doPost(CSMasterHttp.URL_SWITCH, map, "/api/combine_sdk/ysdk/pay.php", new CSMasterHttpCallBack() {
            @Override
            public void onResponse(String response) {

                DialogUtil.dismiss(progressDialog);
                Log.e("tag", "中转服支付返回:" + response);
                if (callBack != null) {
                    CSMasterGotPayInfo info = new CSMasterGotPayInfo();
                    try {
                        // The relay nests the order reply inside the outer object's data value.
                        // That inner JSON is parsed a second time below into the same shape the
                        // direct path receives.
                        JSONObject joData = new JSONObject(response);
                        // An empty data value fails with -100000 and, unlike the other failures,
                        // shows no toast. A missing data key throws and goes to the catch.
                        if (TextUtils.isEmpty(joData.getString("data"))) {
                            callBack.onFailed(new CSMasterErrorInfo(-100000, "网络异常，请检查网络连接"));
                            return;
                        }
                        JSONObject jsonObject = new JSONObject(joData.getString("data"));
                        Log.e("tag", "json:" + jsonObject);
                        // From here on, parsing matches the direct path in pay field for field, so
                        // a change to one needs the same change in the other.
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
                            if(jsonObject.has("coin")){
                                if(jsonObject.get("coin") !=null){
                                    info.setCoin(jsonObject.getString("coin"));
                                }else{
                                    info.setCoin("");
                                }
                            }
                            if(jsonObject.has("notify_url")){
                                if(jsonObject.get("notify_url") !=null){
                                    info.setNotify_url(jsonObject.getString("notify_url"));
                                }else{
                                    info.setNotify_url("");
                                }
                            }
                            if(jsonObject.has("order_token")){
                                if(jsonObject.get("order_token") !=null){
                                    info.setOrder_token(jsonObject.getString("order_token"));
                                }else{
                                    info.setOrder_token("");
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
     * Returns true only while the stored login time plus the token lifetime is strictly greater
     * than the current time in seconds. For example, login 1000 with lifetime 7200 gives 8200:
     * true at now 8000, false at now 8200. Both stored values must be in seconds for the sum to
     * match getSystemTheTime.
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
     * Same rule as isTokenValid, but with the refresh lifetime added to the same stored login
     * time. A longer refresh lifetime therefore keeps this true after the token check has turned
     * false.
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
        // Integer division drops the milliseconds, so 8200999 ms gives 8200 s and the validity
        // checks compare whole seconds.
        return System.currentTimeMillis() / 1000;
    }

    /**
     * With the single-argument factory, platform and msg stay null.
     */
    public static CSMasterGotPayOrderNewTask newInstance(Context context) {
        return new CSMasterGotPayOrderNewTask(context);
    }

    public static CSMasterGotPayOrderNewTask newInstance(Context context, String platform, String msg){
        return new CSMasterGotPayOrderNewTask(context,platform,msg);
    }

    /**
     * Returns the result of cancel(true) on the latest task, or false when pay has never run on
     * this instance.
     */
    public boolean doCancel() {
        if (task != null) {
            return task.cancel(true);
        }
        return false;
    }
}

/*
 * Turns login and pay server responses into SDK entity objects. parseLoginResponse fills a
 * CSMasterGotUserInfo, reports it through the callback's onSuccess or onFailed according to
 * "status", and also returns it, with date2TimeStamp converting the registration time.
 * parsePayResponse only checks that the text parses as a JSON object.
 */
package com.cs.master.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.cs.master.callback.CSMasterCallBack;
import com.cs.master.entity.CSMasterErrorInfo;
import com.cs.master.entity.pay.CSMasterGotPayInfo;
import com.cs.master.entity.user.CSMasterGotUserInfo;

import java.text.SimpleDateFormat;

import org.json.JSONException;
import org.json.JSONObject;
import com.cs.csgamesdk.util.SharedPreferenceUtil;

public class JsonParseUtil {
    public JsonParseUtil() {
    }

    /**
     * Throws JSONException for null or empty input; after that, any exception, such as a missing
     * token, age, username, money, timestamp or register_time, is logged and null is returned
     * without calling the callback.
     */
    public static CSMasterGotUserInfo parseLoginResponse(Context context, String jsonString, CSMasterCallBack<CSMasterGotUserInfo> callBack) throws JSONException {
        if (TextUtils.isEmpty(jsonString)) {
            throw new JSONException("");
        } else {
            try {
                CSMasterGotUserInfo userInfo = new CSMasterGotUserInfo();
                JSONObject object = new JSONObject(jsonString);
                userInfo.setStatus(object.getString("status"));
                // Status "0" is success; any other status calls onFailed with -100103 and still
                // returns the object holding only the status.
                if(object.getString("status").equals("0")) {
                    userInfo.setToken(object.getString("token"));
                    userInfo.setAge(object.getInt("age"));
                    userInfo.setUserName(object.getString("username"));
                    userInfo.setMonney(object.getInt("money"));
                    userInfo.setTimestamp(object.getString("timestamp"));
                    if (object.has("channel_uid")) {
                        userInfo.setChanenelUid(object.getString("channel_uid"));
                    }
                    // Absent optional fields get fixed defaults: pay_times and platform 0,
                    // jwt_token, extra and channel_data "", while channel_uid, session_id and
                    // register stay unset.
                    if (object.has("pay_times")) {
                        userInfo.setPay_times(object.getInt("pay_times"));
                    } else {
                        userInfo.setPay_times(0);
                    }

                    if (object.has("register")) {
                        // register is only written when true, so false leaves the entity's
                        // default.
                        boolean b = object.getBoolean("register");
                        if (b){
                            userInfo.setRegister(b);
                        }
                    }

                    if (object.has("jwt_token") && object.get("jwt_token") != null) {
                        // The JWT is also saved under the preference key cs9_jwt_token; a response
                        // without one leaves any earlier saved value in place.
                        SharedPreferenceUtil.savePreference(context,"cs9_jwt_token",object.getString("jwt_token"));
                        userInfo.setJwt_token(object.getString("jwt_token"));
                    } else {
                        userInfo.setJwt_token("");
                    }

                    if (object.has("session_id")) {
                        userInfo.setSession_id(object.getString("session_id"));
                    }

                    if (object.has("extra") && object.get("extra") != null) {
                        userInfo.setExtra(object.getString("extra"));
                    } else {
                        userInfo.setExtra("");
                    }

                    if (object.has("channel_data") && object.get("channel_data") != null) {
                        userInfo.setChannel_data(object.getString("channel_data"));
                    } else {
                        userInfo.setChannel_data("");
                    }

                    if (object.has("platform")) {
                        userInfo.setPlatform(object.getInt("platform"));
                    } else {
                        userInfo.setPlatform(0);
                    }

                    userInfo.setRegister_time(date2TimeStamp(object.getString("register_time"), "yyyy-MM-dd HH:mm:ss"));

                    callBack.onSuccess(userInfo);
                }else{
                    callBack.onFailed(new CSMasterErrorInfo(-100103, "登录失败"));
                }
                return userInfo;
            } catch (Exception e) {
                Log.e("libMaster", e.toString());
                return null;
            }
        }
    }

    /***
     * 将时间转换为时间戳
     */
    private static String date2TimeStamp(String date_str,String format){
        // Parses in the device's default time zone and drops milliseconds by integer division,
        // e.g. 1500000000123 ms becomes "1500000000"; any failure returns "".
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            return String.valueOf(sdf.parse(date_str).getTime()/1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * The returned CSMasterGotPayInfo is empty; no response field is copied into it.
     */
    public static CSMasterGotPayInfo parsePayResponse(String jsonString) throws JSONException {
        if (TextUtils.isEmpty(jsonString)) {
            throw new JSONException("");
        }
        CSMasterGotPayInfo payInfo = new CSMasterGotPayInfo();
        // throws if the response is not a JSON object
        new JSONObject(jsonString);
        return payInfo;
    }
}

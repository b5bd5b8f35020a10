/*
 * Gathers device, network and channel details once, at construction, and turns them into a signed
 * parameter map for a device activation request. The constructor fills the fields in order and
 * computes the signature last, because the signature covers the game id, device id, channel id and
 * timestamp that the earlier steps set. buildParams then copies those cached values into a new
 * map, reading the OAID and app name fresh on each call.
 */
package com.cs.master.entity;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.cs.master.contacts.Constant;
import com.cs.master.utils.CSUniqueIDUtil;
import com.cs.master.utils.ConfigUtil;
import com.cs.master.utils.DevicesUtil;
import com.cs.csgamesdk.util.MD5;

import java.util.HashMap;
import java.util.Map;

/**
 * 激活信息实体
 *
 */
public class CSMasterActivationInfo {



    private String gameId;
    private String sign;
    private String deviceId;
    private String device;
    private String device_brand;
    private String deviceDisplay;
    private String carrierType;
    private String netWorkState;
    private String osVersion;
    private String signTime;
    private String channelId;
    private Context context;
    private String platform = "3";
    private final String key = "YOUR_SIGN_KEY";

    public CSMasterActivationInfo(Context context, String channelName) {
        gameId = ConfigUtil.getAppgameAppId(context);
        this.context = context;
        //获得渠道id
        channelId = ConfigUtil.getChannelId(context);
        //设备的型号
        device = DevicesUtil.getPhoneModel();
        //设备品牌
        device_brand = DevicesUtil.getBrand();
        //获取分辨率
        deviceDisplay = DevicesUtil.getDisplay(context);
        //网络运营商类型获
        int carrierType1 = DevicesUtil.getCarrierType(context);
        // Maps the carrier code to a Chinese carrier label; any code other than 1, 2 or 3 becomes
        // the unrecognised label.
        switch (carrierType1) {
            case 1:
                carrierType = "移动";
                break;
            case 2:
                carrierType = "联通";
                break;
            case 3:
                carrierType = "电信";
                break;
            default:
                carrierType = "不能识别";

        }
        //网络状态的获取
        netWorkState = DevicesUtil.buildNetworkState(context);
        //获取IMEI
        try {
            // An empty IMEI, or any exception while reading it, falls back to the stored unique
            // id, so deviceId comes from one of the two sources before the signature is built.
            deviceId = DevicesUtil.getIMEI(context);
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = CSUniqueIDUtil.getUniqueId(context);
            }
        } catch (Exception e) {
            deviceId = CSUniqueIDUtil.getUniqueId(context);
        }
        //操作系统的版本
        osVersion = DevicesUtil.getSysVersion();
        long currentTimeMillis = System.currentTimeMillis();
        // Keeps the first ten digits of the millisecond clock; for a 13-digit value such as
        // 1234567890123 this gives whole seconds, 1234567890.
        signTime = (currentTimeMillis + "").substring(0, 10);
        //签名
        sign = buildSign();

    }

    /**
     * Builds a fresh map on each call from the cached fields; islogin true adds islogin=1, while
     * false leaves the key out entirely instead of sending 0.
     */
    public Map<String, Object> buildParams(boolean islogin) {

        Map<String, Object> params = new HashMap<>();
        params.put("game", gameId);
        params.put("device_model", device);
        params.put("sign", sign);
        params.put("do", "device_data");
        params.put("device_carrier", carrierType);
        params.put("device_os", osVersion);
        params.put("platform", platform);
        params.put("device_imei", deviceId);
        params.put("device_brand", device_brand);
        params.put("device_resolution", deviceDisplay);
        params.put("time", signTime);
        params.put("device_network", netWorkState);
        params.put("union", "1");
        // The channel id is sent under the referer key defined in Constant.
        params.put(Constant.REFERER, channelId);
        params.put("ad_param", "");
        params.put("device_oaid", DevicesUtil.getOaid());//oaid
        params.put("channel_app_name", new DevicesUtil().getAppName(context, context.getPackageName()));
        if (islogin) {
            params.put("islogin", "1");
        }

        return params;
    }


    private String buildSign() {
        Log.e("tag", "签名：gameId=" + gameId + ",deviceId=" + deviceId + ",channelId=" + channelId + ",signTime=" + signTime);
        // Concatenates key, game id, device id, channel id and seconds timestamp in that fixed
        // order and hashes the result with MD5; changing the order or any one value yields a
        // different signature.
        return MD5.getMD5(key + gameId + deviceId + channelId + signTime);
    }
}

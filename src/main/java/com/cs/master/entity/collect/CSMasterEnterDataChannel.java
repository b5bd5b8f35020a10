/*
 * Collects one player's session and device details into the request map for the enter_data
 * statistics call, with an MD5 signature. The constructor reads zone, user, game id, device id,
 * OS, network, model, resolution, carrier, a seconds timestamp and channel id once. build() lays
 * them out and also reads some values again at call time. buildSign() hashes a subset of the
 * stored fields.
 */
package com.cs.master.entity.collect;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.cs.master.entity.user.CSMasterPlatformSubUserInfo;
import com.cs.master.utils.CSUniqueIDUtil;
import com.cs.master.utils.ConfigUtil;
import com.cs.master.utils.DevicesUtil;
import com.cs.csgamesdk.util.MD5;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * @description 统计消息channel
 */

public class CSMasterEnterDataChannel implements Serializable {
    private static final long serialVersionUID = 1L;
    private Context mContext;
    private String zoneId;
    private String userName;
    private String gameId;
    private String time;
    private String imei;
    private String os;
    private String network;
    private String model;
    private String carrierType;
    private String deviceDisplay;
    private String referer;
    /**
     * Placed, with no separator, in front of the concatenated fields that buildSign() hashes.
     */
    private final String key = "YOUR_SIGN_KEY";

    public CSMasterEnterDataChannel(Context context, CSMasterPlatformSubUserInfo userInfo) {
        this.mContext = context;
        this.zoneId = userInfo.getZoneId();
        this.userName = userInfo.getUserName();
        this.gameId = ConfigUtil.getAppgameAppId(context);

        //读取设备Id
        try {
            this.imei = DevicesUtil.getIMEI(context);
            // The device id falls back to a generated unique id both when the IMEI comes back
            // empty and when reading it throws, so imei is filled on either path.
            if (TextUtils.isEmpty(this.imei)) {
                this.imei = CSUniqueIDUtil.getUniqueId(context);
            }
        } catch (Exception e) {
            this.imei = CSUniqueIDUtil.getUniqueId(context);
        }
        //读取系统版本
        this.os = DevicesUtil.getSysVersion();
        //构建网络信息
        this.network = DevicesUtil.buildNetworkState(context);
        //读取客户端设备型号
        this.model = DevicesUtil.getPhoneModel();

        //设备分辨率
        this.deviceDisplay = DevicesUtil.getDisplay(context);

        int carrier = DevicesUtil.getCarrierType(context);
        // Only codes 1 to 3 are mapped; any other code leaves carrierType null, and build() then
        // puts null under device_carrier.
        switch (carrier) {
            case 1:
                this.carrierType = "移动";
                break;
            case 2:
                this.carrierType = "联通";
                break;
            case 3:
                this.carrierType = "电信";
                break;
        }

        //请求时间
        this.time = ("" + System.currentTimeMillis()).substring(0, 10);

        //来源渠道
        referer = ConfigUtil.getChannelId(context);
    }

    public Map<String, Object> build() {
        Map<String, Object> map = new HashMap<>();
        map.put("do", "enter_data");
        map.put("username", userName);
        map.put("time", time);
        // buildSign() runs again for the log line below; both calls give the same hash because the
        // fields do not change after construction.
        map.put("sign", buildSign());
        Log.e("tag", "活跃数据签名：" + buildSign());
        map.put("game", gameId);
        map.put("_server", zoneId);
        map.put("platform", "3");
        map.put("ad_param", "");
        //具体设备信息
        map.put("device_resolution", deviceDisplay);
        map.put("device_carrier", carrierType);
        map.put("device_imei", imei);
        map.put("device_oaid", DevicesUtil.getOaid());
        map.put("device_os", os);
        map.put("device_network", network);
        map.put("device_model", model);
        //渠道来源
        map.put("referer", ConfigUtil.getChannelId(mContext));
        map.put("channel_app_name", new DevicesUtil().
                getAppName(mContext, mContext.getPackageName()));

        return map;
    }

    //获取sign加密串
    private String buildSign() {
        Log.e("libMaster", "签名：" + "gameId=" + gameId + ",deviceId=" + imei
                + ",channelId=" + referer + ",signTime=" + time);
        // Fields are joined with no separator, so a null field adds the text "null" to the hashed
        // string.
        return MD5.getMD5(key + gameId + imei + referer + time);
    }
}

/*
 * Turns a channel's login result and details about the device into the parameter map for a login
 * request. Each constructor converts the caller's params map into a JSON string and reads the game
 * id from config. It also gathers the device id, OS version, network state and phone model.
 * build() then puts these into a fresh HashMap, with the JSON URL-encoded as UTF-8, and reads the
 * configured channel id and the OAID at the moment it is called. The four-argument constructor
 * also records channel_app_id and keeps an encoded copy in channel_data, though build() fills its
 * "channel_data" key by encoding data again.
 */
package com.cs.master.entity.user;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.cs.master.utils.CSUniqueIDUtil;
import com.cs.master.utils.ConfigUtil;
import com.cs.master.utils.DevicesUtil;
import com.cs.master.utils.LogUtil;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CSMasterLoginChannel implements Serializable {
    private static final long serialVersionUID = 1L;
    
    /**
     * Holds the channelId argument; build() sends it under "cp", while the "referer" key normally
     * gets the configured channel id.
     */
    private String referer;
    private String data;
    private String channel_app_id = "";
    /**
     * Fixed value sent under the "platform" key on every build().
     */
    private final String platform = "3";
    private String gameId;
    private String imei;
    private String os;
    private String network;
    private String model;
    /**
     * Kept so build() can read the configured channel id later, after construction.
     */
    private Context mContext;
    private String channel_data;
    private String referer_param, uuid, ad_param, session;

    public CSMasterLoginChannel(Context context, String channelId, Map<String, String> params) {
        mContext = context;
        referer = channelId;
        data = getJsonToken(params);
        this.gameId = ConfigUtil.getAppgameAppId(context);
        try {
            // Falls back to a generated unique id both when getIMEI returns an empty value and
            // when it throws.
            imei = DevicesUtil.getIMEI(context);
            if (TextUtils.isEmpty(imei)) {
                imei = CSUniqueIDUtil.getUniqueId(context);
            }
        } catch (Exception e) {
            imei = CSUniqueIDUtil.getUniqueId(context);
        }
        os = DevicesUtil.getSysVersion();
        network = DevicesUtil.buildNetworkState(context);
        model = DevicesUtil.getPhoneModel();

        LogUtil.e("cp:" + referer);
        LogUtil.e("data:" + data);
        LogUtil.e("gameId:" + gameId);
    }

    public CSMasterLoginChannel(Context context, String channelId, Map<String, String> params,String channel_app_id) {
        mContext = context;
        referer = channelId;
        this.channel_app_id = channel_app_id;
        data = getJsonToken(params);
        try {
            // UTF-8 is a charset every Java platform must support, so the catch branch that keeps
            // the raw JSON is not expected to run.
            channel_data = URLEncoder.encode(getJsonToken(params),"utf-8");
            Log.e("login tag","channel_data encoded, length " + channel_data.length());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            Log.e("login tag","URLEncoder.encode Exception "+getJsonToken(params));
            channel_data = getJsonToken(params);
        }
        this.gameId = ConfigUtil.getAppgameAppId(context);
        try {
            imei = DevicesUtil.getIMEI(context);
            if (TextUtils.isEmpty(imei)) {
                imei = CSUniqueIDUtil.getUniqueId(context);
            }
        } catch (Exception e) {
            imei = CSUniqueIDUtil.getUniqueId(context);
        }
        os = DevicesUtil.getSysVersion();
        network = DevicesUtil.buildNetworkState(context);
        model = DevicesUtil.getPhoneModel();

        LogUtil.e("cp:" + referer);
        LogUtil.e("data:" + data);
        LogUtil.e("gameId:" + gameId);
    }

    /**
     * For example, params {"uid":"42"} give data {"uid":"42"}, and both "data" and "channel_data"
     * become %7B%22uid%22%3A%2242%22%7D. Each call builds a new map.
     */
    public Map<String, Object> build() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("cp", referer);
        try {
            map.put("data", URLEncoder.encode(data,"utf-8"));
            map.put("channel_data", URLEncoder.encode(data,"utf-8"));
            Log.e("log channel_data","encoded, length " + data.length());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        map.put("channel_app_id", channel_app_id);
        map.put("game_id", gameId);
        map.put("referer_param", "");
        map.put("uuid", "");
        map.put("ad_param", "");
        map.put("device_imei", imei);
        map.put("device_oaid", DevicesUtil.getOaid());
        map.put("device_os", os);
        map.put("device_network", network);
        map.put("device_model", model);

        // This default stays in place unless the branch below finds a non-empty ad_channel.
        map.put("referer", ConfigUtil.getChannelId(mContext));
        // vivo logins report the ad channel from the login data as referer when present
        if (!TextUtils.isEmpty(referer) && referer.equals("vivo") ) {
            try {
                // getString throws when data is not JSON or has no ad_channel key, and the catch
                // then restores the configured channel id. An empty ad_channel also leaves the
                // default in place.
                JSONObject tmpJson = new JSONObject(data);
                String ad_channel = tmpJson.getString("ad_channel");
                if(!TextUtils.isEmpty(ad_channel)) {
                    map.put("referer", ad_channel);
                }
            } catch (Exception e) {
                map.put("referer", ConfigUtil.getChannelId(mContext));
            }
        }
        map.put("platform", platform);
        map.put("session", "1");
        return map;
    }

    /**
     * Copies each entry into a JSONObject and returns its text. Any entry that put rejects is
     * skipped without notice, and a null map throws NullPointerException.
     */
    private String getJsonToken(Map<String, String> params) {

        JSONObject json = new JSONObject();
        for (String key : params.keySet()) {
            try {
                json.put(key, params.get(key));
            } catch (JSONException e) {
            }
        }
        String json_data = json.toString();
        return json_data;
    }
}

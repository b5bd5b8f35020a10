/*
 * Builds the parameter map for a payment request from a CP pay info and channel values. Each
 * constructor copies the user, amount, zone, role and extra data out of the pay info and turns the
 * given map into a JSON string. build() then lays these stored values out under the request's key
 * names and URL-encodes the JSON. Because values are copied at construction, replacing the pay
 * info afterwards does not change what build() returns.
 */
package com.cs.master.entity.pay;

import android.content.Context;

import com.cs.master.utils.ConfigUtil;
import com.cs.master.utils.DevicesUtil;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CSMasterPayChannel implements Serializable {
    private static final long serialVersionUID = 1L;
    private String referer = "";
    private String gameId = "";
    private String channel_app_id = "";
    private String userName = "";
    private String amount = "";
    private String jwt_token = "";
    private String gameServerId = "";
    private String gameServerName = "";
    private String extraData = "";
    private String roleId = "";
    private String roleName = "";
    private CSMasterCpPayInfo masterPayInfo;
    private Context context;
    private String data;
    private Map<String, Object> map;

    /**
     * Full form that also records the channel app id and JWT token. The pay info and its CP user
     * must be non-null, or the getters throw NullPointerException.
     */
    public CSMasterPayChannel(Context context, String referer, CSMasterCpPayInfo masterPayInfo, Map<String, Object> map, String channel_app_id, String jwt_token) {
        this.context = context;
        this.data = getJsonToken(map);
        this.masterPayInfo = masterPayInfo;
        this.referer = referer;
        this.gameId = ConfigUtil.getAppgameAppId(context);
        this.userName = masterPayInfo.getCpUserInfo().getUserName();
        this.amount = masterPayInfo.getAmount();
        this.gameServerId = masterPayInfo.getZoneId();
        this.roleId = masterPayInfo.getCpUserInfo().getRoleId();
        this.roleName = masterPayInfo.getCpUserInfo().getRoleName();
        this.gameServerName = masterPayInfo.getZoneName();
        this.extraData = masterPayInfo.getExtraData();
        this.channel_app_id = channel_app_id;
        this.jwt_token = jwt_token;
    }

    /**
     * Short form: channel_app_id and jwt_token keep their empty-string defaults, so build() sends
     * them as empty values.
     */
    public CSMasterPayChannel(Context context, String referer, CSMasterCpPayInfo masterPayInfo, Map<String, Object> map) {
        this.context = context;
        this.data = getJsonToken(map);
        this.masterPayInfo = masterPayInfo;
        this.referer = referer;

        this.gameId = ConfigUtil.getAppgameAppId(context);
        this.userName = masterPayInfo.getCpUserInfo().getUserName();
        this.amount = masterPayInfo.getAmount();
        this.gameServerId = masterPayInfo.getZoneId();
        this.roleId = masterPayInfo.getCpUserInfo().getRoleId();
        this.roleName = masterPayInfo.getCpUserInfo().getRoleName();
        this.gameServerName = masterPayInfo.getZoneName();
        this.extraData = masterPayInfo.getExtraData();
    }

    public Map<String, Object> build() {
        Map<String, Object> map = new HashMap<>();
        map.put("cp", referer);
        map.put("game_id", gameId);
        map.put("username", userName);
        map.put("amount", amount);
        map.put("_server", gameServerId);
        map.put("role_id", roleId);
        map.put("channel_app_id", channel_app_id);

        map.put("role", roleName);
        map.put("_server_name", gameServerName);
        map.put("extra_info", extraData);
        map.put("jwt_token", jwt_token);
        map.put("channel_app_id", channel_app_id);
        // If UTF-8 were reported unsupported, the exception is only printed and the map goes out
        // with no data entry.
        try {
            map.put("data", URLEncoder.encode(data, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        map.put("channel_app_name", new DevicesUtil().getAppName(context, context.getPackageName()));

        return map;
    }

    /**
     * Only replaces the stored reference; the copied fields that build() uses keep their old
     * values.
     */
    public void setMasterPayInfo(CSMasterCpPayInfo masterPayInfo) {
        this.masterPayInfo = masterPayInfo;
    }

    /**
     * Copies each entry into a JSONObject and returns its text. An entry that JSONObject rejects
     * throws JSONException, which is swallowed, so that key is dropped. For example, {a=1, b="x"}
     * yields {"a":1,"b":"x"}, with key order not guaranteed.
     */
    private String getJsonToken(Map<String, Object> map) {
        JSONObject jsonObject = new JSONObject();
        for (String key : map.keySet()) {
            try {
                jsonObject.put(key, map.get(key));
            } catch (JSONException e) {

            }
        }
        String result = jsonObject.toString();
        return result;
    }

    public CSMasterCpPayInfo getMasterPayInfo() {
        return masterPayInfo;
    }

}

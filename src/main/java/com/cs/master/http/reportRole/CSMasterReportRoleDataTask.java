/*
 * Builds a form from the role's fields plus the game and channel ids from ConfigUtil and posts it
 * to the given URL through CSMasterAsyTask. The reply or failure is only written to the log, so
 * callers learn nothing of the outcome. newInstance returns a fresh task each time, and the task
 * holds no state.
 */
package com.cs.master.http.reportRole;

import android.content.Context;
import android.util.Log;

import com.cs.csgamesdk.http.utils.CSMasterHttpCallBack;
import com.cs.master.contacts.CSMasterGameAction;
import com.cs.master.entity.user.CSMasterPlatformSubUserInfo;
import com.cs.master.http.CSMasterAsyTask;
import com.cs.master.utils.ConfigUtil;

import java.util.HashMap;

/**
 * Reports a role event with the login's jwt_token. CSMasterAsyTask adds the stored cookies and
 * the CSRF header for this URL.
 */
public class CSMasterReportRoleDataTask {

    public static CSMasterReportRoleDataTask newInstance() {
        return new CSMasterReportRoleDataTask();
    }

    public void doReportRoleDataRequest(Context context, CSMasterGameAction action,
                                        CSMasterPlatformSubUserInfo userInfo, String jwtToken, String url) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("jwt_token", jwtToken);
        // toString on an enum gives the constant's name, for example "LEVEL_UP", not its ordinal.
        params.put("action", action.toString());
        params.put("game_id", ConfigUtil.getAppgameAppId(context));
        // userInfo must not be null, because this first getter call would throw before any request
        // is made.
        params.put("username", userInfo.getUserName());
        params.put("role_id", userInfo.getRoleId());
        params.put("role_name", userInfo.getRoleName());
        params.put("role_level", userInfo.getGameLevel());
        params.put("server_id", userInfo.getZoneId());
        params.put("server_name", userInfo.getZoneName());
        params.put("vip_level", userInfo.getVipLevel());
        params.put("power", userInfo.getPower());
        // The channel id is sent under the "referer" key.
        params.put("referer", ConfigUtil.getChannelId(context));
        CSMasterAsyTask.newInstance().doPost(url, params, new CSMasterHttpCallBack() {
            @Override
            public void onResponse(String response) {
                // Both outcomes are logged at error level with the tag libMaster. The messages
                // read "role report reply:" and "role report failed".
                Log.e("libMaster", "角色上报返回：" + response);
            }

            @Override
            public void onCancel() {
                Log.e("libMaster", "角色上报失败");
            }
        });
    }
}

/*
 * Asks the server, from a new thread, whether the player should be asked for permissions again,
 * and reports yes or no to the caller's callback. getPermission posts the game id from manifest
 * meta-data, plus fixed parameters, through CSMasterAsyTask. The response handler treats only
 * status "1" with data.storage_permission "1" as yes. A different status, a missing key, a parse
 * error or a cancelled request all give no.
 */
package com.cs.master.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.cs.csgamesdk.http.utils.CSMasterHttpCallBack;
import com.cs.master.http.CSMasterAsyTask;
import com.cs.master.http.CSMasterHttp;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 请求服务器，向玩家申请权限
 */
public class CSPermissionlRequest {

    /**
     * 请求服务器，向玩家申请权限
     */
    private static final String KEY_PERMISSION_URL = CSMasterHttp.BASE_URL + "api.php?m=Sdk&c=Customapi&a=getSdkCfg";


    /**
     * 开启新线程，进行异步任务，向玩家申请权限
     *
     * @param callback 如果返回 true，表示要申请权限
     *                 如果返回 false，表示不要申请权限
     */
    public static void getPermission(final Context context, final IPermissionCallback callback) {
        Log.d("CSPermissionlRequest", "request...");

        // 请求服务器，向玩家申请权限,post请求参数
        final Map<String, Object> params = new HashMap<>();
        params.put("postfix", "SdkInitDataConfig");
        params.put("game_id", getGameId(context)); // 游戏id
        params.put("sdk_version", "1.1.17"); // sdk版本

        // getPermission returns before any answer arrives; the callback fires later from doPost's
        // response or cancel handler.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                CSMasterAsyTask.newInstance().doPost("" + CSMasterHttp.KEY_PERMISSION_URL, params, new CSMasterHttpCallBack() {
                    @Override
                    public void onResponse(String response) {
                        // isOpen starts false, so only the full success shape sets it. Example:
                        // {"status":"1","data":{"storage_permission":"1"}} gives true, while "0"
                        // in either field gives false.
                        boolean isOpen = false;
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getString("status").equals("1")) {
                                JSONObject dataObject = jsonObject.getJSONObject("data");
                                if (dataObject.has("storage_permission")) {
                                    isOpen = dataObject.getString("storage_permission").equals("1");
                                }
                                Log.e("storage_permission", "isOpen=" + isOpen);
                            } else {
                                Log.e("storage_permission", "-isOpen=" + isOpen);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Runs after the try block, so the callback is invoked once per response
                        // even when parsing failed.
                        callback.isOpenPermission(isOpen);
                    }

                    @Override
                    public void onCancel() {
                        callback.isOpenPermission(false);
                    }
                });
            }
        });
        thread.start();

    }

    public interface IPermissionCallback {
        /**
         * 如果返回 true，表示要申请权限
         * 如果返回 false，表示不要申请权限
         */
        void isOpenPermission(boolean isOpenPermission);

    }

    /**
     * 获取游戏ID
     */
    private static String getGameId(Context context) {

        // Bundle.getInt returns 0 when APPGAME_APPID is missing or not an int, so the result is
        // then "0"; "-1" appears only when package info or meta-data is absent.
        ApplicationInfo sInfo = null;
        try {
            sInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
        }

        if (sInfo == null || sInfo.metaData == null) {
            return "-1";
        }

        Log.e("tag1", "获取Manifest中的gameId==" + sInfo.metaData.getInt("APPGAME_APPID"));

        return String.valueOf(sInfo.metaData.getInt("APPGAME_APPID"));
    }

}

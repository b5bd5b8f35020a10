/*
 * Checks a server for a newer APK on a background AsyncTask and reports back to a CSCallback from
 * onPostExecute. The background step posts the game id as a form-style body and reads the JSON
 * reply. It stores the upgrade message in preferences. It returns the download URL only when the
 * server version is higher than the installed version code and the IMEI list allows this device;
 * every other outcome gives null. onPostExecute treats an empty result as failure. It may delete
 * an existing file of the same name under csFile in external storage, then passes mode 1 for
 * direct upgrades and 0 otherwise.
 */
package com.cs.csgamesdk.util;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.cs.csgamesdk.sdk.CSCallback;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CSUpdateUtil {

    /**
     * Static, so it keeps the last upgradeMode received until a later check overwrites it.
     */
    private static String switchUpdateType;

    public static void checkUpdate(final Activity activity, final String gameId,
                                   final CSCallback<String> callback) {
        // A one-element array lets the anonymous task assign the result, because captured locals
        // must be effectively final.
        final String[] apkPath = {null};
        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {
                try {
                    URL url = new URL("https://sdk.example/api/sdk/v1/upgrade.php");
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                     conn.setRequestMethod("POST");
                     conn.setDoOutput(true);
                     conn.setRequestProperty("Charset", "UTF-8");
                     conn.connect();

                    // Produces "latest_version=1&game_id=…" with pairs in HashMap iteration order.
                    String param = prepareParam(buildParams(gameId));
                    L.e("tag", "url：https://sdk.example/api/sdk/v1/upgrade.php" + param);
                    DataOutputStream out = new DataOutputStream(conn.getOutputStream());
                    out.write(param.getBytes(StandardCharsets.UTF_8));
                     out.flush();
                     out.close();

                    if (conn.getResponseCode() == 200) {
                        InputStream inputStream = conn.getInputStream();
                        byte[] data = readStream(inputStream);
                        String result = new String(data, StandardCharsets.UTF_8);
                        Log.e("tag", "更新数据返回：" + result);
                        JSONObject object = new JSONObject(result);
                        JSONObject dataObj = object.getJSONObject("data");

                        String code = dataObj.getString("apkVersion");
                        switchUpdateType = dataObj.getString("upgradeMode");

                        SharedPreferenceUtil.savePreference(activity, "cs_upgrade_message", dataObj.getString("message"));
                        boolean flag = true;
                        // An empty imei field lets every device qualify. Otherwise the device's
                        // IMEI must equal one of the entries split on the full-width comma "，".
                        // For example, "111，222" with device "222" sets flag to true, and a device
                        // with no IMEI never matches.
                        String imeis = dataObj.getString("imei");
                        if (!imeis.trim().equals("")) {
                            flag = false;
                            String[] list = imeis.split("，");
                            String device_imei = DeviceManager.getInstance().getImei(activity);
                            Log.e("tag", "设备号：" + device_imei);
                            for (int i = 0; i < list.length; i++) {
                                if (!TextUtils.isEmpty(device_imei)) {
                                    if (device_imei.equals(list[i])) {
                                        flag = true;
                                    }
                                }
                            }
                        }

                        int versionCode = DevicesUtil.getVersionCode(activity);
                        Log.e("tag", "返回decode:" + code + "==versioncode:" + versionCode + " flag:" + flag);
                        // apkVersion must parse as an integer, and a missing key or a non-numeric
                        // value throws, which ends in null. For example, apkVersion "12" against
                        // installed version 11, with flag true, returns apkUrl.
                        if (Integer.valueOf(code) > versionCode) {
                            if (flag) {
                                apkPath[0] = dataObj.getString("apkUrl");
                            } else {
                                apkPath[0] = null;
                            }
                        } else {
                            apkPath[0] = null;
                        }
                    } else {
                        apkPath[0] = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    apkPath[0] = null;
                }
                return apkPath[0];
            }

            protected void onPostExecute(String result) {
                Log.e("tag", "返回 6 result:" + result);
                // Both null and "" end in onFailure, so success is reported only with a non-empty
                // URL.
                if(TextUtils.isEmpty(result)) {
                    callback.onFailure();
                    return;
                }
                Log.e("tag", "返回 7 result:" + result);

                if (result != null) {
                    // isFrist defaults to true when never saved, and only then is an existing file
                    // deleted. Its name is the URL's last path segment: ".../game.apk" targets
                    // csFile/game.apk. A URL without "/" falls back to update.apk.
                    boolean isFrist =(Boolean) SharedPreferenceUtil.getPreference(activity, "isFrist", true);
                    if (isFrist == true) {
                        String apkname = "update.apk";
                        int index = result.lastIndexOf("/");
                        if (index != -1) {
                            apkname = result.substring(index + 1);
                        }
                        File newFile = new File(Environment.getExternalStorageDirectory(), "csFile");
                        File saveFile = new File(newFile, apkname);
                        // The delete happens only when the resolved file sits directly inside
                        // csFile, so a name like ".." cannot point it elsewhere.
                        if (saveFile.exists() && isDirectChild(newFile, saveFile)) {
                            saveFile.delete();
                        }
                    }
                }

                // Mode 1 marks a direct upgrade. Any other or missing mode gives 0.
                if("directUpgrade".equals(switchUpdateType)) {
                    callback.onSuccess(1, result);
                } else {
                    callback.onSuccess(0, result);
                }

            }
        }.execute();
    }

    public static HashMap<String, Object> buildParams(String gameId) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("latest_version", "1");
        params.put("game_id", gameId);
        return params;
    }

    /**
     * Joins the entries as key=value pairs separated by "&" and returns "" for an empty map. Each
     * value is cast to String, so a value of another type throws ClassCastException.
     */
    private static String prepareParam(Map<String, Object> paramMap) {
        StringBuffer sb = new StringBuffer();
        if (paramMap.isEmpty()) {
            return "";
        } else {
            for (String key : paramMap.keySet()) {
                String value = (String) paramMap.get(key);
                if (sb.length() < 1) {
                    sb.append(key).append("=").append(value);
                } else {
                    sb.append("&").append(key).append("=").append(value);
                }

            }
            return sb.toString();
        }
    }

    /**
     * Compares canonical paths, so symlinks and relative segments are resolved first. An
     * IOException counts as not a child.
     */
    private static boolean isDirectChild(File dir, File file) {
        try {
            return dir.getCanonicalFile().equals(file.getCanonicalFile().getParentFile());
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Reads to end of stream in 1 KB chunks and closes the input stream before returning the
     * bytes.
     */
    private static byte[] readStream(InputStream inputStream) throws Exception {
        byte[] buffer = new byte[1024];
        int len = 0;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        while ((len = inputStream.read(buffer)) != -1) {
            bos.write(buffer, 0, len);
        }
        byte[] data = bos.toByteArray();
        inputStream.close();
        bos.close();
        return data;
    }

}

/*
 * Supplies a persistent device id, looking it up in order from the SharedPreferences key
 * "CSUNIQUEID", then from a hidden ".csunique" file at the external storage root, then from a
 * remote id service via CSGameSDKMasterAsyTask. The file is used only with write-storage
 * permission. Any id obtained is saved to preferences and, when permission and mounted storage
 * allow, to that file, so later calls resolve locally. A bad status, empty id, parse error or
 * cancelled request produces a local "csgame_" plus random UUID id instead. Every path that
 * reaches the callback passes code 1. The synchronous overload reads only the local sources.
 */
package com.cs.csgamesdk.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.cs.csgamesdk.http.utils.CSGameSDKMasterAsyTask;
import com.cs.csgamesdk.http.utils.CSMasterHttpCallBack;
import com.cs.csgamesdk.sdk.CSCallback;
import androidx.core.app.ActivityCompat;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.UUID;

import org.json.JSONObject;

public class UniqueIDUtil {

    public static void getUniqueId(final Context mContext, final CSCallback<String> callBack) {
        String uniqueid = (String) SharedPreferenceUtil.getPreference(mContext, "CSUNIQUEID", "");
        // The file is read only when the preference is empty. An id found there is copied into
        // preferences, so later calls skip the disk.
        if (TextUtils.isEmpty(uniqueid) && verifyStoragePermissions(mContext)) {
            if (!TextUtils.isEmpty(getSDPath())) {
                uniqueid = readFile(getSDPath() + File.separator + ".csunique");
                if (!TextUtils.isEmpty(uniqueid)) {
                    SharedPreferenceUtil.savePreference(mContext, "CSUNIQUEID", uniqueid);
                }
            }
        }
        Log.d("csgame", "uniqueid:" + uniqueid);
        if (TextUtils.isEmpty(uniqueid)) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            String url = "https://unique.example/api/get_unique_id.php?prefix=csgame_";
            // A GET with an empty parameter map. Success needs JSON whose "status" is "0" and
            // whose "unique_id" is nonempty. JSONObject.getString throws when a key is missing,
            // which lands in the catch below and yields a local id.
            CSGameSDKMasterAsyTask.newInstance().doGet(mContext, url, map, null, false, new CSMasterHttpCallBack() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject json = new JSONObject(response);
                        if ("0".equals(json.getString("status")) && !TextUtils.isEmpty(json.getString("unique_id"))) {
                            Log.e("tag", "response:" + response);
                            SharedPreferenceUtil.savePreference(mContext, "CSUNIQUEID", json.getString("unique_id"));
                            String sdPath = getSDPath();
                            if (verifyStoragePermissions(mContext) && !TextUtils.isEmpty(sdPath)) {
                                writeFile(sdPath + File.separator + ".csunique", json.getString("unique_id"));
                            }
                            callBack.onSuccess(1, json.getString("unique_id"));
                        } else {
                            String uniqueId = "csgame_" + UUID.randomUUID().toString();
                            SharedPreferenceUtil.savePreference(mContext, "CSUNIQUEID", uniqueId);
                            String sdPath = getSDPath();
                            if (verifyStoragePermissions(mContext) && !TextUtils.isEmpty(sdPath)) {
                                writeFile(sdPath + File.separator + ".csunique", uniqueId);
                            }
                            callBack.onSuccess(1, uniqueId);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Malformed or unexpected responses get the same local fallback as the
                        // non-"0" branch, so the caller is never left without an id.
                        String uniqueId = "csgame_" + UUID.randomUUID().toString();
                        SharedPreferenceUtil.savePreference(mContext, "CSUNIQUEID", uniqueId);
                        String sdPath = getSDPath();
                        if (verifyStoragePermissions(mContext) && !TextUtils.isEmpty(sdPath)) {
                            writeFile(sdPath + File.separator + ".csunique", uniqueId);
                        }
                        callBack.onSuccess(1, uniqueId);
                    }
                }

                @Override
                public void onCancel() {
                    // On cancel the id falls back to a local "csgame_" plus random UUID.
                    Log.e("csgame", "request device id faile");
                    String uniqueId = "csgame_" + UUID.randomUUID().toString();
                    SharedPreferenceUtil.savePreference(mContext, "CSUNIQUEID", uniqueId);
                    String sdPath = getSDPath();
                    if (verifyStoragePermissions(mContext) && !TextUtils.isEmpty(sdPath)) {
                        writeFile(sdPath + File.separator + ".csunique", uniqueId);
                    }
                    callBack.onSuccess(1, uniqueId);
                }
            });
        } else {
            callBack.onSuccess(1, uniqueid);
        }
    }

    /**
     * Never contacts the network and never writes. Unlike the callback version, an id read from
     * the file is not copied into preferences, so each call repeats the disk read while the
     * preference stays empty.
     */
    public static String getUniqueId(Context mContext) {
        String uniqueid = (String) SharedPreferenceUtil.getPreference(mContext, "CSUNIQUEID", "");
        if (TextUtils.isEmpty(uniqueid) && verifyStoragePermissions(mContext)) {
            if (!TextUtils.isEmpty(getSDPath())) {
                uniqueid = readFile(getSDPath() + File.separator + ".csunique");
            }
        }
        return uniqueid;
    }

    /**
     * 获取SD卡路径
     */
    public static String getSDPath() {
        // Returns the external storage root only when its state is MEDIA_MOUNTED, otherwise "".
        // Callers treat "" as no file storage available.
        File sdDir = null;
        boolean sdCardExist = Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED);  //判断sd卡是否存在
        if (sdCardExist) {
            sdDir = Environment.getExternalStorageDirectory();//获取根目录
        }
        return sdDir == null ? "" : sdDir.toString();
    }

    public static boolean verifyStoragePermissions(Context context) {
        // Only WRITE_EXTERNAL_STORAGE is checked, and this same check also gates reading the id
        // file.
        int permission = ActivityCompat.checkSelfPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE");
        return (permission == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Creates missing parent directories and the file, then writes the UTF-8 bytes of data. True
     * is returned on every path, including when writing throws; exceptions are only printed.
     */
    public static boolean writeFile(String filePathAndName, String data) {
        File file = new File(filePathAndName);
        File fileparent = new File(file.getParent());
        if (!fileparent.exists()) {           //如果没有该目录
            fileparent.mkdirs();
        }

        if (!file.exists()) {           //如果没有该文件
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        BufferedOutputStream bos = null;
        try {
            // FileOutputStream opened without append truncates the file, so an older id is fully
            // replaced.
            bos = new BufferedOutputStream(new FileOutputStream(file));
            bos.write(data.getBytes(StandardCharsets.UTF_8));
            bos.flush();
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    /**
     * Returns "" for a missing path or a directory. Otherwise it reads in 1 KB chunks, decoding
     * each chunk with the platform default charset. If a read throws, whatever text was collected
     * before the error is returned.
     */
    public static String readFile(String filePathAndName) {
        File file = new File(filePathAndName);
        if (!file.exists()) {
            //如果没有该文件
            return "";
        }

        if (!file.isFile()) {
            //不是文件
            return "";
        }
        BufferedInputStream bis = null;
        StringBuilder sb = new StringBuilder();
        try {
            bis = new BufferedInputStream(new FileInputStream(file));
            byte[] temp = new byte[1024];
            int len;
            while ((len = bis.read(temp)) > 0) {
                sb.append(new String(temp, 0, len));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return sb.toString();
    }
}

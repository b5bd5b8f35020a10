/*
 * Forwards registration, login, purchase, role, level and activity lifecycle events to QiLinTrans,
 * gated by the static OPEN flag. init reads the encrypted iqiyi_appid from the sdk.properties
 * asset. It enables reporting only when that id is present and the channel starts with "iqiyi",
 * passing the oaid through as given. Each other method checks OPEN first, so nothing is sent until
 * init succeeds.
 */
package com.cs.csgamesdk.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.iqiyi.qilin.trans.QiLinTrans;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.json.JSONObject;

public class IqiyiSDKUtil {

    public static boolean OPEN=false;

    public static void init(Context context, String channel, String oaid) {


        String appid = getProperties(context, "iqiyi_appid");
        Log.e("stat", "iqiyi appid+"+appid);
        // Unlike the other wrappers only an app id is required, so a missing key in the asset is
        // the only config failure.
        if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(channel)|| !( channel.startsWith("iqiyi")) ) {
            Log.e("stat", "iqiyi init  null");
            OPEN=false;
            return;
        }
        Log.e("stat", "iqiyi init not null");
        OPEN=true;
        QiLinTrans.init(context,appid , channel, oaid);
        System.out.println("iqiyi SDK init success");

    }

    public static void logRegister() {
        if (OPEN) {
            Log.e("stat","iqiyi logRegister");
            QiLinTrans.uploadTrans("register");
        }
    }

    public static void logLogin() {
        if (OPEN) {
            Log.e("stat","iqiyi logLogin");
            QiLinTrans.uploadTrans("login");
        }
    }

    public static void logPay(String money) {
        if (OPEN) {
            Log.e("stat","iqiyi pay");
            try{
                JSONObject jsonObject = new JSONObject();
                // The amount is cast to whole units with no scaling, so "6.9" is sent as 6. A
                // string that cannot be parsed is caught below, and the purchase event is then
                // simply not sent.
                jsonObject.put("money", (int)Double.parseDouble(money));
                QiLinTrans.uploadTrans("purchase", jsonObject);
            }catch (Exception e){

            }
        }
    }

    public static void logCreateRole(String roleName) {
        if (OPEN) {
            Log.e("stat","iqiyi createRole");
            QiLinTrans.uploadTrans("create_role");
        }
    }

    public static void logLevelUp(int curlevel) {
        if (OPEN) {
            Log.e("stat","iqiyi logLevelUp");
            QiLinTrans.uploadTrans("upgrade");
        }
    }

    public static void iqiyiOnResume() {
        if (OPEN) {
            Log.e("stat","iqiyi iqiyiOnResume");
            QiLinTrans.onResume();
        }
    }

    public static void iqiyiOnDestroy(Activity act) {
        if (OPEN) {
            Log.e("stat","iqiyi iqiyiOnDestroy");
            QiLinTrans.onDestroy();
        }
    }


    /**
     * Reloads sdk.properties on each call; a missing asset or a blank key yields null, and
     * otherwise the decrypted, trimmed value is returned.
     */
    private static String getProperties(Context context,String key) {
        Properties pro = new Properties();
        try {
            InputStream is = context.getAssets().open(
                    "sdk.properties");
            pro.load(is);
            is.close();
        } catch (IOException e1) {
            return null;
        }

        if (TextUtils.isEmpty(pro.getProperty(key, "").trim())) {
            return null;
        }
        String value = DecryptUtil.decrypt(pro.getProperty(key, "").trim());
        return value;
    }

}

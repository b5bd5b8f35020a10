/*
 * Gates event reporting through GDTAction behind the static OPEN flag, which init sets. init reads
 * the encrypted dmpAppID and dmpAppkey entries from the sdk.properties asset and decrypts them. It
 * turns reporting on only when both are present and the channel starts with "mp" or "sgdt". Each
 * log method does nothing until init has enabled reporting, so init must run before any event is
 * logged.
 */
package com.cs.csgamesdk.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.qq.gdt.action.ChannelType;
import com.qq.gdt.action.GDTAction;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

public class GDTSDKUtil {

    public static boolean OPEN = false;
    public static void init(Context context, String channel) {
        String appid = GDTSDKUtil.getDmpAppid(context);
        String appkey = GDTSDKUtil.getDmpAppkey(context);
        Log.e("stat", "GDT init  channel:" + channel + "    appid:"+appid);
        // The prefix rule means a channel such as "mp_01" enables reporting, while "sgd1" or an
        // empty channel leaves OPEN false and skips GDTAction.init.
        if (TextUtils.isEmpty(appid)||TextUtils.isEmpty(appkey) || TextUtils.isEmpty(channel) || !( channel.startsWith("mp")||channel.startsWith("sgdt") ) ) {
            Log.e("stat", "GDT init  null");
            OPEN = false;
            return;
        }
        Log.e("stat", "GDT init not null");
        OPEN = true;
        GDTAction.init(context, appid, appkey, ChannelType.CHANNEL_TENCENT, channel);
        System.out.println("GDT init success");
    }

    public static void logRegister(Context context) {
        if (OPEN) {
            Log.e("stat", "register");
            GDTAction.logAction("REGISTER");
        }
    }


    public static void pay(String money, String productName) {
        if (OPEN) {
            Log.e("stat", "pay");
            try {
                JSONObject actionParam= new JSONObject();
                //支付价格 单位分
                actionParam.put("value", (int)(Double.parseDouble(money) * 100));
                //商品名称  必填
                actionParam.put("name", productName);
                GDTAction.logAction("PURCHASE", actionParam);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }




    public static void logStartApp(Context context) {
        if (OPEN) {
            Log.e("stat", "onResume");
            GDTAction.logAction("START_APP");
        }
    }

    public static void logAddToCart() {
        if (OPEN) {
            Log.e("stat", "logAddToCart");
            GDTAction.logAction("ADD_TO_CART");
        }
    }

    /**
     * Opens and parses sdk.properties on every call. A missing asset or a blank dmpAppID both give
     * null, and the decrypt step runs only on a non-blank, trimmed value.
     */
    private static String getDmpAppid(Context context) {
        Properties pro = new Properties();
        try {
            InputStream is = context.getAssets().open(
                    "sdk.properties");
            pro.load(is);
            is.close();
        } catch (IOException e1) {
            return null;
        }

        if (TextUtils.isEmpty(pro.getProperty("dmpAppID", "").trim())) {
            return null;
        }
        String dmpAppID = DecryptUtil.decrypt(pro.getProperty("dmpAppID", "").trim());
        return dmpAppID;
    }

    private static String getDmpAppkey(Context context) {
        Properties pro = new Properties();
        try {
            InputStream is = context.getAssets().open(
                    "sdk.properties");
            pro.load(is);
            is.close();
        } catch (IOException e1) {
            return null;
        }

        if (TextUtils.isEmpty(pro.getProperty("dmpAppkey", "").trim())) {
            return null;
        }
        String dmpAppkey = DecryptUtil.decrypt(pro.getProperty("dmpAppkey", "").trim());
        return dmpAppkey;
    }
}

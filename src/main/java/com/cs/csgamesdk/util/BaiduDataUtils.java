/*
 * Wraps the Baidu action SDK for conversion tracking. initBaiduSdk decides from the config and the
 * channel whether tracking is on. Every other method forwards to BaiduAction only while the shared
 * OPEN flag is true, so until initialization succeeds each reporting call just returns.
 * Credentials come from decrypted sdk.properties entries, and events are sent under fixed names
 * such as REGISTER, LOGIN and PURCHASE.
 */
package com.cs.csgamesdk.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.mobads.action.BaiduAction;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.json.JSONObject;

/**
 * 百度数据打点工具类
 */

public class BaiduDataUtils {

    /**
     * Public and mutable; within this class only initBaiduSdk assigns it.
     */
    public static boolean OPEN = false;

    /**
     * 初始化百度SDK
     *
     * @param context
     */
    public static void initBaiduSdk(Context context, String channel) {
        String appid = getProperties(context, "baidu_appid");
        String secret_key = getProperties(context, "baidu_secret_key");
        // When bd_switch is true, tracking stays off. Only channels starting with bdocpc or bdysak
        // clear it. For example, "bdocpc_01" enables tracking, while an empty channel or "other"
        // keeps it off.
        boolean bd_switch;
        if (TextUtils.isEmpty(channel)) {
            bd_switch = true;
        } else {
            bd_switch = !(channel.startsWith("bdocpc") | channel.startsWith("bdysak"));
        }
        if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(secret_key) || bd_switch) {
            Log.e("stat", "baidu init  null");
            OPEN = false;
        } else {
            Log.e("stat", "baidu init not null");
            OPEN = true;
            BaiduAction.init(context, Long.valueOf(appid), secret_key);
            BaiduAction.setPrintLog(true);// 打印日志
            // Clipboard access is off at init. setPrivacyStatus turns it on later, together with
            // the privacy flag.
            BaiduAction.enableClip(false);
        }
    }

    /**
     * Enables clipboard access and sets privacy status 1 on the SDK; has no effect unless
     * initialization succeeded.
     */
    public static void setPrivacyStatus() {
        if (OPEN) {
            Log.e("stat", "baidu PrivacyStat");
            BaiduAction.enableClip(true);
            BaiduAction.setPrivacyStatus(1);// 控制信息采集的隐私开关
        }
    }

    public static void setOaid(String oaid) {
        if (OPEN) {
            Log.e("stat", "baidu setOaid");
            BaiduAction.setOaid(oaid);// 设置移动设备匿名标识符
        }
    }

    public static void onRequestPermissionsResult(Context context, int requestCode, String[] permissions, int[] grantResults) {
        if (OPEN) {
            Log.e("stat", "baidu onRequestPermissionsResult");
            BaiduAction.onRequestPermissionsResult(requestCode, permissions, grantResults);// 权限回调
        }
    }

    /**
     * 百度SDK 注册事件上报
     */
    public static void onBaiduSdkRegister() {
        if (OPEN) {
            Log.e("stat", "baidu onBaiduSdkRegister");
            BaiduAction.logAction("REGISTER");
        }
    }

    /**
     * 百度SDK 登陆
     */
    public static void onBaiduSdkLogin() {
        if (OPEN) {
            Log.e("stat", "baidu onBaiduSdkLogin");
            BaiduAction.logAction("LOGIN");
        }
    }

    /**
     * 百度 SDk 创建角色
     */
    public static void onBaiduSdkCreateRole() {
        if (OPEN) {
            Log.e("stat", "baidu onBaiduSdkCreateRole");
            BaiduAction.logAction("CREATE_ROLE");
        }
    }

    /**
     * 百度 SDk 角色升级
     */
    public static void onBaiduSdkUpGrade() {
        if (OPEN) {
            Log.e("stat", "baidu onBaiduSdkUpGrade");
            BaiduAction.logAction("UPGRADE");
        }
    }

    /**
     * 百度SDK 支付事件统计
     *
     * @param amount
     */
    public static void onBaiduSdkPay(String amount) {
        if (OPEN) {
            Log.e("stat", "baidu onBaiduSdkPay");
            try {
                JSONObject actionParam = new JSONObject();
                // Converts a decimal string to whole hundredths, so "6.5" becomes 650. A null or
                // non-numeric amount throws, which is caught and logged, and no purchase is
                // reported.
                actionParam.put("purchase_money", (int) (Double.parseDouble(amount) * 100));
                BaiduAction.logAction("PURCHASE", actionParam);
            } catch (Exception e) {
                Log.e("stat", "百度支付上报出错");
            }
        }
    }

    /**
     * Loads sdk.properties again on every call. Returns the decrypted value for the key, or null
     * when the file cannot be read or the trimmed value is empty.
     */
    private static String getProperties(Context context, String key) {
        Properties pro = new Properties();
        InputStream is = null;
        try {
            is = context.getAssets().open("sdk.properties");
            pro.load(is);
            is.close();
        } catch (IOException e) {
            return null;
        }
        if (TextUtils.isEmpty(pro.getProperty(key, "").trim())) {
            return null;
        } else {
            return DecryptUtil.decrypt(pro.getProperty(key, "").trim());
        }
    }
}

/*
 * Reports app lifecycle, registration, payment, role and level events to GismSDK, gated by the
 * static OPEN flag. init reads the encrypted gismAppID and gismAppName from the sdk.properties
 * asset. It enables reporting and builds a GismConfig only when both exist and the channel starts
 * with "uc". Until then every event method is a no-op, so init, which takes an Application, must
 * come first.
 */
package com.cs.csgamesdk.util;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.elsavia.sdk.GismConfig;
import com.elsavia.sdk.GismEventBuilder;
import com.elsavia.sdk.GismSDK;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class GismSDKUtil {

    public static boolean OPEN=false;

    public static void init(Application context, String channel) {
        String appid = getProperties(context, "gismAppID");
        String appName = getProperties(context, "gismAppName");
        // Any other channel, for example one starting with "mp", leaves OPEN false even if both
        // asset values are present.
        if (TextUtils.isEmpty(appid)||TextUtils.isEmpty(appName) || TextUtils.isEmpty(channel)|| !(channel.startsWith("uc")) ) {
            Log.e("stat", "GISM init  null");
            OPEN=false;
            return;
        }
        Log.e("stat", "GISM init not null");
        OPEN=true;
        GismSDK.init(GismConfig
                .newBuilder(context)
                .appID(appid)
                .appName(appName)
                .appChannel(channel)
                .build());
        System.out.println("GISM init success");
    }


    public static void onLaunchApp() {
        if (OPEN) {
            Log.e("stat","GISM launchApp");
            GismSDK.onLaunchApp();
        }
    }

    public static void onExitApp() {
        if (OPEN) {
            Log.e("stat","GISM exitApp");
            GismSDK.onExitApp();
        }
    }





    public static void logRegister(String regType) {
        if (OPEN) {
            Log.e("stat","GISM register");
            // The event is always marked successful; regType is passed through unchanged as the
            // registration type.
            GismSDK.onEvent(GismEventBuilder.onRegisterEvent()
                            .isRegisterSuccess(true)
                            .registerType(regType)
                            .build());
        }
    }


    public static void logPay(String money) {
        if (OPEN) {
            Log.e("stat","GISM pay");
            GismSDK.onEvent(GismEventBuilder.onPayEvent()
                            .isPaySuccess(true)
                            .payAmount(Float.parseFloat(money))
                            .build());
        }
    }

    public static void logCreateRole() {
        if (OPEN) {
            Log.e("stat","GISM createRole");
            GismSDK.onEvent(GismEventBuilder.onRoleEVent().build());
        }
    }

    public static void logLevelUp(int level) {
        if (OPEN) {
            Log.e("stat","GISM levelUp");
            GismSDK.onEvent(GismEventBuilder.onUpgradeEvent()
                            .level(level)
                            .build());
        }
    }

    /**
     * Reloads sdk.properties on each call and returns null when the asset cannot be read or the
     * key is blank. Otherwise it returns the decrypted, trimmed value.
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

/*
 * Reads an app id and app name from the sdk.properties asset, and starts the TurboAgent tracker
 * only when both are present and the channel starts with "ks". The result is kept in OPEN, which
 * every log method checks before forwarding its event to TurboAgent. If init has not run or has
 * failed, each event call does nothing.
 */
package com.cs.csgamesdk.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.kwai.monitor.log.TurboAgent;
import com.kwai.monitor.log.TurboConfig;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class KuaishouSDKUtil {
    /**
     * Shared gate for every event method. It stays false until init passes validation, and a later
     * init that fails validation sets it back to false.
     */
    public static boolean OPEN=false;

    public static void init(Context context, String kuaishouAppChannel) {
        String appid = getProperties(context, "kuaishou_appid");
        String appName = getProperties(context, "kuaishou_appName");
        // The channel must be non-empty and begin with "ks", so "ks_01" enables tracking while
        // "tt_01" or null leaves it off.
        if (TextUtils.isEmpty(appid)||TextUtils.isEmpty(appName)||TextUtils.isEmpty(kuaishouAppChannel)
        ||!kuaishouAppChannel.startsWith("ks")
        ){
            Log.e("stat","kuaishou init  null");
            OPEN=false;
        }else {
            Log.e("stat","kuaishou init not null");
            OPEN=true;
            TurboConfig turboConfig = TurboConfig.TurboConfigBuilder.create(context)
                    .setAppId(appid)
                    .setAppName(appName)
                    .setAppChannel(kuaishouAppChannel)
                    .setEnableDebug(false)
                    .build();
            TurboAgent.init(turboConfig);
            System.out.println("KUAISHOU SDK init success");
        }

    }

    public static void logAppActive(){
        if (OPEN){
            Log.e("stat","kuaishou logAppActive");
            TurboAgent.onAppActive();
        }

    }

    public static void logRegister(){
        if (OPEN){
            Log.e("stat","kuaishou logRegister");
            TurboAgent.onRegister();
        }

    }

    public static void logPay(String orderamount){
        if (OPEN){
            Log.e("stat","kuaishou pay");
            // The amount string is parsed here, so "6.00" is sent as 6.0, while a null or
            // non-numeric amount throws instead of being skipped.
            TurboAgent.onPay(Double.parseDouble(orderamount));
        }

    }

    public static void logCreateRole(String role){
        if (OPEN){
            Log.e("stat","kuaishou createRole");
            TurboAgent.onGameCreateRole(role);
        }

    }

    public static void logLevelUp(int level){
        if (OPEN){
            Log.e("stat","kuaishou logLevelUp");
            TurboAgent.onGameUpgradeRole(level);
        }

    }

    public static void kuaishouOnResume(Activity activity) {
        if (OPEN){
            Log.e("stat","kuaishou kuaishouOnResume");
            TurboAgent.onPageResume(activity);
        }

    }


    public static void kuaishouOnPause(Activity activity) {
        if (OPEN){
            Log.e("stat","kuaishou kuaishouOnPause");
            TurboAgent.onPagePause(activity);
        }

    }

    /**
     * Reloads the whole asset file on each call. It returns null if the file can't be opened or
     * read, or if the key is missing or blank; otherwise the trimmed value goes through
     * DecryptUtil.decrypt.
     */
    private static String getProperties(Context context, String name) {
        Properties pro = new Properties();
        InputStream is = null;
        try {
            is = context.getAssets().open("sdk.properties");
            pro.load(is);
            is.close();
        } catch (IOException e) {
            return null;
        }
        // The value is trimmed first, so a key set to spaces counts as missing.
        if (TextUtils.isEmpty(pro.getProperty(name, "").trim())) {
            return null;
        }else {
            return DecryptUtil.decrypt(pro.getProperty(name, "").trim());
        }
    }
}

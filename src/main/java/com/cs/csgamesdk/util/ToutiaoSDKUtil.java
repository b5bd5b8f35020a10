/*
 * Wraps the AppLog analytics SDK behind the static switch_sdk flag. initToutiao decides from the
 * ad id and channel whether tracking is on, then configures and starts AppLog. The resume/pause,
 * login, register, purchase, level, role and user-id methods each return at once while the flag is
 * false. The ad id is read first from an encrypted entry in the assets file sdk.properties,
 * decoded by DecryptUtil, and otherwise from manifest meta-data; the app key and app name lookups
 * use the same properties-then-meta-data order. The OAID that AppLog reports is cached in a static
 * field when it loads.
 */
package com.cs.csgamesdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.IOaidObserver;
import com.bytedance.applog.InitConfig;
import com.bytedance.applog.game.GameReportHelper;
import com.bytedance.applog.log.ILogProcessor;
import com.bytedance.applog.log.LogInfo;
import com.bytedance.applog.log.LogProcessorHolder;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class ToutiaoSDKUtil {

    private static final String TT_APPKEY = "TT_APPKEY";
    private static final String APPGAME_ADID = "APPGAME_ADID";
    private static final String TT_APPNAME = "TT_APPNAME";

    /**
     * Gate read by every report method. It is written by initToutiao and openTTSwitch, and because
     * it is public any caller can also set it directly.
     */
    public static boolean switch_sdk = false;

    public static void initToutiao(Context context, String channel) {
        int adid = getAdid(context);
        Log.e("stat", "toutiao channel:" + channel + "  adid:" + adid);
        // Tracking is enabled only when a nonzero ad id exists and the channel starts with "jrtt".
        // For example, channel "jrtt_01" with adid 1234 passes, while adid 0 or channel "other"
        // turns the flag off.
        if (adid == 0 || TextUtils.isEmpty(channel) || !channel.startsWith("jrtt")) {
            Log.e("stat", "toutiao init  null");
            switch_sdk = false;
            return;
        }
        switch_sdk = true;
        if (!switch_sdk) return;

        Log.e("stat", "toutiao 初始化头条 " + adid);
        // The ad id goes to InitConfig as text (1234 becomes "1234"), paired with the channel
        // string.
        final InitConfig config = new InitConfig(adid + "", channel);
        config.setUriConfig(0);

        // IMEI and Android ID collection are switched off, while automatic event tracking stays
        // on.
        config.setImeiEnable(false);
        config.setAndroidIdEnabled(false);
        config.setAutoTrackEnabled(true);

        // Each AppLog internal log entry is echoed to Logcat through this processor in its short
        // form.
        LogProcessorHolder.addProcessor(new ILogProcessor() {
            @Override
            public void onLog(LogInfo log) {
                Log.e("1头条 AppLog------->: ", "log:" + log.toLiteString());
            }
        });

        AppLog.setEncryptAndCompress(true);
        config.setEnablePlay(true);

        // The OAID observer is attached after init. Until its callback fires, TT_OAID stays null
        // and getTTOAID returns null.
        AppLog.init(context, config);
        AppLog.setOaidObserver(new IOaidObserver() {
            @Override
            public void onOaidLoaded(IOaidObserver.Oaid oaid) {
                Log.e("头条", " oaid AppLog :" + oaid.id);
                ToutiaoSDKUtil.TT_OAID = oaid.id;
            }
        });
    }

    public static void toutiaoOnResume(Context context) {
        if (!switch_sdk) return;
        Log.e("stat", "toutiao onResume");
        AppLog.onResume(context);
    }

    public static void toutiaoOnPause(Context context) {
        if (!switch_sdk) return;
        Log.e("stat", "toutiao onPause");
        AppLog.onPause(context);
    }

    public static void openTTSwitch(boolean b) {
        switch_sdk = b;
    }


    public static void collectToutiaoLogin(String method) {
        if (!switch_sdk) return;
        L.e("stat", "统计头条登录");
        GameReportHelper.onEventLogin(method, true);
    }

    public static void setUserUniqueID(String uniqueid) {
        if (!switch_sdk) return;
        L.e("stat", "统计头条setUserUniqueID");
        AppLog.setUserUniqueID(uniqueid);
    }

    public static void collectToutiaoRegister(String method) {
        if (!switch_sdk) return;
        L.e("stat", "统计头条注册");
        GameReportHelper.onEventRegister(method, true);
    }

    public static void collectToutiaoPay(String product_name, int product_number, String pay_way, String pay_money) {
        if (!switch_sdk) return;
        L.e("stat", "头条支付统计");
        // The product name fills all three name, type and id arguments, and the currency is fixed
        // to "¥". pay_money is parsed as a double and truncated by the int cast, so "6.99" reports
        // 6. A non-numeric string throws NumberFormatException out of this method.
        GameReportHelper.onEventPurchase(product_name, product_name, product_name, product_number, pay_way, "¥", true, (int) Double.parseDouble(pay_money));
    }

    public static void roleUpdate(int roleLevel) {
        if (!switch_sdk) return;
        GameReportHelper.onEventUpdateLevel(roleLevel);
    }

    public static void createRole(String gameRoleId) {
        if (!switch_sdk) return;
        GameReportHelper.onEventCreateGameRole(gameRoleId);
    }

    /**
     * The properties value wins whenever it is nonzero. Otherwise the int meta-data entry is used;
     * Bundle.getInt yields 0 for a missing key, and any exception (such as absent meta-data) also
     * gives 0, which initToutiao treats as "do not enable".
     */
    public static int getAdid(Context context) {
        int adid = getPropertiesADID(context);
        if (adid != 0) return adid;
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            adid = info.metaData.getInt(APPGAME_ADID);
            return adid;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Returns "" when the asset cannot be opened or the key is blank. Otherwise it returns the
     * decrypted, trimmed value.
     */
    private static String getPropAppKey(Context context) {
        Properties pro = new Properties();
        try {
            InputStream is = context.getAssets().open("sdk.properties");
            pro.load(is);
            is.close();
        } catch (IOException e) {
            return "";
        }
        if (TextUtils.isEmpty(pro.getProperty(TT_APPKEY, "").trim())) {
            return "";
        } else {
            String appkey = DecryptUtil.decrypt(pro.getProperty(TT_APPKEY, "").trim());
            Log.e("stat", "prokey:" + appkey);
            return appkey;
        }
    }

    /**
     * Falls back to the manifest string only when the properties lookup is empty. Bundle.getString
     * can return null for a missing key, so callers may receive null, or "" if the lookup throws.
     */
    public static String getAppkey(Context context) {
        String appkey = getPropAppKey(context);
        if (!TextUtils.isEmpty(appkey)) return appkey;
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            appkey = info.metaData.getString(TT_APPKEY);
        } catch (Exception e) {
            return "";
        }
        Log.e("stat", "prokey:" + appkey);
        return appkey;
    }

    /**
     * The decrypted text is converted with Integer.valueOf. Text that is not an integer throws
     * NumberFormatException, and getAdid calls this outside its try block.
     */
    private static int getPropertiesADID(Context context) {
        Properties pro = new Properties();
        try {
            InputStream is = context.getAssets().open("sdk.properties");
            pro.load(is);
            is.close();
        } catch (IOException e) {
            return 0;
        }
        if (TextUtils.isEmpty(pro.getProperty(APPGAME_ADID, "").trim())) {
            return 0;
        } else {
            int adid = Integer.valueOf(DecryptUtil.decrypt(pro.getProperty(APPGAME_ADID, "").trim()));
            Log.e("stat", "proadid:" + adid);
            return adid;
        }
    }

    /**
     * First link of an app-name chain: properties, then manifest meta-data (getTTAppNameXml), then
     * DevicesUtil.getAppName. A read failure or blank value at each step moves to the next step.
     */
    private static String getTTAppNamePro(Context context) {
        Properties pro = new Properties();
        try {
            InputStream is = context.getAssets().open("sdk.properties");
            pro.load(is);
            is.close();
        } catch (IOException e) {
            return getTTAppNameXml(context);
        }
        if (TextUtils.isEmpty(pro.getProperty(TT_APPNAME, "").trim())) {
            return getTTAppNameXml(context);
        } else {
            String ttappname = DecryptUtil.decrypt(pro.getProperty(TT_APPNAME, "").trim());
            Log.e("stat", "ttappname:" + ttappname);
            return ttappname;
        }
    }

    /**
     * An exception or an empty meta-data value both fall back to the name DevicesUtil reports for
     * the app.
     */
    private static String getTTAppNameXml(Context context) {
        String ttappname;
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            ttappname = info.metaData.getString(TT_APPNAME);
        } catch (Exception e) {
            return DevicesUtil.getAppName(context);
        }
        if (TextUtils.isEmpty(ttappname)) {
            return DevicesUtil.getAppName(context);
        } else {
            Log.e("stat", "ttappname:" + ttappname);
            return ttappname;
        }
    }

    /**
     * Set only by the OAID observer registered in initToutiao.
     */
    public static String TT_OAID = null;

    public static String getTTOAID() {
        return TT_OAID;
    }

}

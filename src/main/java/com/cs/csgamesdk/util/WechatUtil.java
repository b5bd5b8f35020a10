/*
 * Registers the app with the WeChat open SDK and sends login authorization requests, gated by the
 * static OPEN flag. regToWx reads "wechatAppID" and "wechatAppSecret" from encrypted entries in
 * the assets file sdk.properties through getProperties. It enables the API only when the red-bag
 * feature is on and both values are non-empty. login does nothing until regToWx has taken that
 * path.
 */
package com.cs.csgamesdk.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.cs.csgamesdk.sdk.CSGameSDK;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class WechatUtil {

    private static IWXAPI api;
    /**
     * Set by regToWx. login checks it before touching api, which is assigned only on the enabling
     * path.
     */
    public static boolean OPEN = false;

    public static void regToWx(Context context) {
        final String appid = getProperties(context, "wechatAppID");
        final String appSecret = getProperties(context, "wechatAppSecret");
        // The secret is only tested for presence here; only the app id is handed to the SDK.
        if (!CSGameSDK.mGameParams.isSdk_red_bag_open() || appid == null || TextUtils.isEmpty(appid) || appSecret == null || TextUtils.isEmpty(appSecret)) {
            Log.e("stat", "Wechat init  null");
            OPEN = false;
            return;
        }

        Log.e("stat", "Wechat init not null");
        OPEN = true;

        api = WXAPIFactory.createWXAPI(context, appid, true);
        api.registerApp(appid);
        System.out.println("Wechat init success");
    }

    public static void login() {
        if (!OPEN) return;
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // Sends an auth request with the "snsapi_userinfo" scope and a fixed state string through
        // the registered api.
        req.state = "wechat_sdk_demo_test";
        api.sendReq(req);
    }

    /**
     * Returns null when the asset cannot be read or the key's value is blank. Otherwise it returns
     * the decrypted, trimmed value. Each call reopens and reparses the properties file.
     */
    public static String getProperties(Context context, String key) {
        Properties pro = new Properties();
        try {
            InputStream is = context.getAssets().open("sdk.properties");
            pro.load(is);
            is.close();
        } catch (IOException e) {
            return null;
        }
        if (TextUtils.isEmpty(pro.getProperty(key, "").trim())) {
            return null;
        }
        String value = DecryptUtil.decrypt(pro.getProperty(key, "").trim());
        return value;
    }
}

/*
 * Sets up the WeChat Open SDK client and sends a payment request through it. initWXPAY gets the
 * app id from getWXAPPID, which reads the sdk.properties asset (decoded by DecryptUtil.decrypt)
 * and otherwise the manifest meta-data key WX_APPID. It then creates and registers one IWXAPI,
 * held in a static field. doWXPay needs that client; until initWXPAY has made it, doWXPay only
 * shows a toast.
 */
package com.cs.csgamesdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class CSWXPayUtil {

    public static String wxAppId;
    private static IWXAPI wxApi;

    private static void initWXPAY(Context context) {
        getWXAPPID(context);
        if (!TextUtils.isEmpty(wxAppId)) {
            // The client is created once per process, so later calls keep the first client even if
            // the id has changed.
            if (wxApi == null) {
                wxApi = WXAPIFactory.createWXAPI(context, null);
                wxApi.registerApp(wxAppId);
            }
        }
    }

    public static void doWXPay(Context context) {
        if (wxApi == null){
            Toast.makeText(context, "wxAppId error", Toast.LENGTH_SHORT).show();
            return;
        }
        PayReq request = new PayReq();
        request.appId = "YOUR_WX_APP_ID";
        request.partnerId = "YOUR_PARTNER_ID";
        request.prepayId = "1101000000140415649af9fc314aa427";
        request.packageValue = "Sign=WXPay";
        request.nonceStr = "1101000000140429eb40476f8896f4c9";
        request.timeStamp = "1398746574";
        request.sign = "7FFECB600D7157C5AA49810D2D8F28BC2811827B";
        wxApi.sendReq(request);
    }

    private static void getWXAPPID(Context context) {
        Properties pro = new Properties();
        try {
            InputStream is = context.getAssets().open("sdk.properties");
            pro.load(is);
            is.close();
        } catch (IOException localIOException) {
        }

        // A missing asset leaves the properties empty, so this key reads as an empty string and
        // any earlier wxAppId is kept.
        if (!TextUtils.isEmpty(pro.getProperty("WX_APPID", "").trim())) {
            wxAppId = DecryptUtil.decrypt(pro.getProperty("WX_APPID", "").trim());
        }

        if (TextUtils.isEmpty(wxAppId)) {
            try {
                ApplicationInfo appInfo = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                // A manifest without meta-data makes metaData null; the exception that follows is
                // swallowed and wxAppId stays empty.
                wxAppId = appInfo.metaData.getString("WX_APPID");
            } catch (Exception e) {
            }
        }

        if (!TextUtils.isEmpty(wxAppId)) {
            Log.i("tag", wxAppId);
        } else {
            Log.i("tag", "wxAppId is null");
        }
    }
}

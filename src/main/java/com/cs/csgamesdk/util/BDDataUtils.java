/*
 * Reads Baidu tracking credentials from the bundled sdk.properties and decrypts them. It
 * initializes the Baidu action SDK only when both values are non-empty, and it gates every later
 * event report on the resulting open flag. initBDSDK has to run before bdLogAction, or no event is
 * sent.
 */
package com.cs.csgamesdk.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.mobads.action.BaiduAction;

import java.io.InputStream;
import java.util.Properties;

/**
 * 此类描述的是： 百度数据打点初始化操作工具类
 *    
 */
public class BDDataUtils {

    public static final String REGISTER = "REGISTER";
    public static final String START_APP = "START_APP";
    private static String BDAPPID;// 百度
    private static String BDAPPKEY;// 百度
    /**
     * Only initBDSDK sets this, so reports are silently skipped until one initialization succeeds.
     */
    private static boolean open = false;//百度SDK初始化
    /**
     * 初始化百度SDK 如果未初始化成功，则默认不再上报数据
     * @param context
     */
    public static void initBDSDK(Context context) {
        initConfigInfo(context);
        if (TextUtils.isEmpty(BDAPPID) || TextUtils.isEmpty(BDAPPKEY)) {
            open = false;
            Log.e("baidu","初始化失败");
        } else {
            open = true;
            Log.e("baidu","初始化成功");
            // The decrypted app id must be numeric text, since Long.valueOf throws on anything
            // else.
            BaiduAction.init(context,Long.valueOf(BDAPPID), BDAPPKEY);
        }
    }

    /**
     * 点击上报操作，当open 为false的时候，不执行上报操作
     *
     * @param actionType
     */
    public static void bdLogAction(String actionType) {
        if (open) {
            Log.e("baidu","bdLogAction"+actionType);
            BaiduAction.logAction(actionType);
        }
    }

    /**
     * 初始化操作
     * @param context
     */
    private static void initConfigInfo(Context context) {
        Properties pro = new Properties();
        InputStream is = null;
        try {
            is = context.getAssets().open("sdk.properties");
            pro.load(is);
            // A missing key becomes an empty string before decryption. Any failure in this block
            // is swallowed, so initBDSDK sees whatever values were assigned before the failure.
            BDAPPID = DecryptUtil.decrypt(pro.getProperty("BD_APPID", "").trim());
            BDAPPKEY = DecryptUtil.decrypt(pro.getProperty("BD_APPKEY", "").trim());
        } catch (Exception e) {

        } finally {
            try {
                is.close();
            } catch (Exception e) {

            }
        }
    }
}

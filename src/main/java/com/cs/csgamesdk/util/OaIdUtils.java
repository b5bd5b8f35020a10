/*
 * Gets the OAID through the MSA library's 1.0.13 classes linked directly rather than by
 * reflection. initApplication calls JLibrary.InitEntry. initOAID registers a listener that stores
 * the reported id in the static oaid and hands it to the caller. getOAID later returns that stored
 * value, or "" if none has arrived. getToutiaoOaid reads an OAID by reflection from
 * ToutiaoSDKUtils instead.
 */
package com.cs.csgamesdk.util;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bun.miitmdid.core.JLibrary;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

import java.lang.reflect.Method;

public class OaIdUtils {

    /**
     * Shared between initOAID's listener and getOAID; it stays null until OnSupport reports true.
     */
    private static String oaid;

    public interface CSOAIDCallBack {
        /**
         * 获取 oaid 回调
         */
        void getOAIDSuccess(String oaid);
    }


    /**
     * oaid 初始化方法
     *
     * @param application
     */
    public static void initApplication(Application application) {
        Log.e("tag oaid 1.0.13", "\u6d4b\u8bd5\uff1a");

        try {
            JLibrary.InitEntry(application); // application 为应用级的 Application
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取今日头条的oaid   com.cs.csgamesdk.util.ToutiaoSDKUtils.getOaid()
     */
    public static String getToutiaoOaid() {

        String oaid = null;

        try {
            Class<?> clasz = Class.forName("com.cs.csgamesdk.util.ToutiaoSDKUtils");
            // Needs a public no-argument constructor. Any failure, including a missing class, is
            // logged and gives null.
            Object object = clasz.newInstance();
            Method method = clasz.getMethod("getOaid");
            oaid = (String) method.invoke(object);
            Log.e("tag oaid 1.0.13", "\u6d4b\u8bd5\uff1a" + oaid);

        } catch (Exception e) {
            Log.e("tag", "\u5f02\u5e38\uff1a" + e.toString());
            e.printStackTrace();
        }

        return oaid;
    }

    /**
     * 获取 oaid
     *
     * @param context
     * @param callBack
     */
    public static void initOAID(Context context, CSOAIDCallBack callBack) {
        MdidSdkHelper.InitSdk(context, true, new IIdentifierListener() {
            @Override
            public void OnSupport(boolean b, IdSupplier idSupplier) {

                Log.e("tag", "\u8fd4\u56de\u503c\uff1a" + b);
                // When b is false, oaid keeps its earlier value, so the callback gets that value
                // or null.
                if (b) {
                    oaid = idSupplier.getOAID();

                    Log.e("tag", "\u83b7\u53d6oaid:" + oaid);

                }

                System.out.println("1.0.13 \u8fd4\u56de\u503c\uff1a" + b + " \u83b7\u53d6oaid:" + oaid);

                // The callback runs on every OnSupport, whether or not an id was obtained.
                callBack.getOAIDSuccess(oaid);
            }
        });
    }

    //截取从 OAID 开始到结尾的字符
    public static String substringTest03(String str) {
        // If "OAID" is absent, indexOf returns -1 and substring throws; for "id:OAID=x" the result
        // is "OAID=x".
        int i = str.indexOf("OAID");
        //使用substring（）截取i开始，到结尾的字符串
        String substring = str.substring(i);
        System.out.println("\u8f93\u51fa\u7ed3\u679c==" + substring);
        return substring;
    }

    public static String getOAID() {
        Log.e("tag", "\u83b7\u53d6oaid:" + oaid);

        // Null and empty both map to "", so callers never get null.
        if (TextUtils.isEmpty(oaid)) {
            return "";
        } else {
            return oaid;
        }
    }
}

/*
 * Static helpers: an MD5 hex digest, a notch check that dispatches on Build.MANUFACTURER to one of
 * four vendor probes, a network-presence check, and a blocking HTTP GET whose body is parsed as
 * JSON. Most helpers catch their own exceptions and return a fallback: an empty string, false or
 * null.
 */
package com.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;

import org.json.JSONObject;

public class ComUtil {

    /**
     * Produces 32 lowercase hex characters. getBytes uses the platform default charset. Any
     * exception, including one from a null argument, makes the method return "".
     */
    public static String md5(String str) {
        String ret = "";
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] bytes = md5.digest(str.getBytes());
            StringBuilder builder = new StringBuilder();
            for (byte b : bytes) {
                // Masking with 0xff turns the signed byte into 0 to 255. Example: byte -1 becomes
                // "ff", and 0x0a becomes "a", which the next step pads to "0a".
                String temp = Integer.toHexString(b & 0xff);
                if (temp.length() < 2) {
                    builder.append(0);
                }
                builder.append(temp);
            }
            ret = builder.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Both SDK branches dispatch the same way, and manufacturer matching ignores case. A null
     * manufacturer or any unlisted one gives false.
     */
    public static boolean hasNotchInScreen(Activity activity) {
        boolean ret = false;
        if (Build.VERSION.SDK_INT >= 28) {
            String MANUFACTURER = Build.MANUFACTURER;
            if (MANUFACTURER == null) return false;

            if (MANUFACTURER.equalsIgnoreCase("HUAWEI")) {
                return hasNotchHw(activity);
            } else if (MANUFACTURER.equalsIgnoreCase("xiaomi")) {
                return hasNotchXiaoMi(activity);
            } else if (MANUFACTURER.equalsIgnoreCase("oppo")) {
                return hasNotchOPPO(activity);
            } else if (MANUFACTURER.equalsIgnoreCase("vivo")) {
                return hasNotchVIVO(activity);
            }
        } else {
            String MANUFACTURER = Build.MANUFACTURER;
            if (MANUFACTURER == null) return false;

            if (MANUFACTURER.equalsIgnoreCase("HUAWEI"))
                return hasNotchHw(activity);
            else if (MANUFACTURER.equalsIgnoreCase("xiaomi"))
                return hasNotchXiaoMi(activity);
            else if (MANUFACTURER.equalsIgnoreCase("oppo"))
                return hasNotchOPPO(activity);
            else if (MANUFACTURER.equalsIgnoreCase("vivo"))
                return hasNotchVIVO(activity);
            else
                ret = false;
        }

        return ret;
    }

    /**
     * 判断vivo是否有刘海屏
     */
    private static boolean hasNotchVIVO(Activity activity) {
        try {
            // The probe is a reflective static call on a vendor class, so the receiver argument is
            // not used. Any failure, such as a missing class, is printed and gives false.
            Class<?> aClass = Class.forName("android.util.FtFeature");
            Method method = aClass.getMethod("isFeatureSupport", int.class);
            Object invoke = method.invoke(aClass, 0x00000020);
            return (boolean) invoke;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 判断OPPO是否有刘海屏
     */
    private static boolean hasNotchOPPO(Activity activity) {
        // Unlike the other probes, this one has no try block, so an exception from the package
        // manager reaches the caller.
        return activity.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    /**
     * 判断xiaomi是否有刘海屏
     */
    private static boolean hasNotchXiaoMi(Activity activity) {
        try {
            // Reads a system property through the hidden SystemProperties.getInt, defaulting to 0.
            // Only a value of 1 means a notch.
            Class aClass = Class.forName("android.os.SystemProperties");
            Method method = aClass.getMethod("getInt", String.class, int.class);
            Object invoke = method.invoke(aClass, "ro.miui.notch", 0);
            if ((int) invoke == 1) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 判断HW是否有刘海屏
     */
    private static boolean hasNotchHw(Activity activity) {
        boolean ret = true;
        try {
            // The vendor class is loaded through the activity's class loader. Any exception,
            // including a missing class, gives false.
            ClassLoader cl = activity.getClassLoader();
            Class aClass = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method method = aClass.getMethod("hasNotchInScreen");
            ret = (boolean) method.invoke(aClass);
        } catch (Exception e) {
            ret = false;
        }
        return ret;
    }

    public static boolean isOpenNetwork(Context context) {
        // Context.getSystemService(Class) needs API 23, so below that level the method returns
        // true without checking. On 23 and above it returns false when the active network has no
        // capabilities or link properties, which includes having no active network.
        if (Build.VERSION.SDK_INT >= 23) {
            ConnectivityManager connMgr = context.getSystemService(ConnectivityManager.class);
            Network activeNetwork = connMgr.getActiveNetwork();
            NetworkCapabilities networkCapabilities = connMgr.getNetworkCapabilities(activeNetwork);
            LinkProperties linkProperties = connMgr.getLinkProperties(activeNetwork);
            if (networkCapabilities == null || linkProperties == null) {//没有网络连接
                return false;
            }
        }
        return true;
    }

    /**
     * Returns null on any caught failure, such as a bad URL, an I/O error, invalid JSON, or a
     * network call made on the main thread. readLine drops line breaks, so the lines are joined
     * with no separator before parsing.
     */
    public static JSONObject getUrlJson(String url) throws IOException {
        BufferedReader in = null;
        String result = "";
        JSONObject json = null;
        try {
            URL realUrl = new URL(url);
            // 打开和URL之间的连接
            URLConnection connection = realUrl.openConnection();
            connection.connect();
            // 获取所有响应头字段
            connection.getHeaderFields();
            // 定义 BufferedReader输入流来读取URL的响应
            in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            String line;
            while ((line = in.readLine()) != null) {
                result += line;
            }
            json = new JSONObject(result);
        } catch (Exception e) {
            System.out.println("发送GET请求出现异常！" + e);
            e.printStackTrace();
        }
        // 使用finally块来关闭输入流
        finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        return json;
    }
}

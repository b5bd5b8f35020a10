/*
 * Keeps a few strings, each group in its own preferences file. FACEBOOK_USER_ID is stored in the
 * file named by FACEBOOK_INFO, E_MAIL in the file named by EMAIL_ID, and caller-chosen keys in the
 * file named by PAY. Some constants serve as file names and others as keys. Each getter returns ""
 * for a key that was never set.
 */
package com.cs.csgamesdk.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SpUtil {
    /**
     * facebook_user_ID
     */
    public static final String FACEBOOK_USER_ID = "facebook_user_id";
    public static final String FACEBOOK_INFO = "facebook_info";

    /**
     * e_mail
     */
    public static final String E_MAIL = "e_mail";
    public static final String EMAIL_ID = "email_id";

    /**
     * pay
     */
    public static final String PAY = "pay";

    /**
     * 微信支付
     */
    public static final String WX_PAY = "wx_pay";

    /**
     * 获取 facebook userId
     */
    public static String getFacebookId(Context context) {
        SharedPreferences spLoadTimes = context.getSharedPreferences(SpUtil.FACEBOOK_INFO, Context.MODE_PRIVATE);
        // Returns "" when no id has been saved.
        String data = spLoadTimes.getString(SpUtil.FACEBOOK_USER_ID, "");

        return data;
    }

    /**
     * 设置 facebook userId
     */
    public static void setFacebookId(Context context, String collectId) {
        SharedPreferences spLoadTimes = context.getSharedPreferences(SpUtil.FACEBOOK_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = spLoadTimes.edit();
        // Passing null for the value removes the key, so the next getFacebookId returns "".
        edit.putString(SpUtil.FACEBOOK_USER_ID, collectId);
        edit.commit();
    }

    /**
     * 获取 email
     */
    public static String getEmail(Context context) {
        // The file is named by EMAIL_ID and the key by E_MAIL, which is the reverse of how the
        // FACEBOOK constants are used.
        SharedPreferences spLoadTimes = context.getSharedPreferences(SpUtil.EMAIL_ID, Context.MODE_PRIVATE);
        String data = spLoadTimes.getString(SpUtil.E_MAIL, "");

        return data;
    }

    /**
     * 设置 email
     */
    public static void setEmail(Context context, String collectId) {
        SharedPreferences spLoadTimes = context.getSharedPreferences(SpUtil.EMAIL_ID, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = spLoadTimes.edit();
        edit.putString(SpUtil.E_MAIL, collectId);
        edit.commit();
    }

    /**
     * 设置 data
     */
    public static void setData(Context context, String key, String collectId) {
        // setData and getData share the PAY file, so any key used here can be overwritten by
        // another caller using the same key.
        SharedPreferences spLoadTimes = context.getSharedPreferences(SpUtil.PAY, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = spLoadTimes.edit();
        edit.putString(key, collectId);
        edit.commit();
    }

    /**
     * 获取 data
     */
    public static String getData(Context context, String key) {
        SharedPreferences spLoadTimes = context.getSharedPreferences(SpUtil.PAY, Context.MODE_PRIVATE);
        // Returns "" when the key is absent.
        String data = spLoadTimes.getString(key, "");

        return data;
    }
}

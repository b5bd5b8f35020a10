/*
 * Named wrappers over SharedPreferenceUtil for protocol-dialog settings, all kept in
 * "cs_preference_file": the check state, the pop-up flag and the dialog width.
 */
package com.cs.csgamesdk.util;

import android.content.Context;

public class SpConfig {

    /**
     * 存储用户对协议的勾选状态
     */
    public static void storeProtocolState(Context context, boolean isChecked) {
        SharedPreferenceUtil.savePreference(context, "protocol_check_state", isChecked);
    }

    /**
     * 用户是否再次显示协议弹框
     */
    public static void storeProtocolPop(Context context, boolean isChecked) {
        // ProtocolRequest stores the reply's ProtocolPop flag here, under the key
        // "cs_agree_guide".
        SharedPreferenceUtil.savePreference(context, "cs_agree_guide", isChecked);
    }

    /**
     * 存储协议弹窗的width
     */
    public static void storeDialogWidth(Context context, int width){
        SharedPreferenceUtil.savePreference(context, "dialog_width", width);
    }

    /**
     * 获取协议弹窗的width
     */
    public static int getDialogWidth(Context context){
        // The Integer default selects getInt, and the result is 0 when no width has been stored.
        return (int) SharedPreferenceUtil.getPreference(context, "dialog_width", 0);
    }

    public static boolean getProtocolPop(Context context) {
        return (boolean) SharedPreferenceUtil.getPreference(context, "cs_agree_guide", false);
    }

    public static boolean getProtocolState(Context context) {
        return (boolean) SharedPreferenceUtil.getPreference(context, "protocol_check_state", false);
    }
}

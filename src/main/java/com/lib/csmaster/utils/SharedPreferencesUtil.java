/*
 * Stores role and game-action data, as well as per-method call records, in private
 * SharedPreferences and reads them back. saveDate and getSaveData handle role snapshots;
 * saveMethonDate and readMethonDate keep whether a method ran and how often, turning that into a
 * status line. Empty method names are rejected with a toast by the role-data pair only.
 */
package com.lib.csmaster.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;
import android.widget.Toast;

import com.cs.master.contacts.CSMasterGameAction;
import com.cs.master.entity.CSMasterConfig;
import com.cs.master.entity.user.CSMasterPlatformSubUserInfo;
import com.cs.master.utils.LogUtil;

public class SharedPreferencesUtil {

    /**
     * 保存数据到 SharedPreferences
     */
    public static void saveDate(Context helper, String methodName, int count, CSMasterGameAction gameAction, CSMasterPlatformSubUserInfo userInfo) {
        if (TextUtils.isEmpty(methodName)) {
            Toast.makeText(helper, "方法名不能为空", Toast.LENGTH_LONG).show();
            return;
        }

        // The file name joins methodName and count: "enterGame" with count 2 is stored in
        // "enterGame2". To read it back, getSaveData must be passed that combined name.
        SharedPreferences pre = helper.getSharedPreferences(methodName + count, Context.MODE_PRIVATE);
        Editor editor = pre.edit();
        editor.putString("method", methodName);
        // The action is stored as its toString text and returned as a string by getSaveData.
        editor.putString("action", gameAction.toString());
        editor.putInt("count", count);
        editor.putInt("professionId", userInfo.getProfessionId());
        editor.putString("profession", userInfo.getProfession());
        editor.putString("guildName", userInfo.getGuildName());
        editor.putInt("guildId", userInfo.getGuildId());
        editor.putInt("guildTitleId", userInfo.getGuildTitleId());
        editor.putString("guildTitleName", userInfo.getGuildTitleName());
        editor.putString("gender", userInfo.getGender());
        editor.putString("userName", userInfo.getUserName());
        editor.putString("roleName", userInfo.getRoleName());
        editor.putString("roleId", userInfo.getRoleId());
        editor.putString("gameLevel", userInfo.getGameLevel());
        editor.putString("zoneId", userInfo.getZoneId());
        editor.putString("zoneName", userInfo.getZoneName());
        editor.putLong("roleCTime", userInfo.getRoleCTime());
        editor.putString("vipLevel", userInfo.getVipLevel());
        editor.putInt("power", userInfo.getPower());
        editor.putString("friend", userInfo.buildQihoo360FriendList());
        // screen and debug come from a newly constructed CSMasterConfig rather than from the
        // caller's arguments.
        editor.putBoolean("screen", new CSMasterConfig().isLandscape());
        editor.putBoolean("debug", new CSMasterConfig().isDebug());
        editor.commit();
        LogUtil.e("提交数据成功：" + editor.commit());
    }

    /**
     * 获取 SharedPreferences 中的数据
     */
    public static CSMasterSaveData getSaveData(Context helper, String methodName) {
        // Opens the file named exactly by methodName, without appending a count.
        if (TextUtils.isEmpty(methodName)) {
            Toast.makeText(helper, "方法名不能为空", Toast.LENGTH_LONG).show();
            return null;
        }
        CSMasterSaveData tappgameSaveData = new CSMasterSaveData();
        SharedPreferences pre = helper.getSharedPreferences(methodName, Context.MODE_PRIVATE);
        tappgameSaveData.setAction(pre.getString("action", null));
        tappgameSaveData.setCount(pre.getInt("count", -1));
        tappgameSaveData.setPower(pre.getInt("power", -1));
        tappgameSaveData.setProfessionId(pre.getInt("professionId", -1));
        tappgameSaveData.setProfession(pre.getString("profession", null));
        tappgameSaveData.setGuildName(pre.getString("guildName", null));
        tappgameSaveData.setGuildId(pre.getInt("guildId", -1));
        tappgameSaveData.setGuildTitleId(pre.getInt("guildTitleId", -1));
        tappgameSaveData.setGuildTitleName(pre.getString("guildTitleName", null));
        tappgameSaveData.setGender(pre.getString("gender", null));
        tappgameSaveData.setUserName(pre.getString("userName", null));
        tappgameSaveData.setRoleName(pre.getString("roleName", null));
        tappgameSaveData.setRoleCTime(pre.getLong("roleCTime", -1));
        tappgameSaveData.setRoleId(pre.getString("roleId", null));
        tappgameSaveData.setGameLevel(pre.getString("gameLevel", null));
        tappgameSaveData.setZoneId(pre.getString("zoneId", null));
        tappgameSaveData.setZoneName(pre.getString("zoneName", null));
        tappgameSaveData.setVipLevel(pre.getString("vipLevel", null));
        tappgameSaveData.setFriend(pre.getString("friend", null));
        tappgameSaveData.setMethod(pre.getString("method", null));
        // Missing keys default to null for strings, -1 for ints and longs, and true for both
        // booleans.
        tappgameSaveData.setScreen(pre.getBoolean("screen", true));
        tappgameSaveData.setDebug(pre.getBoolean("debug", true));
        LogUtil.e("提取数据：" + tappgameSaveData.toString());
        return tappgameSaveData;
    }


    /**
     * Unlike saveDate, there is no empty-name check, and the file is named by methodName alone;
     * each call overwrites tag, count and isExecute.
     */
    public static void saveMethonDate(Context helper, String methodName, int count, int tag, boolean execute) {
        SharedPreferences pre = helper.getSharedPreferences(methodName, Context.MODE_PRIVATE);
        Editor editor = pre.edit();
        editor.putString("method", methodName);
        editor.putInt("tag", tag);
        editor.putInt("count", count);
        editor.putBoolean("isExecute", execute);
        editor.commit();
    }


    /**
     * Builds "tag methodName：status". If isExecute is false, the status is the not-called text. If
     * it is true and state is 0, the status is " 已调用". Otherwise the count is shown: for example,
     * tag "T", method "pay", count 3, state 1 gives "T pay： 已调用次数:3".
     */
    public static String readMethonDate(Context helper, String tag, String methodName, int state) {
        if (TextUtils.isEmpty(methodName)) {
            return tag + " " + methodName + "： 找不到该方法";
        } else {
            try {

                SharedPreferences pre = helper.getSharedPreferences(methodName, Context.MODE_PRIVATE);
                pre.getInt("count", 0);
                pre.getInt("tag", 0);
                boolean execute = pre.getBoolean("isExecute", false);
                String called = " 已调用次数:" + pre.getInt("count", 0);
                if (state == 0) {
                    called = " 已调用";
                }
                String not = " 尚未调用";
                // These methods replace the generic not-called text with a test hint or a reminder
                // to verify the integration.
                if (methodName.equals("setFloatViewSwitchAccountListener")) {
                    not = "尚未调用 测试步骤：点击悬浮窗->切换账号";
                }
                if (methodName.equals("onConfigurationChanged")) {
                    not = "系统的配置信息监听接口 已接入请忽略";
                }
                if (methodName.equals("onNewIntent")) {
                    not = "请核查是否接入 已接入请忽略";
                }
                if (methodName.equals("onActivityResult")) {
                    not = "请核查是否接入 已接入请忽略";
                }
                if (methodName.equals("onWindowFocusChanged")) {
                    not = "请核查是否接入 已接入请忽略";
                }
                return tag + " " + methodName + "：" + (execute ? called : not);
            } catch (Exception e) {
                return tag + " " + methodName + "： 找不到该方法";
            }

        }
    }

}

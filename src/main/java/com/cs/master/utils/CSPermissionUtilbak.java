/*
 * Works out which runtime permissions a game activity still lacks, asks the player for them, and
 * then reports activation through DataAnalysis.initActivation. initPermission walks the static
 * list of permission groups using the index/seconds cursors and collects the ones not yet granted.
 * It then either reports activation at once or requests the missing ones, showing the showDialog
 * explanation first unless manifest meta-data turns that off. On later launches it asks the server
 * first, through CSPermissionlRequest. The host activity must forward its result to
 * onRequestPermissionsResult, which reads the shared static mChannel saved by initPermission.
 */
package com.cs.master.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Binder;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cs.csgamesdk.util.CommonUtil;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Properties;
import com.cs.csgamesdk.util.ResourceUtil;
import com.cs.csgamesdk.util.SharedPreferenceUtil;

/**
 * 权限
 *
 */
public class CSPermissionUtilbak {

    /**
     * Property keys that isMIUI looks for in the system build.prop; finding any one of them makes
     * it return true.
     */
    private static final String KEY_MIUI_VERSION_CODE = "ro.miui.ui.version.code";
    private static final String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";
    private static final String KEY_MIUI_INTERNAL_STORAGE = "ro.miui.internal.storage";
    /**
     * Channel and activity saved by initPermission so the result handler and openAppDetails can
     * use them after it returns; they are assigned only after the isOpenAccredit check passes.
     */
    private static String mChannel;
    private static Activity mActivity;
    /**
     * Built once by openAppDetails and reused, so repeated calls do not stack several dialogs.
     */
    private static AlertDialog openAppDetDialog = null;
    /**
     * Permission groups to check, in order; filled by the static block and by addPermissionGroup.
     */
    private static ArrayList<String[]> arrayList = new ArrayList<String[]>();
    private static boolean inited = false;
    /**
     * Cursors into arrayList (group index, position within group) kept across calls, so groups
     * walked by an earlier initPermission are skipped later. Example: with two groups of two
     * entries, one scan moves index from 0 to 2 and leaves seconds at 0.
     */
    private static int index = 0;
    private static int seconds = 0;
    /**
     * 是否开启 权限申请，true 为 开启，false 为 关闭
     */
    public static boolean isOpenAccredit = true;

     static {
        // Adds the storage and phone groups unless mChannel equals the excluded string; inited
        // keeps them from being added twice.
        if (!inited) {
            if (!"oppo".equals(mChannel)) {
                arrayList.add(CSPermissionGroup.STORAGE);
                arrayList.add(CSPermissionGroup.PHONE);
            }
            inited = true;
        }
     }


    /**
     * 初始化权限系统
     */
    public static void initPermission(Activity activity, String channel) {

        // 开发者 可以选择关闭 权限申请，则 进入 游戏，一个弹窗 Dialog 都不发生 ，直接进入游戏。
        if (!isOpenAccredit) {
            Log.i("libMaster", "请求初始化激活数据 not open accredit");
            // Activation is reported for every channel except "9377"; the same exclusion is
            // repeated on each path below.
            if (!"9377".equals(channel)) {
                DataAnalysis.initActivation(activity, channel, false);
            }
            return;
        }

        mChannel = channel;
        mActivity = activity;

        // Below API 23 permissions are granted at install time, so there is nothing to request and
        // activation is reported directly.
        if (Build.VERSION.SDK_INT < 23) {
            Log.i("libMaster", "请求初始化激活数据 < 23");
            if (!"9377".equals(channel)) {
                DataAnalysis.initActivation(activity, mChannel, false);
            }
            return;
        }

        ArrayList<String> array = new ArrayList<String>();

        // Collects every permission not yet granted from the groups not yet walked, advancing
        // index and seconds as it goes (see the cursor example on the fields).
        for (int i = index; i < arrayList.size(); i++) {
            String[] arrayGroup = arrayList.get(i);
            for (int j = seconds; j < arrayGroup.length; j++) {
                seconds++;
                if (seconds >= arrayGroup.length) {
                    index++;
                    seconds = 0;
                }

                if (!checkPermission(activity, arrayGroup[j])) {
                    array.add(arrayGroup[j]);
                }

            }
        }


        // Copies the list into the array form that requestPermissions needs; an empty array means
        // everything is already granted.
        String[] pers = new String[array.toArray().length];
        for (int i = 0; i < array.toArray().length; i++)
            pers[i] = array.get(i);


        // Checked only after the scan, so the cursors have already passed these groups. When the
        // flag is false, nothing is requested and activation is reported at once.
        if (!getMetaValue(activity,"CS_Permission")){
            Log.i("libMaster", "该渠道不需要申请任何权限 CS_Permission == false");
            if (!"9377".equals(channel)) {
                DataAnalysis.initActivation(activity, mChannel, false);
            }
            return;
        }

        if (pers.length > 0) {
            // Defaults to true and is set to false after the first system request, or when the
            // player refuses the explanation dialog, so later launches take the server-driven
            // branch.
            boolean firstRequestPerMission = (boolean) SharedPreferenceUtil.getPreference(activity, "isFirstRequestPerMission", true);
            if (firstRequestPerMission) {
                Log.e("getPermission", "首次向玩家申请");
                isRequestPermission(activity, pers);
            }

            if (!firstRequestPerMission) {
                Log.e("getPermission", "非首次向玩家申请");
                // The server decides whether to ask again; when it answers no, this branch ends
                // without reporting activation.
                CSPermissionlRequest.getPermission(activity, new CSPermissionlRequest.IPermissionCallback() {
                    @Override
                    public void isOpenPermission(boolean isOpenPermission) {
                        if (isOpenPermission) {
                            Log.e("getPermission", "玩家首次拒绝权限后，重新进入游戏，服务器要求向玩家再申请权限弹窗");
                            isRequestPermission(activity, pers);
                        } else {
                            Log.e("getPermission", "玩家首次拒绝权限后，重新进入游戏，服务器不要求向玩家再申请权限弹窗");
                        }
                    }
                });
            }
        } else {
            // Every permission is already granted: stores a flag and reports activation without
            // showing any dialog.
            AppPreference.getInstance(activity).putBoolean("brearcatinited", true);
            Log.i("libMaster", "请求初始化激活数据 > 23");
            if (!"9377".equals(channel)) {
                DataAnalysis.initActivation(activity, mChannel, false);
            }
        }
    }



    /**
     * getMetaValue returns true when the key is absent, so without that meta-data the explanation
     * dialog is skipped and the system request is made at once.
     */
    private static void isRequestPermission(Activity activity, String[] pers) {
        if (getMetaValue(activity, "CS_Close_Permission_Dialog")) {
            Log.e("getPermission", "是否关闭权限申请说明弹窗 CS_Close_Permission_Dialog: true");
            requestPermission(activity, pers);
        } else {
            Log.e("getPermission", "是否关闭权限申请说明弹窗 CS_Close_Permission_Dialog: false");
            showDialog(activity, new IAgreemPermissionCallback() {
                @Override
                public void isAgreemPermission(boolean isAgreemPermission) {
                    if (isAgreemPermission) {
                        Log.e("getPermission", "玩家同意权限申请说明弹窗 : true");
                        requestPermission(activity, pers);
                    } else {
                        Log.e("getPermission", "玩家拒绝权限申请说明弹窗 : true");
                        // A refusal counts as the first request, so the next launch consults the
                        // server instead of showing this dialog straight away.
                        SharedPreferenceUtil.savePreference(activity, "isFirstRequestPerMission", false);
                    }
                }
            });
        }
    }

    /**
     * Builds an alert dialog with a bold centred title and a message taken from
     * CS_Permission_Dialog_Content meta-data, or built-in text when that is empty; the agree and
     * refuse buttons pass true or false to permissionCallback.
     */
    public static void showDialog(Context activity, final IAgreemPermissionCallback permissionCallback) {

        TextView title = new TextView(activity);
        title.setText("权限申请说明");
        title.setPadding(CommonUtil.dip2px(activity, 10), CommonUtil.dip2px(activity, 15),
                CommonUtil.dip2px(activity, 10), CommonUtil.dip2px(activity, 10));
        title.setGravity(Gravity.CENTER);
        title.setTextColor(Color.BLACK);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setBackgroundColor(-1);
        title.setTextSize(23);

        TextView msg = new TextView(activity);
        // getMETADATA returns an empty string, not null, when the value is missing, so the empty
        // check covers that case.
        if (getMETADATA(activity, "CS_Permission_Dialog_Content") == null
                || getMETADATA(activity, "CS_Permission_Dialog_Content").equals("")) {
            msg.setText("我们将申请存储权限、读取电话状态(手机号/设备 IMSI/IMEI 号），读取手机设备标识等信息，目的是用于保证您的账号安全和存储游戏内容于本地，请您放心该权限不会监听、获取您的任何通话内容与信息。\n");
        } else {
            msg.setText(getMETADATA(activity, "CS_Permission_Dialog_Content"));
        }
        msg.setPadding(CommonUtil.dip2px(activity, 10), CommonUtil.dip2px(activity, 10),
                CommonUtil.dip2px(activity, 6), CommonUtil.dip2px(activity, 10));
        msg.setGravity(Gravity.LEFT);
        msg.setBackground(new ColorDrawable(-1));
        // -7829368 is 0xFF888888, an opaque grey; the -1 values are opaque white.
        msg.setTextColor(-7829368);
        msg.setTextSize(16);
        AlertDialog alertDialog = new AlertDialog.Builder(activity, ResourceUtil.getStyleId(activity, "PopupDialogStyle"))
                .setCustomTitle(title).setView(msg).
                        setPositiveButton("同意授权", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                permissionCallback.isAgreemPermission(true);
                            }
                        }).setNegativeButton("拒绝授权", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                permissionCallback.isAgreemPermission(false);
                            }
                        }).create();

        Window window = alertDialog.getWindow();
        if (window == null) {
            Log.e("tag", "window == null");
        }
        window.setType(WindowManager.LayoutParams.TYPE_APPLICATION);
        // AlertDialog creates its buttons only when shown, so the button styling below has to come
        // after show().
        alertDialog.show();

        // Width 0 with weight 1 on both buttons splits the row equally between them.
        ViewGroup.MarginLayoutParams mp1 = new ViewGroup.MarginLayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        mp1.setMargins(CommonUtil.dip2px(activity, 5), CommonUtil.dip2px(activity, 5), CommonUtil.dip2px(activity, 5), CommonUtil.dip2px(activity, 5));
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(mp1);
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(mp1);
        lp1.weight = 1;
        lp2.weight = 1;

        Button posBtn = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        Button negBtn = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        posBtn.setTextColor(Color.WHITE);
        negBtn.setTextColor(Color.WHITE);
        posBtn.setTextSize(15);
        negBtn.setTextSize(15);

        posBtn.setLayoutParams(lp1);
        negBtn.setLayoutParams(lp2);
        posBtn.setPadding(CommonUtil.dip2px(activity, 5), CommonUtil.dip2px(activity, 5), CommonUtil.dip2px(activity, 5), CommonUtil.dip2px(activity, 5));
        negBtn.setPadding(CommonUtil.dip2px(activity, 5), CommonUtil.dip2px(activity, 5), CommonUtil.dip2px(activity, 5), CommonUtil.dip2px(activity, 5));

        // 圆角大小
        int roundRadius = CommonUtil.dip2px(activity, 12);
        GradientDrawable gd = new GradientDrawable();
        GradientDrawable gd1 = new GradientDrawable();
        // Red background for the agree button and grey for refuse, both with the 12dp corner
        // radius.
        gd.setColor(Color.parseColor("#FF4444"));
        gd1.setColor(Color.parseColor("#FFA8A8A8"));
        gd.setCornerRadius(roundRadius);
        gd1.setCornerRadius(roundRadius);

        posBtn.setBackground(gd);
        negBtn.setBackground(gd1);

    }


    /**
     * Receives the explanation dialog's answer: true from the agree button, false from refuse.
     */
    public interface IAgreemPermissionCallback {
        public void isAgreemPermission(boolean isAgreemPermission);
    }


    /***
     * 添加一组需要申请的权限（仅 6.0 及以上）
     * @param groupPermission 权限组
     */
    public static void addPermissionGroup(String[] groupPermission) {
        // Below API 23 the group is dropped, because initPermission returns before scanning on
        // those versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            arrayList.add(groupPermission);
        }
    }
    /***
     * 检查权限权限是否授权
     * @param activity 需要检查权限的Activity
     * @param permission 要检查的权限，返回true 表示拥有该权限，返回false则表示没有该权限
     */
    public static boolean checkPermission(Activity activity, String permission) {

        int permissionCheck = ContextCompat.checkSelfPermission(activity, permission);
        return permissionCheck == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 申请权限，请求码为 1001
     *
     * @param activity 触发申请的Activity
     * @param pers     要申请的权限列表
     */
    public static void requestPermission(final Activity activity, String[] pers) {
        // 1001 is the only code for which onRequestPermissionsResult reports activation.
        ActivityCompat.requestPermissions(activity,
                pers,
                1001);
    }
    /**
     * 以指定的请求码申请权限
     *
     * @param activity 触发申请的Activity
     * @param pers     要申请的权限列表
     * @param requestCode 请求码
     */
    public static void requestPermissionCp(final Activity activity, String[] pers,int requestCode) {
        // Results with other codes still reach onRequestPermissionsResult, which then only updates
        // the preference and skips the activation report.
        ActivityCompat.requestPermissions(activity,
                pers,
                requestCode);
    }

    /**
     * 此接口用于处理申请权限后的回调，应该在Activity的onRequestPermissionsResult中被回调
     */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {


        // 开发者 可以选择关闭 权限申请，则 进入 游戏，一个弹窗 Dialog 都不发生 ，直接进入游戏
        if (!isOpenAccredit) {
            return;
        }
        // Marks the first request as done for any request code, so the next launch goes through
        // the server check.
        SharedPreferenceUtil.savePreference(activity, "isFirstRequestPerMission", false);

        writerAndAndroidID(activity);

        // The outcome is only logged; activation is reported whether or not the first permission
        // in the result was granted.
        if (requestCode == 1001) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.i("libMaster", "同意授权");
            } else {
                Log.i("libMaster", "不同意授权");
            }

            Log.i("libMaster", "请求授权完激活数据");
            if (!"9377".equals(mChannel)) {
                DataAnalysis.initActivation(activity, mChannel, false);
            }

            return;
        }

    }

    private static void writerAndAndroidID(Activity activity) {
    }

    /**
     * Shows a non-cancelable dialog naming the app and pointing to the installed-apps settings;
     * both buttons end the process with System.exit, the confirm button after starting that
     * settings screen. It needs mActivity to have been set by initPermission.
     */
    private static void openAppDetails() {
        Log.i("libMaster", "openAppDetails");
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        DevicesUtil util = new DevicesUtil();
        builder.setMessage("您需要通过设置，点击\" 已安装的游戏 \"-->选择\" " + util.getAppName(mActivity, mActivity.getPackageName()) + " \"-->开启权限进入游戏");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                Intent intent = new Intent("android.settings.MANAGE_APPLICATIONS_SETTINGS");    //做打开权限设置页面的跳转
                mActivity.startActivity(intent);
                System.exit(0);
            }
        });
        builder.setCancelable(false);
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                System.exit(0);
            }
        });


        // The dialog is built on the first call only and shown only when it is not already
        // visible.
        if (openAppDetDialog == null) {
            openAppDetDialog = builder.create();
        }
        if (openAppDetDialog != null && !openAppDetDialog.isShowing()) {
            openAppDetDialog.show();
        }
    }

    /**
     * 判断MIUI的方法
     */
    private static boolean isMIUI() {
        // Only an exact manufacturer match reads the system build.prop; a failure while reading it
        // gives false.
        String device = Build.MANUFACTURER;
        Log.i("libMaster", "isMIUI" + device);
        if (device.equals("Xiaomi")) {
            Properties prop = new Properties();
            try {
                prop.load(new FileInputStream(new File(Environment.getRootDirectory(), "build.prop")));
            } catch (Exception e) {
                e.printStackTrace();
                Log.i("libMaster",e.toString());
                return false;
            }
            // True when any of the three keys is present in the loaded properties.
            return prop.getProperty(KEY_MIUI_VERSION_CODE, null) != null
                    || prop.getProperty(KEY_MIUI_VERSION_NAME, null) != null
                    || prop.getProperty(KEY_MIUI_INTERNAL_STORAGE, null) != null;
        } else {
            return false;
        }
    }

    /***  *
     * 通过 AppOps 检查电话状态、存储读写是否被忽略，任一被忽略返回 false
     */

    private static boolean initMiuiPermission() {
        Log.i("libMaster", "initMiuiPermission");
        try {
            // Checks the three app ops in turn and returns false at the first one reported as
            // MODE_IGNORED; any other state, or an exception, gives true. Below API 19 each state
            // stays 0, which is MODE_ALLOWED.
            AppOpsManager appOpsManager = (AppOpsManager) mActivity.getSystemService(Context.APP_OPS_SERVICE);
            int state = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                state = appOpsManager.checkOp("android:read_phone_state",
                        Binder.getCallingUid(), mActivity.getPackageName());
            }
            if (state == AppOpsManager.MODE_IGNORED) {
                return false;
            }
            int state2 = 0;
            String R_EXTERNAL_STORAGE = "android:read_external_storage";
            String WR_EXTERNAL_STORAGE = "android:write_external_storage";
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                state2 = appOpsManager.checkOp(R_EXTERNAL_STORAGE, Binder.getCallingUid(), mActivity.getPackageName());
            }
            if (state2 == AppOpsManager.MODE_IGNORED) {
                return false;
            }
            int state3 = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                state3 = appOpsManager.checkOp(WR_EXTERNAL_STORAGE, Binder.getCallingUid(), mActivity.getPackageName());
            }
            if (state3 == AppOpsManager.MODE_IGNORED) {
                return false;
            }
        } catch (Exception e) {
            return true;
        }
        return true;
    }

    /**
     * 读取 Manifest 中的布尔型 meta-data，缺省为 true
     */
    public static boolean getMetaValue(Context context, String Key) {
        // Missing package info, missing meta-data and a missing key all read as true, so a flag
        // stays on unless the manifest sets it to false.
        ApplicationInfo sInfo = null;

        try {
            sInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
        }

        if (sInfo == null || sInfo.metaData == null) {
            return true;
        }

        Log.e("tag", "获取Manifest中的" + Key + "==" + sInfo.metaData.getBoolean(Key,true));

        return sInfo.metaData.getBoolean(Key,true);
    }

    /**
     * 获取自定义标识中 CS_Permission_Dialog_Content 信息表
     */
    public static String getMETADATA(Context context, String Key) {


        // Returns "" rather than null when package info or meta-data is absent or the key has no
        // string value, since getString falls back to the given default.
        ApplicationInfo sInfo = null;
        String value;

        try {
            sInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
        }

        if (sInfo == null || sInfo.metaData == null) {
            return "";
        }

        value = sInfo.metaData.getString(Key, "");

        Log.e("tag", "获取Manifest中的" + Key + "==" + value);

        return value;
    }
}

/*
 * Runs the SDK's startup runtime-permission flow and then starts activation reporting through
 * DataAnalysis.initActivation, which is skipped for channel "9377". initPermission or
 * initPermissionCallBack collects the permissions not yet granted from a static queue of groups.
 * It then consults manifest meta-data and a stored first-request flag, and either requests them at
 * once, shows an explanation dialog first, or asks CSPermissionlRequest whether to ask again. The
 * host Activity must forward its results to onRequestPermissionsResult, which records that a
 * request happened, reports to the optional listener and runs activation. All state is static, so
 * the channel, activity, listener and scan cursor are shared across calls.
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
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cs.master.callback.CSMasterPermissionCallBack;
import com.cs.csgamesdk.util.CommonUtil;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Properties;
import com.cs.csgamesdk.util.ResourceUtil;
import com.cs.csgamesdk.util.SharedPreferenceUtil;

public class CSPermissionUtil {
    /**
     * Optional listener set by initPermissionCallBack; every path that reports to it sets it back
     * to null right after, so one setup produces at most one report.
     */
    public static   CSMasterPermissionCallBack cspermissionCallBack;
    /**
     * mChannel and mActivity are saved by the init methods after the switch check and read later
     * by onRequestPermissionsResult and openAppDetails, which get no channel argument.
     */
    private static String mChannel;
    private static Activity mActivity;
    /**
     * Permission groups to scan; groups are only ever appended, and index/seconds record how far
     * the scan has got.
     */
    private static ArrayList<String[]> arrayList = new ArrayList<String[]>();
    private static boolean inited = false;
    /**
     * Scan cursor: index is the current group in arrayList and seconds the position inside it;
     * both persist between calls.
     */
    private static int index = 0, seconds = 0;
    private static AlertDialog openAppDetDialog = null;
    /**
     * Global switch read by both init methods and the result handler; when false, nothing is
     * requested and the init methods only start activation.
     */
    public static boolean isOpenAccredit = true;//true:开启权限 false:关闭权限

    static{
        if(cspermissionCallBack == null){
            if(!"oppo".equals(mChannel)){
                arrayList.add(CSPermissionGroup.STORAGE);
                arrayList.add(CSPermissionGroup.PHONE);
            }
            inited = true;
        }
    }
    /**
     * Request code passed by requestPermission and matched in onRequestPermissionsResult.
     */
    private static int CSRequestCode = 1001;

    /**
     * Variant without a listener: clearing cspermissionCallBack keeps a listener left by an
     * earlier initPermissionCallBack call from being told about this run's result.
     */
    public static void initPermission(Activity activity, String channel) {
        cspermissionCallBack =null;//作为防御return
        //启用动态权限申请
        if(!isOpenAccredit){//false:权限关闭
            // With the switch off, mChannel and mActivity keep whatever an earlier call stored and
            // no permission is requested.
            Log.i("libMaster", "initPermission 请求初始化激活数据 not open accredit");
            if(!"9377".equals(channel)){
                // mChannel is assigned only after this branch, so the argument is passed
                // directly.
                DataAnalysis.initActivation(activity, channel, false);
            }
            return;
        }

        // Stored for the result handler and openAppDetails, which run later without these
        // arguments.
        mChannel = channel;
        mActivity = activity;

        /**
         * android 6.0以下直接返回
         */
        if (Build.VERSION.SDK_INT < 23) {
            Log.i("libMaster", "initPermission 请求初始化激活数据 < 23");
            if(!"9377".equals(channel)){
                DataAnalysis.initActivation(activity, mChannel, false);
            }
            return;
        }

        // Collects the queued permissions that are not granted. The scan resumes at the
        // index/seconds cursor and advances it past every entry visited, so each queued permission
        // is checked in only one call: with two groups of two, the cursor moves 0/1, 1/0, 1/1,
        // 2/0, and a second call scans nothing unless addPermissionGroup queued more.
        ArrayList<String> array = new ArrayList<String>();

        for (int i = index; i < arrayList.size(); i++) {
            String[] str = arrayList.get(i);
            for (int s1 = seconds; s1 < str.length; s1++) {
                seconds++;
                if (seconds >= str.length) {
                    index++;
                    seconds = 0;
                }
                if ( ! checkPermission(activity, str[s1])) {
                    array.add(str[s1]);
                }
            }
        }

        // Copies the list into the String array that ActivityCompat.requestPermissions takes; the
        // anonymous callback below captures it.
        String[] pers = new String[array.toArray().length];
        for (int i = 0; i < array.toArray().length; i++) {
            pers[i] = array.get(i);
        }
        // CS_Permission defaults to true, so only an explicit false in the manifest skips all
        // requests; the scan has already moved the cursor past these permissions, so a later call
        // will not check them again.
        if(!getMetaValue(activity,"CS_Permission",true)){
            Log.i("libMaster", "initPermission 该渠道不需要申请任何权限 CS_Permission == false");
            if(!"9377".equals(channel)){
                DataAnalysis.initActivation(activity, mChannel, false);
            }
            return;
        }
        if (pers.length > 0) {
            //获取杀进程后是否拒绝了权限申请
            boolean isFirstRequestPerMission = (boolean) SharedPreferenceUtil.getPreference(activity,"isFirstRequestPerMission",true);

            //首次申请权限
            if (isFirstRequestPerMission) {
                Log.e("getPermission","initPermission 首次向玩家申请");
                isRequestPermission(activity,pers);
            }

            //非首次申请权限
            if (!isFirstRequestPerMission) {
                Log.e("getPermission","initPermission 非首次向玩家申请");
                // For a player who has already been asked once, CSPermissionlRequest decides
                // through the callback whether the request is shown again.
                CSPermissionlRequest.getPermission(activity,new CSPermissionlRequest.IPermissionCallback() {
                    @Override
                    public void isOpenPermission(boolean isCanOpenPermission) {
                        if(isCanOpenPermission){
                            Log.e("getPermission","initPermission 玩家首次拒绝权限后，重新进入游戏，服务器要求向玩家再申请权限弹窗");
                            isRequestPermission(activity,pers);
                        }else{
                            Log.e("getPermission","initPermission 玩家首次拒绝权限后，重新进入游戏，服务器不要求向玩家再申请权限弹窗");
                        }
                    }
                });
            }
        }else{
            // Nothing is missing, so brearcatinited is marked and activation runs at once, since
            // no system result will arrive.
            AppPreference appPreference = AppPreference.getInstance(activity);
            appPreference.putBoolean("brearcatinited", true);

            Log.i("libMaster", "initPermission 请求初始化激活数据 > 23");
            if(!"9377".equals(channel)){
                DataAnalysis.initActivation(activity, mChannel,false);
            }
        }
    }


    /**
     * Same flow as initPermission, but every exit that sends no system request reports false to
     * listenerCallback and then drops it; when a request is sent, the report comes later from
     * onRequestPermissionsResult (true) or from a declined explanation dialog (false).
     */
    public static void initPermissionCallBack(Activity activity, String channel, CSMasterPermissionCallBack listenerCallback) {
        cspermissionCallBack = listenerCallback;
        //启用动态权限申请
        if(!isOpenAccredit){//false:权限关闭
            Log.i("libMaster", "initPermissionCallBack 请求初始化激活数据 not open accredit");
            if(!"9377".equals(channel)){
                DataAnalysis.initActivation(activity, channel,false);
            }
            // The listener is told before mChannel and mActivity are stored, and is dropped so
            // later results cannot reach it.
            cspermissionCallBack.requestPerMissionConfig(false);
            cspermissionCallBack =null;//作为防御return
            return;
        }

        mChannel = channel;
        mActivity = activity;

        /**
         * android 6.0以下直接返回
         */
        if (Build.VERSION.SDK_INT < 23) {
            Log.i("libMaster", "initPermissionCallBack 请求初始化激活数据 < 23");
            if(!"9377".equals(channel)){
                DataAnalysis.initActivation(activity, mChannel,false);
            }
            cspermissionCallBack.requestPerMissionConfig(false);
            cspermissionCallBack =null;//作为防御return
            return;
        }

        ArrayList<String> array = new ArrayList<String>();

        // Same resumable scan as in initPermission; both methods share the index/seconds cursor,
        // so whichever runs first consumes the queued groups.
        for (int i = index; i < arrayList.size(); i++) {
            String[] str = arrayList.get(i);
            for (int s1 = seconds; s1 < str.length; s1++) {
                seconds++;
                if (seconds >= str.length) {
                    index++;
                    seconds = 0;
                }
                if ( ! checkPermission(activity, str[s1])) {
                    array.add(str[s1]);
                }
            }
        }

        String[] pers = new String[array.toArray().length];
        for (int i = 0; i < array.toArray().length; i++) {
            pers[i] = array.get(i);
        }
        if(!getMetaValue(activity,"CS_Permission",true)){
            Log.i("libMaster", "initPermissionCallBack 该渠道不需要申请任何权限 CS_Permission == false");
            if(!"9377".equals(channel)){
                DataAnalysis.initActivation(activity, mChannel, false);
            }
            cspermissionCallBack.requestPerMissionConfig(false);
            cspermissionCallBack =null;//作为防御return
            return;
        }
        if (pers.length > 0) {
            //获取杀进程后是否拒绝了权限申请
            boolean isFirstRequestPerMission = (boolean) SharedPreferenceUtil.getPreference(activity,"isFirstRequestPerMission",true);

            //首次申请权限
            if (isFirstRequestPerMission) {
                Log.e("getPermission","initPermissionCallBack 首次向玩家申请");
                isRequestPermission(activity,pers);
            }

            //非首次申请权限
            if (!isFirstRequestPerMission) {
                Log.e("getPermission","initPermissionCallBack 非首次向玩家申请");
                CSPermissionlRequest.getPermission(activity,new CSPermissionlRequest.IPermissionCallback() {
                    @Override
                    public void isOpenPermission(boolean isCanOpenPermission) {
                        // The listener stays pending while the server answer is awaited; only a
                        // negative answer reports here, a positive one leads to a request whose
                        // result reaches onRequestPermissionsResult.
                        if(isCanOpenPermission){
                            Log.e("getPermission","initPermissionCallBack 玩家首次拒绝权限后，重新进入游戏，服务器要求向玩家再申请权限弹窗");
                            isRequestPermission(activity,pers);
                        }else{
                            Log.e("getPermission","initPermissionCallBack 玩家首次拒绝权限后，重新进入游戏，服务器不要求向玩家再申请权限弹窗");
                            cspermissionCallBack.requestPerMissionConfig(false);
                            cspermissionCallBack =null;//作为防御return
                        }
                    }
                });
            }
        }else{
            AppPreference appPreference = AppPreference.getInstance(activity);
            appPreference.putBoolean("brearcatinited", true);

            Log.i("libMaster", "initPermissionCallBack 请求初始化激活数据 > 23");
            if(!"9377".equals(channel)){
                DataAnalysis.initActivation(activity, mChannel,false);
            }
            cspermissionCallBack.requestPerMissionConfig(false);
            cspermissionCallBack =null;//作为防御return
        }
    }

    /**
     * Sends the system request either directly or after the player accepts the explanation dialog;
     * CS_Close_Permission_Dialog defaults to true, so the dialog appears only when the manifest
     * sets it to false.
     */
    private static void isRequestPermission(final Activity activity,final String[] pers) {
        if (getMetaValue(activity, "CS_Close_Permission_Dialog",true)) {
            //直接调用权限弹框
            Log.e("getPermission","是否关闭权限申请说明弹窗 CS_Close_Permission_Dialog: true");
            requestPermission(activity,pers);
        }else{
            Log.e("getPermission","是否关闭权限申请说明弹窗 CS_Close_Permission_Dialog: false");
            //展示权限申请说明
            showDialog(activity, new IAgreemPermissionCallback() {
                @Override
                public void isAgreemPermission(boolean isAgreem) {
                    if(isAgreem){
                        Log.e("getPermission","玩家同意权限申请说明弹窗 : true");
                        requestPermission(activity,pers);
                    }else{
                        // Declining counts as having been asked: the stored flag turns false, so
                        // the next launch goes through the CSPermissionlRequest check instead of
                        // asking straight away.
                        Log.e("getPermission","玩家拒绝权限申请说明弹窗 : false");
                        if(cspermissionCallBack!=null){
                            cspermissionCallBack.requestPerMissionConfig(false);
                            cspermissionCallBack =null;//作为防御return
                        }
                        SharedPreferenceUtil.savePreference(activity,"isFirstRequestPerMission",false);
                    }
                }
            });

        }

    }



    public interface PermissionOnListenerCallback{
        void isAgreemPermission(boolean isAgreem);
    }



    /**
     * Receives the player's choice from showDialog: true for the agree button, false for the
     * decline button.
     */
    public interface IAgreemPermissionCallback{
        void isAgreemPermission(boolean isAgreem);
    }
    /**
     * Builds and shows the explanation dialog with a custom title, a message and two buttons, each
     * passing the choice to permissionCallback; the buttons are styled after show().
     */
    public static void showDialog(Context activity, final IAgreemPermissionCallback permissionCallback) {

        TextView title = new TextView(activity);
        title.setText("权限申请说明");
        title.setPadding(CommonUtil.dip2px(activity,10), CommonUtil.dip2px(activity,15), CommonUtil.dip2px(activity,10),  CommonUtil.dip2px(activity,10));
        title.setGravity(Gravity.CENTER);
        title.setTextColor(Color.BLACK);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setBackgroundColor(Color.WHITE);
        title.setTextSize(23);

        TextView msg = new TextView(activity);
        // getMETADATA returns an empty string rather than null when the key is missing, so this
        // check picks between the manifest text and the built-in text.
        if(getMETADATA(activity,"CS_Permission_Dialog_Content") !=null && !getMETADATA(activity,"CS_Permission_Dialog_Content").equals("")){//检测是否为空
            msg.setText(getMETADATA(activity,"CS_Permission_Dialog_Content"));
        }else{
            msg.setText("我们将申请存储权限、读取电话状态(手机号/设备 IMSI/IMEI 号），读取手机设备标识等信息，目的是用于保证您的账号安全和存储游戏内容于本地，请您放心该权限不会监听、获取您的任何通话内容与信息。\n");
        }

        msg.setPadding(CommonUtil.dip2px(activity,10), CommonUtil.dip2px(activity,10), CommonUtil.dip2px(activity,6), CommonUtil.dip2px(activity,10));
        msg.setGravity(Gravity.LEFT);
        msg.setBackground(new ColorDrawable(Color.WHITE));
        msg.setTextColor(Color.GRAY);
        msg.setTextSize(16);

        AlertDialog dialog = new AlertDialog.Builder(activity, ResourceUtil.getStyleId(activity,"PopupDialogStyle")).setCustomTitle(title).setView(msg).setPositiveButton("同意授权", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                permissionCallback.isAgreemPermission(true);
            }
        }).setNegativeButton("拒绝授权", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                permissionCallback.isAgreemPermission(false);
            }
        })
        .create();

        // AlertDialog.getButton returns null until the dialog has been shown, so show() must come
        // before the button styling below.
        dialog.show();
        // Back presses and outside taps cannot dismiss it, so the player leaves only through one
        // of the two buttons, each of which calls the callback.
        dialog.setCancelable(false);
       // 设置按钮位置
        ViewGroup.MarginLayoutParams mp1;
        // Width 0 with weight 1 on both buttons splits the button row evenly between them, each
        // keeping 5dp margins.
        mp1 = new ViewGroup.MarginLayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        mp1.setMargins(CommonUtil.dip2px(activity, 5), CommonUtil.dip2px(activity, 5), CommonUtil.dip2px(activity, 5), CommonUtil.dip2px(activity, 5));

        // 控制位置
        LinearLayout.LayoutParams lp1, lp2; // 左按钮和右按钮需要单独设置
        lp1 = new LinearLayout.LayoutParams(mp1);
        lp2 = new LinearLayout.LayoutParams(mp1);

        lp1.weight = 1; // 设置比例，关键语句
        lp2.weight = 1; // 设置比例，关键语句

        final Button posBtn = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        final Button negBtn = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        posBtn.setTextColor(Color.WHITE);
        negBtn.setTextColor(Color.WHITE);
        posBtn.setTextSize(15);
        negBtn.setTextSize(15);
        posBtn.setLayoutParams(lp1);
        negBtn.setLayoutParams(lp2);
        posBtn.setPadding(CommonUtil.dip2px(activity, 5), CommonUtil.dip2px(activity, 5), CommonUtil.dip2px(activity, 5), CommonUtil.dip2px(activity, 5));
        negBtn.setPadding(CommonUtil.dip2px(activity, 5), CommonUtil.dip2px(activity, 5), CommonUtil.dip2px(activity, 5), CommonUtil.dip2px(activity, 5));

        //修改按钮背景
        int roundRadius = CommonUtil.dip2px(activity,12);// 12dp 圆角半径
        int fillColor = Color.parseColor("#FF4444");//内部填充颜色
        GradientDrawable gd = new GradientDrawable();//创建drawable
        GradientDrawable gd1 = new GradientDrawable();//创建drawable

        gd.setColor(fillColor);
        gd1.setColor(Color.parseColor("#FFA8A8A8"));
        gd.setCornerRadius(roundRadius);
        gd1.setCornerRadius(roundRadius);
        posBtn.setBackground(gd);
        negBtn.setBackground(gd1);
    }

    private static void writerAndAndroidID(Activity activity) {
    }

    /**
     * 添加申请的权限
     * @param groupPermission
     */
    public static void addPermissionGroup(String[] groupPermission){
        // Queues another group for the next init call; below API 23 nothing is queued, as the init
        // methods return before scanning there.
        if (Build.VERSION.SDK_INT >= 23){
            arrayList.add(groupPermission);
        }
    }

    /**
     * True only when the permission is currently granted; the scan requests every entry for which
     * this is false.
     */
    public static boolean checkPermission(Activity activity, String permission) {
        /**
         * 检测是否有某个权限
         */
        int permissionCheck = ContextCompat.checkSelfPermission(activity, permission);
        return permissionCheck == PackageManager.PERMISSION_GRANTED ? true : false;
    }

    /**
     * The fixed CSRequestCode is what lets onRequestPermissionsResult recognise the result as this
     * class's request.
     */
    public static void requestPermission(Activity activity, String[] permissions) {
        /**
         * 请求权限
         * CSRequestCode:权限号
         */
        ActivityCompat.requestPermissions(activity, permissions, CSRequestCode);
    }

    /**
     * Caller-chosen request code; unless it equals 1001, onRequestPermissionsResult logs the
     * result and then ignores it.
     */
    public static void requestPermissionCp(Activity activity, String[] permissions, int requestCode) {
        /**
         * 请求权限
         * requestCode:请求码
         */
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /**
     * 请求权限回调
     * <p/>
     * 此处无论是否同意授权，都会初始化激活数据
     *
     * @param requestCode
     * @param permissions
     * @param paramArrayOfInt
     */

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String permissions[], int[] paramArrayOfInt) {
        // Expects the results the host Activity receives. The logging loop indexes both arrays up
        // to permissions.length, so it relies on one grant result per permission.
        LogUtil.d("requestCode(" + CSRequestCode + ") = " + requestCode);
        for (int i = 0; i < permissions.length; i++) {
            LogUtil.d("permissions[" + i + "]:" + permissions[i] + " grantResults[" + i + "]:" + paramArrayOfInt[i]);
        }

        //权限关闭
        if(!isOpenAccredit){//false:权限关闭
            return;
        }

        /**
         * android 6.0以下直接返回
         */
        if (Build.VERSION.SDK_INT < 23) {
            return;
        }

        // Only results with code 1001 continue; other codes stop here without touching the stored
        // flag or the listener.
        if (requestCode != CSRequestCode) {
            return;
        }
        //保存用户同意或拒绝授权后的回调
        SharedPreferenceUtil.savePreference(activity,"isFirstRequestPerMission",false);

        // The stored flag was cleared just before, whatever the player chose; true tells the
        // listener the request has finished, not that anything was granted.
        if(cspermissionCallBack != null){//给cp接入方提供的回调
            cspermissionCallBack.requestPerMissionConfig(true);
            cspermissionCallBack =null;//作为防御return
        }
        writerAndAndroidID(activity);

        if (requestCode == CSRequestCode) {
            // Grant or denial is judged from the first result only; activation runs either way,
            // using the channel saved by the last init call.
            if (paramArrayOfInt.length > 0 && paramArrayOfInt[0] == PackageManager.PERMISSION_GRANTED){
                Log.i("libMaster", "同意授权");
            }else{
                Log.i("libMaster", "不同意授权");
            }
            Log.i("libMaster", "请求授权完激活数据");
            if(!"9377".equals(mChannel)){
                DataAnalysis.initActivation(activity, mChannel,false);
            }
        }

    }

    /**
     * Shows a blocking dialog that points the player to the system app list; both buttons end the
     * process with System.exit, the positive one after launching the settings screen. Needs
     * mActivity from an init call that got past the switch check.
     */
    private static void openAppDetails() {
        Log.i("libMaster", "openAppDetails");
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        DevicesUtil deviesUtility = new DevicesUtil();
        builder.setMessage(
                "您需要通过设置，点击\" 已安装的游戏 \"-->选择\" "+
                        deviesUtility.getAppName(mActivity, mActivity.getPackageName())+
                        " \"-->开启权限进入游戏"
        );
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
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
        // The dialog is created once and cached, so its message keeps the app name read on the
        // first call; it is shown again only if not already visible.
        if (openAppDetDialog == null) {
            openAppDetDialog = builder.create();
        }
        if (openAppDetDialog != null) {
            if (!openAppDetDialog.isShowing()) {
                openAppDetDialog.show();
            }
        }
    }

    // 通过 build.prop 判断是否为 MIUI 系统
    private static boolean isMIUI() {
        // Compares the manufacturer case-sensitively with "Xiaomi", then reads build.prop from the
        // system root directory; a read failure counts as not MIUI, and any one of the three MIUI
        // keys being present counts as MIUI.
        String manufacturer =  Build.MANUFACTURER;
        Log.i("libMaster", "isMIUI" + manufacturer);
        if ("Xiaomi".equals(manufacturer)) {
            Properties properties = new Properties();
            FileInputStream fileInputStream = null;
            try {
                fileInputStream = new FileInputStream(new File(Environment.getRootDirectory(),"build.prop"));
                properties.load(fileInputStream);
            } catch (Exception e) {
                e.printStackTrace();
                Log.i("libMaster", e.toString());
                return false;
            }
            return properties.getProperty(KEY_MIUI_VERSION_CODE,null) != null
                    || properties.getProperty(KEY_MIUI_VERSION_NAME,null) != null
                    || properties.getProperty(KEY_MIUI_INTERNAL_STORAGE,null) != null;
        } else{
            return false;
        }
    }

    private static final String KEY_MIUI_VERSION_CODE = "ro.miui.ui.version.code";
    private static final String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";
    private static final String KEY_MIUI_INTERNAL_STORAGE = "ro.miui.internal.storage";

    /**
     * Checks through AppOpsManager whether reading phone state, reading storage or writing storage
     * is set to MODE_IGNORED for this app, returning false on the first such op; other modes count
     * as allowed, and an exception returns true.
     */
    private static boolean initMiuiPermission(){
        Log.i("libMaster", "initMiuiPermission");
        try {
            // Binder.getCallingUid() yields this process's own uid when no incoming binder call is
            // being handled, so the ops are checked for this app.
            AppOpsManager appOpsManager = (AppOpsManager) mActivity.getSystemService(Context.APP_OPS_SERVICE);
            // Below KITKAT the checks are skipped, so those devices pass.
            int resultPhoneState = AppOpsManager.MODE_ALLOWED;
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT)
                resultPhoneState = appOpsManager.checkOp("android:read_phone_state", Binder.getCallingUid(), mActivity.getPackageName());
            if (resultPhoneState == AppOpsManager.MODE_IGNORED) {
                return false;
            }
            int resultSD = AppOpsManager.MODE_ALLOWED;
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT)
                resultSD = appOpsManager.checkOp("android:read_external_storage", Binder.getCallingUid(), mActivity.getPackageName());
            if (resultSD == AppOpsManager.MODE_IGNORED) {
                return false;
            }
            int result = AppOpsManager.MODE_ALLOWED;
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT)
                result = appOpsManager.checkOp("android:write_external_storage", Binder.getCallingUid(), mActivity.getPackageName());
            if (result == AppOpsManager.MODE_IGNORED) {
                return false;
            }
            return true;
        }catch(Exception ex){
            return true;
        }
    }

    /**
     * Reads a boolean meta-data entry from the manifest; the default comes back when the package
     * info or its meta-data bundle is unavailable, when the key is absent, or when the value is
     * not a boolean.
     */
    public static boolean getMetaValue(Context context, String Key,boolean boolenDefualt) {
        ApplicationInfo info = null;
        try {
            info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
        }
        if (info == null || info.metaData == null) {
            return boolenDefualt;
        } else {
            Log.e("tag","获取Manifest中的"+Key+"=="+info.metaData.getBoolean(Key,boolenDefualt));
            return info.metaData.getBoolean(Key,boolenDefualt);
        }
    }

    /**
     * String counterpart that returns an empty string when there is no meta-data or the key is
     * missing or not stored as a string, so callers need only an emptiness check.
     */
    public static String getMETADATA(Context context,String Key){
        ApplicationInfo info = null;
        try {
            info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {

        }
        if (info == null || info.metaData == null) {
            return "";
        } else {
            String defalutStr = "";
            String returnStr = info.metaData.getString(Key,defalutStr);
            Log.e("tag","获取Manifest中的"+Key+"=="+returnStr);
            return returnStr;
        }
    }

}

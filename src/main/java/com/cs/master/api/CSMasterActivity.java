/*
 * Runs a branded splash screen that an abstract activity hands off to subclasses, with an optional
 * privacy-agreement gate in between. onCreate goes fullscreen, calls the onSplashBefore hook, and
 * checks that both splash resources exist. It waits two seconds, fetches the protocol texts, and
 * either shows CSGuideAgreeDialog or goes straight to onSplashFinish. The login field is shared by
 * the dialog flow, onSplashFinish, finish and onDestroy, and each of these dismisses and clears
 * it. Static helpers read guide and splash switches from manifest meta-data or the properties
 * config.
 */
package com.cs.master.api;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.cs.master.entity.CSMasterSDKConfigInfo;
import com.cs.master.utils.CSPermissionUtil;
import com.cs.master.utils.CSProtocolRequest;
import com.cs.master.utils.ConfigUtil;
import com.cs.csgamesdk.util.SharedPreferenceUtil;
import com.cs.master.widget.agreementView.CSGuideAgreeDialog;

public abstract class CSMasterActivity extends CSMasterBaseActivity {
    /**
     * Agreement dialog, created lazily in the protocol callback and reused if it already exists;
     * null whenever no dialog is pending.
     */
    private CSGuideAgreeDialog login;
    private String channelName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Window features must be requested before any content is added, so this comes ahead of
        // super.onCreate.
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        onSplashBefore(this, savedInstanceState);
        // Resources are looked up by name at runtime. getIdentifier returns 0 when a name is
        // absent, and a missing layout or drawable skips the splash entirely.
        int view_id = this.getResources().getIdentifier(
                "csmaster_splash_9377","layout", getPackageName());
        int view_id_land = this.getResources().getIdentifier(
                "bg_master_splash_land","drawable", getPackageName());
        if (view_id == 0 || view_id_land == 0) {
            onSplashFinish();
            return;
        }

        // Stored agreement flag, read once here. It defaults to false, so a fresh install is
        // treated as not yet agreed.
        Boolean isGameArgree =(Boolean) SharedPreferenceUtil.getPreference(this,"cs_is_game_argree",false);  //用来判断用户是否已同意协议
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //获取协议
                CSProtocolRequest.getPrivacy(CSMasterActivity.this,new CSProtocolRequest.IPrivacyCallback() {
                    @Override
                    public void protocol(boolean isOpenProtocol, String user, String privacy, String child) {
                        //判断是否已同意协议 判断协议开关是否open
                        Log.e("tag","isGameArgree:"+String.valueOf(isGameArgree)+" isOpenProtocol:"+isOpenProtocol+" user:"+user+" privacy:"+privacy+" child:"+child);
                        // The callback may arrive after the two-second delay and a network round
                        // trip, so the activity may already be going away; nothing is shown in
                        // that case.
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        // The dialog appears only when the server has the protocol switched on and
                        // the user has not agreed before; every other combination proceeds
                        // directly.
                        if (isOpenProtocol&&!isGameArgree)
                        {
                            if (login == null) {
                                login = new CSGuideAgreeDialog(CSMasterActivity.this,user,privacy,child);
                            }
                            login.show();
                            // The window size and gravity are applied after show(), making the
                            // dialog a centered wrap-content box.
                            Window window = login.getWindow();
                            WindowManager.LayoutParams params = window.getAttributes();
                            params.gravity = Gravity.CENTER;
                            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
                            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                            window.setAttributes(params);

                            login.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    // Dismissing without agreeing still finishes the splash, but
                                    // the flag is not saved, so the dialog returns on the next
                                    // launch.
                                    if (((CSGuideAgreeDialog) dialog).isAgreed()) {
                                        SharedPreferenceUtil.savePreference(CSMasterActivity.this,"cs_is_game_argree",true);
                                    }
                                        onSplashFinish();
                                }
                            });
                        }else {
                            onSplashFinish();
                        }
                    }
                });
            }
        }, 2000);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results are forwarded to CSPermissionUtil. Each permission is then logged with its grant
        // code, indexing grantResults in parallel with permissions.
        CSPermissionUtil.onRequestPermissionsResult(this, requestCode,
                permissions, grantResults);
        Log.e("onRequestPermissions0", "requestCode:" + permissions.length);
        for (int i = 0; i < permissions.length; i++) {
            Log.e("onReq", permissions[i] + "  " + grantResults[i]);

        }
    }

    @Override
    public void onSplashFinish() {

        // Base behaviour only tears down the dialog. It is reached from the dismiss listener too,
        // where the dialog is already dismissed; clearing login lets it be rebuilt later.
        if (login != null) {
            login.dismiss();
            login = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog window from outliving the activity.
        if (login != null) {
            login.dismiss();
            login = null;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Same cleanup as onDestroy, so a dialog is closed as soon as the activity finishes.
        if (login != null) {
            login.dismiss();
            login = null;
        }
    }

    /**
     * 应用Manifest中的meta metaData
     *
     * @param context
     * @return
     */
    public static boolean getAppGuideforManiFest(Context context) {
        ApplicationInfo appInfo = null;
        try {
            appInfo = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
        }
        // A failed package lookup or absent meta-data yields false, whereas a present bundle
        // without the key yields true.
        if (appInfo == null || appInfo.metaData == null)
            return false;
        Log.e("tag", "获取Manifest中的CS_NEED_GUIDE==" + appInfo.metaData.getBoolean("CS_NEED_GUIDE",true));
        return appInfo.metaData.getBoolean("CS_NEED_GUIDE",true);
    }

    /**
     * properties获取引导页是否关闭
     *
     * @param context
     * @return
     */
    public static boolean getAppGuideForProperties(Context context) {
        String[] keys = {
                "need_guide"};

        // Only the need_guide key is requested. The result is true for any stored value except
        // "1"; for example, "1" gives false and "0" gives true.
        CSMasterSDKConfigInfo configInfo = ConfigUtil.loadConfig(context, keys);

        boolean value = !((String) configInfo.getSdkConfigMap().get(keys[0])).equals("1");
        return value;
    }

    /**
     * 应用Manifest中的meta metaData
     *
     * @param context
     * @return
     */
    public static boolean getCloseSplashforManiFest(Context context) {
        ApplicationInfo appInfo = null;
        try {
            appInfo = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
        }
        // Here both a failed lookup and a missing key give false, so the splash stays on unless
        // CS_Close_Splash is explicitly true.
        if (appInfo == null || appInfo.metaData == null)
            return false;
        Log.e("tag", "获取Manifest中的CS_Close_Splash==" + appInfo.metaData.getBoolean("CS_Close_Splash",false));
        return appInfo.metaData.getBoolean("CS_Close_Splash",false);
    }


    private ImageView imageView;

}

/*
 * Builds a modal test menu that lets an integrator check an SDK setup from inside the running
 * game. The constructor stacks four text rows, separated by one-pixel gray rules, in a white
 * vertical layout, and attaches a click handler to each row. Every handler first dismisses this
 * menu and then acts. Two rows open a second, scrollable report dialog: one lists whether assets,
 * resources, manifest entries and recorded SDK calls are in place, and the other lists saved role
 * submissions. The other two rows hand off to the SDK singleton's account-switch and quit flows.
 * Both report rows put their text into one shared ScrollView field.
 */
package com.lib.csmaster.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.master.callback.CSMasterQuitCallBack;
import com.cs.master.entity.CSMasterConfig;
import com.cs.master.entity.user.CSMasterGotUserInfo;
import com.cs.master.utils.ConfigUtil;
import com.cs.master.utils.UpdateService;
import androidx.core.content.FileProvider;
import com.lib.csmaster.sdk.CSMasterApplication;
import com.lib.csmaster.sdk.CSMasterSDK;

/**
 * 自定义测试框弹框
 */
public class TestDialog extends AlertDialog {

    /**
     * Kept from the constructor so that the row factories, the click handlers and the report
     * dialogs all build views and read resources, preferences and the manifest against the same
     * Context.
     */
    private Context context;
    /**
     * One params object shared by all four menu rows: full width, with a fixed height of 45dp
     * converted to pixels through DisplayUtil.dip2px.
     */
    private ViewGroup.LayoutParams vgParams;
    private LinearLayout.LayoutParams llParams;
    /**
     * A single ScrollView created once per menu and reused as the content view of whichever report
     * dialog is opened; each report adds its own new TextView to it.
     */
    private ScrollView scrollView;
    /**
     * The four clickable menu rows. They are fields because staticCheckFun and roleInfoRecord
     * attach their listeners to staticCheck and testRecord after the constructor has created them.
     */
    private TextView staticCheck, testRecord, switchUser,exit;
    public String Tag = "acmetestSDK";
    /**
     * Color ints resolved from the platform color resources in the constructor. They must be set
     * before createTextView and createView run, because those methods read them; left unset they
     * would be 0, which is fully transparent.
     */
    private int white;
    private int black;
    private int gray;

    /**
     * Private, so instances come only from createDialog. The info argument is accepted but not
     * read by any code shown here.
     */
    private TestDialog(final Context context, final CSMasterGotUserInfo info) {
        super(context);
        this.context = context;
        // The height is in pixels after conversion, so the rows keep the same physical 45dp height
        // on screens of different density.
        vgParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,DisplayUtil.dip2px(context, 45));
        llParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        scrollView = new ScrollView(context);
        // getColor(int) on Resources is deprecated on newer API levels but still returns the
        // packed ARGB int that setTextColor and setBackgroundColor take.
        black = context.getResources().getColor(android.R.color.black);
        gray = context.getResources().getColor(android.R.color.darker_gray);
        white = context.getResources().getColor(android.R.color.white);

        //涵盖所有内容
        LinearLayout llShow = new LinearLayout(context);
        // The layout is vertical, so the children appear top to bottom in the order of the addView
        // calls further down.
        llShow.setOrientation(LinearLayout.VERTICAL);
        llShow.setBackgroundColor(white);
        llShow.setLayoutParams(llParams);

        //常规检测
        staticCheck = createTextView();
        staticCheck.setText("SDK常规接入检测");
        // Called right after staticCheck exists and its text is set. The resource checks inside
        // run now, at construction, not when the row is clicked.
        staticCheckFun();

        //角色信息记录
        testRecord = createTextView();
        testRecord.setText("角色信息提交记录");
        // Like staticCheckFun, this only attaches a click listener; the saved records are read
        // when the row is tapped.
        roleInfoRecord(context);

        //切换账号
        switchUser = createTextView();
        switchUser.setText("切换账号");
        // The menu is closed first. If the SDK already holds a switch-account callback, it is
        // registered again through setFloatViewSwitchAccountListener with that same callback;
        // otherwise a long toast tells the integrator to call that interface.
        switchUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss() comes before the SDK call so the menu is already closed whatever UI
                // the switch flow brings up.
                dismiss();
                // The null check keeps a null callback out of the listener call and turns that
                // case into the toast instead.
                if (CSMasterSDK.getInstance().switchCallback != null) {
                    CSMasterSDK.getInstance().setFloatViewSwitchAccountListener(context, CSMasterSDK.getInstance().switchCallback);
                } else {
                    Toast.makeText(context, "请调用setFloatViewSwitchAccountListener接口", Toast.LENGTH_LONG).show();
                }
            }
        });
        //退出游戏
        exit = createTextView();
        exit.setText("退出游戏");
        // Quitting is allowed only when the platform supplies its own quit UI. Otherwise a toast
        // says the game's own quit UI must be used, and nothing further happens.
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // When hadPlatformQuitUI() is true, quit() shows the platform's UI and reports the
                // player's choice through the callback below.
                if (CSMasterSDK.getInstance().hadPlatformQuitUI()) {
                    CSMasterSDK.getInstance().quit(context, new CSMasterQuitCallBack() {
                        @Override
                        public void quit() {
                            // The SDK is torn down before the process ends, so it gets its destroy
                            // call while the app is still alive.
                            CSMasterSDK.getInstance().destroySDK(context);
                            // Ends the whole JVM process at once with status 0, so nothing after
                            // this line in the handler runs.
                            System.exit(0);
                        }

                        // Cancel has an empty body: the player stays in the game, and the menu,
                        // already dismissed, does not return.
                        @Override
                        public void cancel() {
                    }
                    });
                } else {
                    Toast.makeText(context, "需要使用游戏的退出UI", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Each divider is a separate View because one view instance can have only one parent in
        // the layout.
        View view1 = createView();
        View view2 = createView();
        View view3 = createView();

        // Order of rows: check, divider, role records, divider, switch account, divider, exit. So
        // three dividers separate four rows.
        llShow.addView(staticCheck);
        llShow.addView(view1);
        llShow.addView(testRecord);
        llShow.addView(view2);
        llShow.addView(switchUser);
        llShow.addView(view3);
        llShow.addView(exit);

        // setView must run before the dialog is shown for the layout to become the dialog's
        // content.
        setView(llShow);
        // Back presses and outside touches do not close the menu. It closes when a row handler
        // calls dismiss() or when other code dismisses it.
        setCancelable(false);
    }

    /**
     * Collects the presence flags first and then attaches the listener that formats them. The
     * asset and resource flags are fixed when the menu is built, while the manifest checks, the
     * config values and the saved call records are read again on each click.
     */
    private void staticCheckFun() {
        //资源检测
        boolean ass_master_float = ResApkUtil.checkAssetsFileExist(context, "master_float.png");
        // Each asset flag is true when ResApkUtil.checkAssetsFileExist finds the named file among
        // the app's assets.
        boolean ass_sdk_properties = ResApkUtil.checkAssetsFileExist(context, "sdk.properties");

        // Each flag is the boolean that ResApkUtil.getResourcesId returns for a resource type and
        // name. The report below prints true as configured and false as not configured.
        boolean res_anim_csgame_anim_translate_leftin = ResApkUtil.getResourcesId(context, "anim", "csgame_anim_translate_leftin");
        boolean res_anim_csgame_anim_translate_leftout = ResApkUtil.getResourcesId(context, "anim", "csgame_anim_translate_leftout");

        boolean res_drawable_cagame_new_float_close = ResApkUtil.getResourcesId(context, "drawable", "cagame_new_float_close");
        boolean res_drawable_cagame_new_login_btn_selector = ResApkUtil.getResourcesId(context, "drawable", "cagame_new_login_btn_selector");
        boolean res_drawable_cagame_new_login_dialog_backgroud = ResApkUtil.getResourcesId(context, "drawable", "cagame_new_login_dialog_backgroud");
        boolean res_drawable_cagame_new_textview_selector = ResApkUtil.getResourcesId(context, "drawable", "cagame_new_textview_selector");
        boolean res_drawable_csgame_new_cancel_btn_selector = ResApkUtil.getResourcesId(context, "drawable", "csgame_new_cancel_btn_selector");
        boolean res_drawable_csgame_progressbar = ResApkUtil.getResourcesId(context, "drawable", "csgame_progressbar");
        boolean res_drawable_csgame_update_probar_bg = ResApkUtil.getResourcesId(context, "drawable", "csgame_update_probar_bg");
        boolean res_drawable_csgame_update_probar_front = ResApkUtil.getResourcesId(context, "drawable", "csgame_update_probar_front");
        boolean res_drawable_csgame_update_bg = ResApkUtil.getResourcesId(context, "drawable", "csgame_update_bg");
        boolean res_drawable_csgame_update_start = ResApkUtil.getResourcesId(context, "drawable", "csgame_update_start");
        boolean res_drawable_csgame_update_stop = ResApkUtil.getResourcesId(context, "drawable", "csgame_update_stop");
        boolean res_drawable_white_back = ResApkUtil.getResourcesId(context, "drawable", "white_back");

        // The layout checks use the same call with type "layout". Each name is passed exactly as
        // written.
        boolean res_layout_com_tencent_ysdk_lg = ResApkUtil.getResourcesId(context, "layout", "com_tencent_ysdk_lg");
        boolean res_layout_cs_layout = ResApkUtil.getResourcesId(context, "layout", "cs_layout");
        boolean res_layout_csgame_new_agreement_view = ResApkUtil.getResourcesId(context, "layout", "csgame_new_agreement_view");
        boolean res_layout_csgame_new_webview_agreement = ResApkUtil.getResourcesId(context, "layout", "csgame_new_webview_agreement");
        boolean res_layout_csgame_popup_dialog = ResApkUtil.getResourcesId(context, "layout", "csgame_popup_dialog");
        boolean res_layout_csgame_update_dialog = ResApkUtil.getResourcesId(context, "layout", "csgame_update_dialog");
        boolean res_layout_csmaster_splash_9377 = ResApkUtil.getResourcesId(context, "layout", "csmaster_splash_9377");

        // The style entry is looked up by the name PopupDialogStyle under type "style".
        boolean res_style = ResApkUtil.getResourcesId(context, "style", "PopupDialogStyle");

        // The xml resource checked here is cs_file_path.
        boolean res_xml = ResApkUtil.getResourcesId(context, "xml", "cs_file_path");

        //appgame_appid
        String appgameAppId = ConfigUtil.getAppgameAppId(context);


        // Builds the check report. The local boolean flags and appgameAppId are effectively final,
        // so the anonymous listener can capture them.
        staticCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu closes before the report dialog opens, so only one of the two dialogs
                // is visible at a time.
                dismiss();
                AlertDialog.Builder builder = new AlertDialog.Builder(context);

                TextView textView = new TextView(context);
                // The layout params of the shared ScrollView are set again on every click; the
                // role record report does not set them.
                scrollView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                scrollView.addView(textView);
                textView.setBackgroundColor(Color.WHITE);
                textView.setTextColor(Color.BLACK);
                textView.setPadding(30, 20, 0, 10);
                textView.setTextSize(11);
                StringBuilder stringBuilder = new StringBuilder();

                // The app id is read again here rather than taken from the captured appgameAppId,
                // although both come from ConfigUtil.getAppgameAppId.
                stringBuilder.append("开始检测 " + ConfigUtil.getAppgameAppId(context));
                stringBuilder.append("\n");
                CSMasterConfig csMasterConfig = CSMasterSDK.getInstance().getMasterConfig();
                // The orientation line comes from CSMasterConfig.isLandscape() on the config held
                // by the SDK singleton at click time.
                if (csMasterConfig.isLandscape()) {
                    stringBuilder.append("\t\t屏幕状态：横屏");
                    stringBuilder.append("\n");
                } else {
                    stringBuilder.append("\t\t屏幕状态：竖屏");
                    stringBuilder.append("\n");
                }

                if (csMasterConfig.isDebug()){
                    stringBuilder.append("\t\t当前环境：正式环境");
                    stringBuilder.append("\n");
                }else {
                    stringBuilder.append("\t\t当前环境：测试环境");
                    stringBuilder.append("\n");
                }
                stringBuilder.append("assets 配置").append("\n");
                // Every line follows the same pattern: a path label, then " 资源已配置" when the flag
                // is true or the starred 尚未配置 marker when it is false.
                stringBuilder.append("\t\tassets\\master_float.png:" + (ass_master_float ? " 资源已配置" : " ※※※※※尚未配置※※※※※")).append("\n");
                stringBuilder.append("\t\tassets\\sdk.properties:" + (ass_sdk_properties ? " 资源已配置" : " ※※※※※尚未配置※※※※※")).append("\n");

                stringBuilder.append("\nres 配置").append("\n");
                stringBuilder.append("\t\tres\\anim\\csgame_anim_translate_leftin" + (res_anim_csgame_anim_translate_leftin ? " 资源已配置" : " ※※※※※尚未配置※※※※※")).append("\n");
                stringBuilder.append("\t\tres\\anim\\csgame_anim_translate_leftout" + (res_anim_csgame_anim_translate_leftout ? " 资源已配置" : " ※※※※※尚未配置※※※※※")).append("\n");
                stringBuilder.append("\t\tres\\drawable\\cagame_new_float_close" + (res_drawable_cagame_new_float_close ? " 资源已配置" : " ※※※※※尚未配置※※※※※")).append("\n");
                stringBuilder.append("\t\tres\\drawable\\cagame_new_login_btn_selector" + (res_drawable_cagame_new_login_btn_selector ? " 资源已配置" : " ※※※※※尚未配置※※※※※")).append("\n");
                stringBuilder.append("\t\tres\\drawable\\cagame_new_login_dialog_backgroud" + (res_drawable_cagame_new_login_dialog_backgroud ? " 资源已配置" : " ※※※※※尚未配置※※※※※")).append("\n");
                stringBuilder.append("\t\tres\\drawable\\cagame_new_textview_selector" + (res_drawable_cagame_new_textview_selector ? " 资源已配置" : " ※※※※※尚未配置※※※※※")).append("\n");
                stringBuilder.append("\t\tres\\drawable\\csgame_new_cancel_btn_selector" + (res_drawable_csgame_new_cancel_btn_selector ? " 资源已配置" : " ※※※※※尚未配置※※※※※")).append("\n");
                stringBuilder.append("\t\tres\\drawable\\csgame_progressbar" + (res_drawable_csgame_progressbar ? " 资源已配置" : " ※※※※※尚未配置※※※※※")).append("\n");
                stringBuilder.append("\t\tres\\drawable\\csgame_update_probar_bg" + (res_drawable_csgame_update_probar_bg ? " 资源已配置" : " ※※※※※尚未配置※※※※※")).append("\n");
                stringBuilder.append("\t\tres\\drawable\\csgame_update_probar_front" + (res_drawable_csgame_update_probar_front ? " 资源已配置" : " ※※※※※尚未配置※※※※※")).append("\n");
                stringBuilder.append("\t\tres\\drawable\\csgame_update_bg" + (res_drawable_csgame_update_bg ? " 资源已配置" : " ※※※※※尚未配置※※※※※")).append("\n");
                stringBuilder.append("\t\tres\\drawable\\csgame_update_start" + (res_drawable_csgame_update_start ? " 资源已配置" : " ※※※※※尚未配置※※※※※")).append("\n");
                stringBuilder.append("\t\tres\\drawable\\csgame_update_stop" + (res_drawable_csgame_update_stop ? " 资源已配置" : " ※※※※※尚未配置※※※※※")).append("\n");
                stringBuilder.append("\t\tres\\drawable\\white_back" + (res_drawable_white_back ? " 资源已配置" : " ※※※※※尚未配置※※※※※")).append("\n");

                stringBuilder.append("\t\tres\\layout\\com_tencent_ysdk_lg" + (res_layout_com_tencent_ysdk_lg ? " 资源已配置" : " ※※※※※尚未配置※※※※※")).append("\n");
                stringBuilder.append("\t\tres\\layout\\cs_layout" + (res_layout_cs_layout ? " 资源已配置" : " ※※※※※尚未配置※※※※※")).append("\n");
                stringBuilder.append("\t\tres\\layout\\csgame_new_agreement_view" + (res_layout_csgame_new_agreement_view ? " 资源已配置" : " ※※※※※尚未配置※※※※※")).append("\n");
                stringBuilder.append("\t\tres\\layout\\csgame_new_webview_agreement" + (res_layout_csgame_new_webview_agreement ? " 资源已配置" : " ※※※※※尚未配置※※※※※")).append("\n");
                stringBuilder.append("\t\tres\\layout\\csgame_popup_dialog" + (res_layout_csgame_popup_dialog ? " 资源已配置" : " ※※※※※尚未配置※※※※※")).append("\n");
                stringBuilder.append("\t\tres\\layout\\csgame_update_dialog" + (res_layout_csgame_update_dialog ? " 资源已配置" : " ※※※※※尚未配置※※※※※")).append("\n");
                stringBuilder.append("\t\tres\\layout\\csmaster_splash_9377" + (res_layout_csmaster_splash_9377 ? " 资源已配置" : " ※※※※※尚未配置※※※※※")).append("\n");

                stringBuilder.append("\t\tres\\style\\csgame_style" + (res_style ? " 资源已配置" : " ※※※※※尚未配置※※※※※")).append("\n");

                // The ternary is written with negated order, but the result is the same as the
                // other lines: false gives the starred marker and true gives 资源已配置.
                stringBuilder.append("\t\tres\\xml\\cs_file_path" + (!res_xml ? " ※※※※※尚未配置※※※※※" : " 资源已配置")).append("\n");


                stringBuilder.append("\nAndroidManifest.xml 配置").append("\n");
                // The app id counts as unset only when it is exactly "-1" or "0". For example,
                // "-1" prints the starred marker, while "1024" prints 已配置.
                stringBuilder.append("\t\tAPPGAME_APPID: " + ((appgameAppId.equals("-1") || appgameAppId.equals("0")) ? " ※※※※※尚未配置※※※※※" : "已配置" )).append("\n");
                // The activity checks call ResApkUtil.checkManifestActivity with a fully qualified
                // class name, so they reflect the manifest at click time.
                stringBuilder.append("\t\tcom.lib.csmaster.ui.CSLoginActivity: " + (ResApkUtil.checkManifestActivity(context, "com.lib.csmaster.ui.CSLoginActivity") ? "已配置" : " ※※※※※尚未配置※※※※※x") ).append("\n");
                stringBuilder.append("\t\tcom.cs.master.widget.CSMasterWebviewActivity: " + (ResApkUtil.checkManifestActivity(context, "com.cs.master.widget.CSMasterWebviewActivity") ? "已配置" : " ※※※※※尚未配置※※※※※x") ).append("\n");
                stringBuilder.append("\t\tcom.cs.master.widget.agreementView.CSAgreement: " + (ResApkUtil.checkManifestActivity(context, "com.cs.master.widget.agreementView.CSAgreement") ? "已配置" : " ※※※※※尚未配置※※※※※x") ).append("\n");
                // The provider is checked by the class name of androidx FileProvider, taken from
                // FileProvider.class.getName(), not by the label text printed before it.
                stringBuilder.append("\t\tcom.cs.mastersdk.support.v4.content.FileProvide: " + (ResApkUtil.checkManifestProvider(context, FileProvider.class.getName()) ? "已配置" : " ※※※※※尚未配置※※※※※x") ).append("\n");
                // The service check passes the name of UpdateService to checkManifestService.
                stringBuilder.append("\t\tcom.cs.master.utils.UpdateService: " + (ResApkUtil.checkManifestService(context, UpdateService.class.getName()) ? "已配置" : " ※※※※※尚未配置※※※※※") ).append("\n");

                stringBuilder.append("\nSDK接入检测").append("\n");
                stringBuilder.append("\t\t游戏配置的是："+ (csMasterConfig.isLandscape() ? " 横屏" : "竖屏")).append("\n");
                stringBuilder.append("\t\t权限是否交由聚合SDK进行申请："+ (csMasterConfig.isOpenAccredit() ? " 是" : " 否")).append("\n");
                // Each line here is the string SharedPreferencesUtil.readMethonDate builds from a
                // label prefix and a method name. The last argument is 1 for the first three
                // entries and 0 for all the others.
                stringBuilder.append("\t\t"+SharedPreferencesUtil.readMethonDate(context,"初始化接口 ","initGameActivity",1)).append("\n");
                stringBuilder.append("\t\t"+SharedPreferencesUtil.readMethonDate(context,"监听悬浮窗切换账号回调 ","setFloatViewSwitchAccountListener",1)).append("\n");
                stringBuilder.append("\t\t"+SharedPreferencesUtil.readMethonDate(context,"生命周期方法 ","onCreate",1)).append("\n");
                stringBuilder.append("\t\t"+SharedPreferencesUtil.readMethonDate(context,"生命周期方法 ","onStart",0)).append("\n");
                stringBuilder.append("\t\t"+SharedPreferencesUtil.readMethonDate(context,"生命周期方法 ","onResume",0)).append("\n");
                stringBuilder.append("\t\t"+SharedPreferencesUtil.readMethonDate(context,"生命周期方法 ","onResume",0)).append("\n");
                stringBuilder.append("\t\t"+SharedPreferencesUtil.readMethonDate(context,"生命周期方法 ","onStop",0)).append("\n");
                stringBuilder.append("\t\t"+SharedPreferencesUtil.readMethonDate(context,"生命周期方法 ","onDestroy",0)).append("\n");
                stringBuilder.append("\t\t"+SharedPreferencesUtil.readMethonDate(context,"","onSaveInstanceState",0)).append("\n");
                stringBuilder.append("\t\t"+SharedPreferencesUtil.readMethonDate(context,"","onConfigurationChanged",0)).append("\n");
                stringBuilder.append("\t\t"+SharedPreferencesUtil.readMethonDate(context,"","onNewIntent",0)).append("\n");
                stringBuilder.append("\t\t"+SharedPreferencesUtil.readMethonDate(context,"","onActivityResult",0)).append("\n");
                stringBuilder.append("\t\t"+SharedPreferencesUtil.readMethonDate(context,"","onWindowFocusChanged",0)).append("\n");
                stringBuilder.append("\t\t"+SharedPreferencesUtil.readMethonDate(context,"SDK销毁接口 ","destroySDK",0)).append("\n");
                stringBuilder.append("\t\t"+SharedPreferencesUtil.readMethonDate(context,"游戏授权回调 ","onRequestPermissionsResult",0)).append("\n");
                stringBuilder.append("\t\t"+SharedPreferencesUtil.readMethonDate(context,"SDK退出接口 ","quit",0)).append("\n");
                stringBuilder.append("\t\t"+SharedPreferencesUtil.readMethonDate(context,"SDK登出/注销账号接口 ","logout",0)).append("\n");
                stringBuilder.append("\t\t"+SharedPreferencesUtil.readMethonDate(context,"SDK登录接口 ","login",0)).append("\n");
                stringBuilder.append("\t\t"+SharedPreferencesUtil.readMethonDate(context,"提交玩家当日在线时长 ","submitUserOnlineTime",0)).append("\n");
                stringBuilder.append("\t\t"+SharedPreferencesUtil.readMethonDate(context,"SDK强更接口 ","onCheckUpdate",0)).append("\n");
                stringBuilder.append("\t\t"+SharedPreferencesUtil.readMethonDate(context,"提交礼包码接口（选接） ","submitGiftCode",0)).append("\n");
                stringBuilder.append("\t\t"+SharedPreferencesUtil.readMethonDate(context,"SDK截图接口（选接）","setScreenCapturer",0)).append("\n");
                // The whole report is set as one text block, and the ScrollView makes any part
                // that does not fit on screen scrollable.
                textView.setText(stringBuilder);

                // The shared ScrollView, which now holds this click's TextView, becomes the report
                // dialog's content.
                builder.setView(scrollView);
                // The negative button only dismisses the report; the menu is not shown again.
                builder.setNegativeButton("取消", new OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                // The report is a new dialog built from the Builder, separate from this TestDialog
                // instance.
                builder.create().show();
            }
        });
    }

    /**
     * Produces one menu row using the shared height params, black text, 20px left padding and
     * vertical centering. The text and click listener are set by the caller.
     */
    private TextView createTextView() {
        TextView textView = new TextView(context);
        // All rows share the same vgParams object, so changing it would affect every row.
        textView.setLayoutParams(vgParams);
        textView.setTextColor(black);
        textView.setPadding(20, 0, 0, 0);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        return textView;
    }

    /**
     * Produces a one-dp gray divider that spans the full width, used between menu rows.
     */
    private View createView() {
        View view = new View(context);
        // The height of 1 passes through dip2px, so the divider's thickness follows screen density
        // in the same way as the row height.
        view.setLayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(context, 1)));
        view.setBackgroundColor(gray);
        return view;
    }

    /**
     * Factory that returns a new, not yet shown menu; the caller must call show(). The info
     * argument is passed on to the constructor unchanged.
     */
    public static TestDialog createDialog(Context context, CSMasterGotUserInfo info) {
        return new TestDialog(context, info);
    }

    /**
     * 角色信息提交记录
     * 获取提交角色的参数与数值
     */
    private void roleInfoRecord(final Context context) {
        // Builds the role submission report when the row is tapped, so records saved after the
        // menu was created still appear.
        testRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu is dismissed first, as in the other handlers, before the report dialog
                // is built.
                dismiss();
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                TextView textView = new TextView(context);
                // The new TextView goes into the same ScrollView field that the check report also
                // uses.
                scrollView.addView(textView);
                textView.setBackgroundColor(Color.WHITE);
                textView.setTextColor(Color.BLACK);
                textView.setPadding(30, 20, 0, 10);
                textView.setTextSize(11);
                StringBuilder stringBuilder = new StringBuilder();

                /**
                 * SDK提交角色信息的记录
                 */
                for (int i = 0; i < CSMasterApplication.count; i++) {
                    // Records are read from the keys "submitUserInfo0" up to "submitUserInfo" +
                    // (count - 1). For example, with CSMasterApplication.count equal to 3, the
                    // keys 0, 1 and 2 are read and shown as calls 1 to 3. With a count of 0 the
                    // loop does not run and the report is empty.
                    CSMasterSaveData saveData = SharedPreferencesUtil.getSaveData(context, "submitUserInfo" + i);
                    String sAction = "";
                    // Maps the five known action codes to a Chinese label followed by the raw
                    // code, for example "LEVEL_UP" gives "角色升级：LEVEL_UP". Any other action leaves
                    // sAction empty, so the line reads just "action:".
                    if (saveData.getAction().equals("CREATE_ROLE")) {
                        sAction = "创建角色：" + saveData.getAction();
                    } else if (saveData.getAction().equals("ENTER_SERVER")) {
                        sAction = "进入游戏：" + saveData.getAction();
                    } else if (saveData.getAction().equals("LEVEL_UP")) {
                        sAction = "角色升级：" + saveData.getAction();
                    } else if (saveData.getAction().equals("LOGIN")) {
                        sAction = "角色登录：" + saveData.getAction();
                    } else if (saveData.getAction().equals("ROLE_LOGOUT")) {
                        sAction = "角色登出：" + saveData.getAction();
                    }
                    // The game id is read again from the config for every record, so every block
                    // repeats the same current id.
                    stringBuilder.append("GameId: " + ConfigUtil.getAppgameAppId(context));
                    stringBuilder.append("\n");
                    // The count is one-based for display: i = 0 is shown as 第1次.
                    stringBuilder.append("调用次数:" + "第" + (i+1) + "次");
                    stringBuilder.append("\n");
                    stringBuilder.append("接口:" + saveData.getMethod());
                    stringBuilder.append("\n");
                    stringBuilder.append("action:" + sAction);
                    stringBuilder.append("\n");
                    stringBuilder.append("userName:" + saveData.getUserName());
                    stringBuilder.append("\n");
                    stringBuilder.append("zoneId:" + saveData.getZoneId());
                    stringBuilder.append("\n");
                    stringBuilder.append("zoneName:" + saveData.getZoneName());
                    stringBuilder.append("\n");
                    stringBuilder.append("roleId:" + saveData.getRoleId());
                    stringBuilder.append("\n");
                    stringBuilder.append("roleName:" + saveData.getRoleName());
                    stringBuilder.append("\n");
                    stringBuilder.append("gameLevel:" + saveData.getGameLevel());
                    stringBuilder.append("\n");
                    stringBuilder.append("vipLevel:" + saveData.getVipLevel());
                    stringBuilder.append("\n");
                    stringBuilder.append("power:" + saveData.getPower());
                    stringBuilder.append("\n");
                    stringBuilder.append("roleCTime:" + saveData.getRoleCTime());
                    stringBuilder.append("\n");
                    stringBuilder.append("profession:" + saveData.getProfession());
                    stringBuilder.append("\n");
                    stringBuilder.append("gender:" + saveData.getGender());
                    stringBuilder.append("\n");
                    stringBuilder.append("guildName:" + saveData.getGuildName());
                    stringBuilder.append("\n");
                    stringBuilder.append("guildTitleName:" + saveData.getGuildTitleName());
                    stringBuilder.append("\n");
                    stringBuilder.append("guildId:" + saveData.getGuildId());
                    stringBuilder.append("\n");
                    stringBuilder.append("guildTitleId:" + saveData.getGuildTitleId());
                    stringBuilder.append("\n");
                    stringBuilder.append("professionId:" + saveData.getProfessionId());
                    stringBuilder.append("\n");
                    stringBuilder.append("friend:" + saveData.getFriend());
                    stringBuilder.append("\n");
                    // The dashed line separates one record's block from the next.
                    stringBuilder.append("------------------------------------------------------------------------");
                    stringBuilder.append("\n");
                }

                // The report shows all records in a single TextView.
                textView.setText(stringBuilder);
                // As with the check report, the shared ScrollView becomes this dialog's content
                // view.
                builder.setView(scrollView);
                builder.setNegativeButton("取消", new OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        });
    }


    /**
     * Passes the listener to the platform's setOnDismissListener and returns this dialog, so calls
     * can be chained, as in createDialog(context, info).setOnDismissListener2(listener).show().
     * The listener fires on every dismiss, including the dismiss() that each row handler calls.
     */
    public TestDialog setOnDismissListener2(final DialogInterface.OnDismissListener onDismissListener) {
        super.setOnDismissListener(onDismissListener);
        return this;
    }
}

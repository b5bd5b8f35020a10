/*
 * Shows a consent dialog that cannot be cancelled and asks the player to accept the user agreement
 * and the privacy policy before play. Through the BaseDialog hooks it loads its layout and views
 * by resource name and builds a summary with two blue clickable titles that open the Agreement
 * activity. onCreate sizes the window from orientation and screen size. Agreeing stores the
 * acceptance and dismisses the dialog; denying asks for confirmation and then ends the app's
 * processes.
 */
package com.lib.csmaster.sdk;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.cs.csgamesdk.util.CommonUtil;
import com.cs.csgamesdk.util.SharedPreferenceUtil;
import com.cs.csgamesdk.widget.Agreement;
import com.cs.csgamesdk.widget.BaseDialog;

import java.util.List;

public class CSGuideProtocolDialog extends BaseDialog {

    private static final String UPTAG = CSGuideProtocolDialog.class.getSimpleName();
    /**
     * Landscape width as a fraction of the screen; when nonzero it replaces the half-width
     * default.
     */
    private float mWidthScale;
    /**
     * Scales the dip sizes and the height ratio; 0.95 turns 420 dip into 399 dip.
     */
    private float mScale;
    private Context mContext;
    private TextView mTvContent;
    private TextView mTvPermission;
    private Button btn_guide_deny;
    private Button btn_guide_agree;
    private TextView tv_guide_content;

    /**
     * The back press and touches outside both leave the dialog open.
     */
    public CSGuideProtocolDialog(Context context) {
        super(context);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        Log.e(UPTAG,"---CSUserProtocolDialog--");
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before content is set, so this call comes before
        // super.onCreate.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        mWidthScale = 0.7f;
        mScale = 0.95f;
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams attributes = window.getAttributes();
        // In portrait the width follows the screen-width tier and the height is width × 16/15 ×
        // 0.95, about 1.013 times the width. For example, a screen at least 720 px wide gets 399
        // dip converted to pixels.
        if(CommonUtil.getScreenDirection(getContext()) == Configuration.ORIENTATION_PORTRAIT){
            //竖屏时在大分辨率下扩大对话框
            int mPixel = CommonUtil.getScreenWidth(getContext());
            if(mPixel >= 720){
                attributes.width = CommonUtil.dip2px(getContext(), 420 * mScale);
            }else if(mPixel >= 480){
                attributes.width = CommonUtil.dip2px(getContext(), 380 * mScale);
            }else{
                // Below 480 px the width is nine tenths of getWidthMetrics, with no dip
                // conversion.
                attributes.width = CommonUtil.getWidthMetrics(getContext()) * 9 / 10;
            }
            attributes.height = (int) (attributes.width * (16f / 15f) * mScale);
        }else{
            //横屏时在大分辨率下扩大对话框
            int mPixel = CommonUtil.getScreenHeight(getContext());
            // Landscape tiers use the screen height; below 480 px the height is 0.88 × 0.95, about
            // 0.836, of getHeightMetrics.
            if(mPixel >= 720){
                attributes.height = CommonUtil.dip2px(getContext(), 420 * mScale);
            }else if(mPixel >= 480){
                attributes.height = CommonUtil.dip2px(getContext(), 380 * mScale);
            }else{
                attributes.height = (int) (CommonUtil.getHeightMetrics(getContext())* 0.88f * mScale );
            }
            // onCreate always sets mWidthScale to 0.7, so the half-width default is replaced and
            // the landscape width ends up at 70% of getWidthMetrics.
            attributes.width = CommonUtil.getWidthMetrics(getContext()) * 8 / 16;
            if (mWidthScale != 0) {
                attributes.width = (int) (CommonUtil.getWidthMetrics(getContext()) * mWidthScale);
            }
        }
        attributes.gravity = Gravity.CENTER;
        window.setAttributes(attributes);
        setCanceledOnTouchOutside(false);
    }


    /**
     * Each span starts at the first occurrence of its bracketed title and ends at the exclusive
     * end from getIndexInString, so it covers the title with its brackets. This needs mTvContent
     * to be found already.
     */
    private void showContent(){
        String appName = "《用户协议》" ;
        String filName = "《隐私政策》";
        String summary = "在您使用我们服务前，请您务必审慎阅读、充分理解游戏用户"+appName+"和"+filName+"的各条款。同时，您应特别注意前述协议中免除或者限制我们责任的条款、对您权利进行限制的条款、约定争议解决方式和司法管辖的条款。为了提供完整的游戏体验，我们会向您申请必要的权限和信息，如您已详细阅读并同意游戏用户注册服务协议和隐私政策，请点击“同意”开始使用我们的服务。如您拒绝，将无法进入游戏。权限和信息包括：";
        SpannableStringBuilder style=new SpannableStringBuilder(summary);
        // 《用户协议》    设置部分文字点击事件
        ClickableSpan clickable = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Removes the default link underline; the colour comes from the separate blue
                // spans.
                ds.setUnderlineText(false);
            }
            @Override
            public void onClick(View widget) {
                showNoticeDialog("yhxy");
            }
        };
        // 《隐私政策》    设置部分文字点击事件
        ClickableSpan clickable2 = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
            @Override
            public void onClick(View widget) {
                showNoticeDialog("ysxy");
            }
        };
        style.setSpan(clickable,summary.indexOf(appName),getIndexInString(summary,appName), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(clickable2,summary.indexOf(filName),getIndexInString(summary,filName),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        //  《用户协议》
        ForegroundColorSpan blueSpan1 = new ForegroundColorSpan(Color.BLUE);
        //  《隐私政策》
        ForegroundColorSpan blueSpan2 = new ForegroundColorSpan(Color.BLUE);
        style.setSpan(blueSpan1,summary.indexOf(appName),getIndexInString(summary,appName), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(blueSpan2,summary.indexOf(filName),getIndexInString(summary,filName),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // ClickableSpan taps only fire with LinkMovementMethod set; the transparent highlight
        // hides the pressed background.
        mTvContent.setMovementMethod(LinkMovementMethod.getInstance());
        mTvContent.setHighlightColor(getContext().getResources().getColor(android.R.color.transparent));
        mTvContent.setText(style);
    }

    @Override
    protected void findViewById() {
        Log.e(UPTAG,"---findViewById--");
        // Views are found by resource name through BaseDialog, so these names must exist in the
        // cs_dialog_guide_app layout.
        mTvContent = (TextView) findViewById("tv_guide_content");
        mTvPermission = (TextView) findViewById("tv_guide_permission");
        btn_guide_deny = (Button) findViewById("btn_guide_deny");
        btn_guide_agree = (Button) findViewById("btn_guide_agree");

        String permissionTips = "-存储（相册）权限：用于下载缓存相关文件，或修改头像时获取相册照片；\n" +
                "-获取电话权限：读取电话状态(设备 IMSI/IMEI 号）等信息，用于保障您的账号安全，请您放心该权限不能监听、获取您的任何通话内容与信息；\n"+
                "-系统设备权限：读取Android ID、设备序列号、IMEI、OAID、Mac地址等信息来保护账号安全；\n"+
                "-如您希望通过语音、视频与其他游戏玩家互动、我们可能申请您的麦克风、摄像头、地理位置权限。\n"+
                "上述权限均不会默认或强制开启收集信息。\n";
        // showContent uses mTvContent, so it runs after the lookups above.
        showContent();
        mTvPermission.setText(permissionTips);

    }

    @Override
    protected void processLogic() {
        Log.e(UPTAG,"---processLogic--");
    }

    @Override
    protected void setListener() {
        Log.e(UPTAG,"---setListener--");
        btn_guide_deny.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The negative button only closes this alert and leaves the consent dialog open;
                // the positive button ends the process.
                new AlertDialog.Builder(getContext())
                        .setTitle("温馨提示")
                        .setMessage("不授权同意《用户协议》和《隐私政策》将无法进行游戏！是否确认取消授权并退出游戏？" )
                        .setNegativeButton("我再看看", null)
                        .setPositiveButton("退出游戏", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                android.os.Process.killProcess(android.os.Process.myPid());
                                System.exit(0);
                                killAllProcess(mContext);
                            }
                        })
                        .show();
            }
        });
        btn_guide_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stores consent under has_agree_guide and passes false to storeProtocolState
                // before closing the dialog.
                SharedPreferenceUtil.savePreference(getContext(),  "has_agree_guide",true);
                SharedPreferenceUtil.storeProtocolState(getContext(),false);
                dismiss();
            }
        });
    }

    /**
     * Kills every process that getRunningAppProcesses returns except the current one, then the
     * current one, so the loop finishes before the caller dies.
     */
    private void killAllProcess(Context mContext) {
        ActivityManager mActivityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> mList = mActivityManager.getRunningAppProcesses();
        for(ActivityManager.RunningAppProcessInfo runningAppProcessInfo : mList){
            Log.e("tag", "AppProcess name=="+runningAppProcessInfo.processName);
            if(runningAppProcessInfo.pid != android.os.Process.myPid()){
                android.os.Process.killProcess(runningAppProcessInfo.pid);
            }
        }
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    protected void loadLayout() {
        Log.e(UPTAG,"---loadLayout--");
        setContentView("cs_dialog_guide_app");

    }

    @Override
    public void onClick(View v) {
        Log.e(UPTAG, "---onClick--");
    }
    /**
     * Opens the Agreement activity with the document type in the "type" extra.
     */
    private void showNoticeDialog(String type){
        Log.e(UPTAG, "---showNoticeDialog--");
        Intent intent = new Intent();
        intent.setClass(getContext(), Agreement.class);
        intent.putExtra("type", type);
        getContext().startActivity(intent);
    }
    /**
     * Returns the exclusive end of the first match; a six-character title found at index 40 gives
     * 46.
     */
    private int getIndexInString(String summary, String text) {
        return (summary.indexOf(text)+text.length());
    }
}

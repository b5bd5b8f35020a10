/*
 * Shows a bottom PopupWindow of four share icons and sends plain text to a chosen app through an
 * ACTION_SEND intent. showSharUI must call initUI before setOnShareClickListener, because the
 * listener step uses the static ImageView fields that initUI fills from the inflated
 * "com_cs_share" layout. shareText aims the intent at a specific activity for each platform
 * constant when CheckClientUtil reports that app as installed. Otherwise it shows a toast, and the
 * intent is started either way.
 */
package com.cs.csgamesdk.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

public class ShareUtils {

    /**
     * Type codes passed to setOnShareClickListener; each click handler acts only when the type
     * equals SHARE_TEXT.
     */
    private static final int SHARE_TEXT = 0x0001;
    private static final int SHARE_IMG = 0x0002;

    /**
     * These static fields are shared by all callers, and every showSharUI call replaces them with
     * the views of a newly inflated layout.
     */
    private static ImageView wx;
    private static ImageView qq;
    private static ImageView pyq;
    private static ImageView weibo;

    /**
     *
     * 分享到QQ
     */
    public final static String QQ = "QQ";

    /**
     *
     * 分享到微信
     */
    public final static String WX = "WX";

    /**
     *
     * 分享到朋友圈
     */
    public final static String WX_MOMENTS = "WX_MOMENTS";

    /**
     *
     * 分享到微博
     */
    public final static String WEIBO = "WEIBO";

    /**
     * 分享到微博朋友圈
     */
    public final static String WEIBO_MOMENTS = "WEIBO_MOMENTS";

    public static void showSharUI(final Context context, final String txt) {
        initUI(context);
        setOnShareClickListener(context, SHARE_TEXT, txt, null);
    }

    //分享文字
    public static void shareText(final Context context, final String platform, final String txt) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        // NEW_TASK lets startActivity succeed when the given context is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(Intent.EXTRA_TEXT, txt);
        intent.setType("text/plain");
        // A null platform makes the string switch throw NullPointerException. An unknown string,
        // or an app reported as not installed, leaves the intent without an explicit class, so
        // startActivity below lets the system resolve any ACTION_SEND text handler.
        switch (platform) {
            case QQ:
                if (CheckClientUtil.isQQInstall(context))
                    intent.setClassName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
                else
                    Toast.makeText(context, "请安装QQ客户端", Toast.LENGTH_LONG).show();
                break;
            case WX:
                if (CheckClientUtil.isWxInstall(context))
                    intent.setClassName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
                else
                    Toast.makeText(context, "请安装微信客户端", Toast.LENGTH_LONG).show();
                break;
            case WX_MOMENTS:
                if (CheckClientUtil.isWxInstall(context))
                    intent.setClassName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
                else
                    Toast.makeText(context, "请安装微信客户端", Toast.LENGTH_LONG).show();
                break;
            case WEIBO:
                if (CheckClientUtil.isWeiboInstall(context))
                    intent.setClassName("com.sina.weibo", "com.sina.weibo.weiyou.share.WeiyouShareDispatcher");
                else
                    Toast.makeText(context, "请安装微博客户端", Toast.LENGTH_LONG).show();
                break;
            case WEIBO_MOMENTS:
                if (CheckClientUtil.isWeiboInstall(context))
                    intent.setClassName("com.sina.weibo", "com.sina.weibo.composerinde.ComposerDispatchActivity");
                else
                    Toast.makeText(context, "请安装微博客户端", Toast.LENGTH_LONG).show();
                break;
        }
        context.startActivity(intent);
    }

    private static void initUI(final Context context) {
        View view = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "com_cs_share"), null, false);
        wx = (ImageView) view.findViewById(ResourceUtil.getId(context, "img_wx"));
        qq = (ImageView) view.findViewById(ResourceUtil.getId(context, "img_qq"));
        pyq = (ImageView) view.findViewById(ResourceUtil.getId(context, "img_pyq"));
        weibo = (ImageView) view.findViewById(ResourceUtil.getId(context, "img_wb"));
        // Width matches the parent and height is fixed at 500 pixels. Passing true makes the
        // window focusable, so it takes key and touch focus while shown.
        PopupWindow mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, 500, true);
        // A background drawable together with outside-touchable lets a tap outside the window
        // dismiss it.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);

    }

    /**
     * The mapping is img_wx to WX, img_qq to QQ, img_pyq to WX_MOMENTS and img_wb to
     * WEIBO_MOMENTS; no icon sends the plain WEIBO constant.
     */
    private static void setOnShareClickListener(final Context context, final int type, final String text, final Bitmap bitmap) {
        wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (type == SHARE_TEXT)
                    shareText(context, WX, text);
            }
        });
        qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (type == SHARE_TEXT)
                    shareText(context, QQ, text);
            }
        });
        pyq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (type == SHARE_TEXT)
                    shareText(context, WX_MOMENTS, text);
            }
        });
        weibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (type == SHARE_TEXT)
                    shareText(context, WEIBO_MOMENTS, text);
            }
        });
    }
}

/*
 * Shows a dialog with a picture that Glide loads from the URL saved under
 * "wechat_public_image_url" in SharedPreferences. Nothing is fetched from the server here, so the
 * picture depends on that preference already holding a URL. Close cancels the dialog; back
 * dismisses it and opens a new CSFloatDialog.
 */
package com.cs.csgamesdk.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cs.csgamesdk.util.SharedPreferenceUtil;
import com.bumptech.glide.Glide;

/**
 * 微信公众号
 */
public class CSWechatPublicDialog extends BaseFloatDialog {
    //头部
    private RelativeLayout relativeLayout_titlebar_back;
    private ImageView cs_imageview_close, iv_wechat_public;
    //上下文
    private Context mContext;

    public CSWechatPublicDialog(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected void findViewById() {
        //头部
        cs_imageview_close = (ImageView) findViewById("cs_imageview_close");
        relativeLayout_titlebar_back = (RelativeLayout) findViewById("relativeLayout_titlebar_back");
        //公众号图片
        iv_wechat_public = (ImageView) findViewById("iv_wechat_public");
    }

    @Override
    protected void loadLayout() {
        setContentView("cs_wechat_public_dialog");
    }

    @Override
    protected void processLogic() {
        Glide.with(getContext())
                .load(SharedPreferenceUtil.getPreference(getContext(), "wechat_public_image_url", ""))
                .into(iv_wechat_public);
    }

    @Override
    protected void setListener() {
        //关闭
        cs_imageview_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel() rather than dismiss(), so any cancel listener set on this dialog also
                // runs.
                cancel();
            }
        });
        //返回
        relativeLayout_titlebar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The float dialog is created from mContext, the context given to the constructor,
                // and is shown only after this dialog is dismissed.
                dismiss();
                CSFloatDialog csFloatDialog = new CSFloatDialog(mContext);
                csFloatDialog.show();
            }
        });
    }

}

/*
 * Dialog that shows a single image loaded with Glide from the string passed to the constructor. It
 * can be closed by touching outside it, or through onClick when the clicked view has the iv_close
 * id.
 */
package com.cs.csgamesdk.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.cs.csgamesdk.util.ResourceUtil;
import com.cs.csgamesdk.widget.BaseDialog;
import com.bumptech.glide.Glide;

public class WechatGiftDialog extends BaseDialog {

    private ImageView iv_group_wechat_guide;
    private Context mContext;
    private String mWechatGuide;

    public WechatGiftDialog(Context context, String wechat_guide) {
        // 0.9f is passed unchanged to BaseDialog's constructor; the context is also kept in
        // mContext.
        super(context, 0.9f);
        mContext = context;
        mWechatGuide = wechat_guide;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets a touch outside the dialog's window dismiss it.
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void onClick(View v) {

        // The id is resolved by resource name, so it must match the close view's name in the
        // cs_dialog_wechat_gift layout.
        if (v.getId() == ResourceUtil.getId(getContext(), "iv_close")){
            dismiss();
        }
    }

    @Override
    protected void findViewById() {
        iv_group_wechat_guide = (ImageView) findViewById("iv_group_wechat_guide");
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void processLogic() {
        // Glide loads mWechatGuide asynchronously into the image view, using the dialog's context
        // to tie the request to its lifecycle.
        Glide.with(getContext()).load(mWechatGuide).into(iv_group_wechat_guide);
    }

    @Override
    protected void loadLayout() {
        setContentView("cs_dialog_wechat_gift");
    }
}

/*
 * Asks the player to confirm quitting the game, optionally with a promotional image that can open
 * a link. Tapping quit marks the game offline and reports success to the callback. Cancelling
 * reports failure. Tapping the image opens mQuitUrl in the way mQuitOperateMode picks. The
 * callback is optional and is set separately through setCallback, so every callback call checks
 * for null.
 */
package com.cs.csgamesdk.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cs.csgamesdk.sdk.CSCallback;
import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.util.CSWebViewActivity;
import com.cs.csgamesdk.util.ResourceUtil;
import com.bumptech.glide.Glide;

public class QuitDialog extends BaseDialog {


    private ImageView iv_quit;
    private TextView tv_quit;
    private TextView tv_cancel;
    private String mQuitImage;
    private String mQuitUrl;
    /**
     * Decides how the image link opens; onClick acts on the values "webViewShow" and "popWindow".
     */
    private String mQuitOperateMode;
    private Context mContext;
    private CSCallback<String> mCallback;


    public QuitDialog(Context context, String quit_image, String quit_url, String quit_operateMode) {
        super(context, 0.8f);
        this.mContext = context;
        this.mQuitImage = quit_image;
        this.mQuitUrl = quit_url;
        this.mQuitOperateMode = quit_operateMode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onClick(View v) {
        // View ids are resolved by name through ResourceUtil on each click and compared with the
        // tapped view's id.
        if (v.getId() == ResourceUtil.getId(getContext(), "iv_close")) {
            dismiss();
        } else if (v.getId() == ResourceUtil.getId(getContext(), "tv_quit")) {
            // 游戏下线
            CSGameSDK.defaultSDK().gameOnline(getContext(), false);

            // Dismisses before calling back, so the dialog is already closed when onSuccess(200,
            // "") runs.
            dismiss();
            // 回调
            if (mCallback != null) {
                mCallback.onSuccess(200, "");
            }
        } else if (v.getId() == ResourceUtil.getId(getContext(), "tv_cancel")) {
            dismiss();
            // 回调
            if (mCallback != null) {
                mCallback.onFailure();
            }
        } else if (v.getId() == ResourceUtil.getId(getContext(), "iv_quit")) {
            // With no URL, tapping the image does nothing, whatever the mode.
            if (!TextUtils.isEmpty(mQuitUrl)) {
                if ("webViewShow".equals(mQuitOperateMode)) {
                    // 跳到自身浏览器
                    Intent intent = new Intent(getContext(), CSWebViewActivity.class);
                    intent.putExtra("url", mQuitUrl);
                    mContext.startActivity(intent);
                } else if ("popWindow".equals(mQuitOperateMode)) {
                    // Hands the link to whichever app handles ACTION_VIEW for that URI, usually a
                    // browser.
                    Uri uri = Uri.parse(mQuitUrl);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    mContext.startActivity(intent);
                } else if ("directDownload".equals(mQuitOperateMode)) {

                }
            }
        }
    }

    public void setCallback(CSCallback<String> callback) {
        this.mCallback = callback;
    }

    @Override
    protected void findViewById() {
        iv_quit = (ImageView) findViewById("iv_quit");
        tv_quit = (TextView) findViewById("tv_quit");
        tv_cancel = (TextView) findViewById("tv_cancel");
    }

    @Override
    protected void processLogic() {
        // Without an image URL the view keeps whatever the layout gives it; otherwise Glide loads
        // the image into it.
        if (!TextUtils.isEmpty(mQuitImage)) {
            Glide.with(getContext()).load(mQuitImage).into(iv_quit);
        }
    }

    @Override
    protected void setListener() {
        tv_quit.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        iv_quit.setOnClickListener(this);
    }

    @Override
    protected void loadLayout() {
        setContentView("cs_dialog_quit");
    }
}

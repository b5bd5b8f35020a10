/*
 * Shows a VIP support dialog whose picture and link come from a server request posted in
 * processLogic. A successful response loads the returned image into iv_vip_kefu with Glide and
 * stores the returned content in url. The image's click listener opens url in CSWebViewActivity,
 * so until a successful response arrives, taps on the image do nothing. Close cancels the dialog,
 * while back dismisses it and opens a new CSFloatDialog.
 */
package com.cs.csgamesdk.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.cs.csgamesdk.http.response.VIPKefuResponse;
import com.cs.csgamesdk.http.utils.CSGameSDKMasterAsyTask;
import com.cs.csgamesdk.http.utils.CSMasterHttpCallBack;
import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.util.CSWebViewActivity;
import com.cs.csgamesdk.util.SharedPreferenceUtil;
import com.bumptech.glide.Glide;

import java.util.HashMap;
import java.util.Map;

/**
 * VIP客服
 */
public class CSVIPKefuDialog extends BaseFloatDialog {
    //头部
    private RelativeLayout relativeLayout_titlebar_back;
    private ImageView cs_imageview_close;
    //VIP客服图片
    private ImageView iv_vip_kefu;
    //上下文
    private Context mContext;
    //url
    private String url;

    public CSVIPKefuDialog(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected void findViewById() {
        //头部
        cs_imageview_close = (ImageView) findViewById("cs_imageview_close");
        relativeLayout_titlebar_back = (RelativeLayout) findViewById("relativeLayout_titlebar_back");
        //VIP客服图片
        iv_vip_kefu = (ImageView) findViewById("iv_vip_kefu");
    }

    @Override
    protected void loadLayout() {
        setContentView("cs_vip_kefu_dialog");
    }

    @Override
    protected void processLogic() {
        //获取VIP客服图片和链接
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("game_id", CSGameSDK.mGameParams.getGameId());
        params.put("sdk_version", "2.1.8");
        // username and sid are read from SharedPreferences with empty defaults, so the request is
        // still sent when neither has been stored.
        params.put("username", SharedPreferenceUtil.getPreference(getContext(), "userName", ""));
        params.put("sid", SharedPreferenceUtil.getPreference(getContext(), "cs_zone_id", ""));
        CSGameSDKMasterAsyTask.newInstance().doPost(getContext(),
                "https://sdk.example/api/sdk/v1/vipkefu.php", params, null, false,
                new CSMasterHttpCallBack() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onResponse(String response) {
                        // Either a null parse result or any status other than "1" leaves both the
                        // image and url untouched.
                        VIPKefuResponse data = JSON.parseObject(response, VIPKefuResponse.class);
                        if (data != null && "1".equals(data.getStatus())) {
                            Glide.with(getContext())
                                    .load(data.getData().getImage())
                                    .into(iv_vip_kefu);
                            // Glide loads asynchronously, so url can already be set, and the image
                            // clickable, before the picture appears.
                            url = data.getData().getContent();
                        }
                    }
                });
    }

    @Override
    protected void setListener() {
        //关闭
        cs_imageview_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        //返回
        relativeLayout_titlebar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                CSFloatDialog csFloatDialog = new CSFloatDialog(mContext);
                csFloatDialog.show();
            }
        });
        //点击图片打开链接
        iv_vip_kefu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(url)) {
                    Intent intent = new Intent(getContext(), CSWebViewActivity.class);
                    intent.putExtra("url", url);
                    // The intent is built with getContext() but launched through mContext, the
                    // context passed to the constructor.
                    mContext.startActivity(intent);
                }
            }
        });
    }

}

/*
 * Shows a share panel that fetches share text from the server, and on a tap on either share icon
 * passes that text to ShareUtils.shareText. Unless the panel was opened from the float menu, the
 * tap then claims a gift and copies its code to the clipboard. processLogic posts the config
 * request, and its callback writes shareText, which both share listeners read only at tap time.
 * mFromTag decides two things: whether a gift claim follows sharing, and which dialog the back bar
 * reopens after this one is dismissed.
 */
package com.cs.csgamesdk.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.cs.csgamesdk.http.response.GetGiftResponse;
import com.cs.csgamesdk.http.utils.CSGameSDKMasterAsyTask;
import com.cs.csgamesdk.http.utils.CSMasterHttpCallBack;
import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.util.DevicesUtil;
import com.cs.csgamesdk.util.ShareUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 分享窗口
 */
public class CSShareDialog extends BaseFloatDialog {
    //头部
    private RelativeLayout relativeLayout_titlebar_back;
    private ImageView cs_imageview_close;
    //微信
    private ImageView iv_wechat;
    //qq
    private ImageView iv_qq;

    private Context mContext;
    //分享
    private String shareText = "";
    /**
     * Compared with equals against "from_float" and "from_gift" in the listeners, so callers must
     * pass a non-null tag.
     */
    private String mFromTag;
    /**
     * Sent as gift_id, and only in the claim that follows sharing; it is not read when the tag is
     * "from_float".
     */
    private String mGiftId;

    /**
     * Stores the arguments only; the layout, views and network work happen in the overridden hooks
     * below.
     */
    public CSShareDialog(Context context, String giftId, String fromTag) {
        super(context);
        mContext = context;
        mGiftId = giftId;
        mFromTag = fromTag;
    }

    @Override
    protected void findViewById() {
        //头部
        cs_imageview_close = (ImageView) findViewById("cs_imageview_close");
        relativeLayout_titlebar_back = (RelativeLayout) findViewById("relativeLayout_titlebar_back");
        //微信
        iv_wechat = (ImageView) findViewById("iv_wechat");
        //qq
        iv_qq = (ImageView) findViewById("iv_qq");
    }

    @Override
    protected void loadLayout() {
        setContentView("cs_share_dialog");
    }

    @Override
    protected void processLogic() {
        //获取分享文案
        Map<String, Object> params = new HashMap<String, Object>();
        // The game id plus config_type "share" asks the server for this game's share copy.
        params.put("game_id", CSGameSDK.mGameParams.getGameId());
        params.put("config_type", "share");
        CSGameSDKMasterAsyTask.newInstance().doPost(getContext(), "https://sdk.example/api/sdk/v1/item_config.php",
                params, null, false, new CSMasterHttpCallBack() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            // A malformed body throws inside the try, is caught below and leaves
                            // shareText as it was.
                            JSONObject jsonObject = new JSONObject(response);
                            // Only status "1" counts as success, and data is fetched again with
                            // optJSONObject on each use, so the null check here keeps the next
                            // lines from dereferencing a missing object.
                            if ("1".equals(jsonObject.optString("status"))) {
                                if (jsonObject.optJSONObject("data") == null)
                                    return;
                                // A missing or empty share field keeps the previous shareText, so
                                // a blank server value never overwrites it.
                                if (!TextUtils.isEmpty(jsonObject.optJSONObject("data").optString("share"))) {
                                    shareText = jsonObject.optJSONObject("data").optString("share");
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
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
                // cancel() rather than dismiss(), so any cancel listener on the dialog also runs;
                // the back bar below uses dismiss() and then opens another dialog.
                cancel();
            }
        });
        //返回
        relativeLayout_titlebar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Back returns to where the panel came from: "from_float" reopens the float user
                // centre, "from_gift" reopens the gift list, and any other tag only dismisses.
                if (mFromTag.equals("from_float")) {
                    //用户中心
                    CSFloatDialog csFloatDialog = new CSFloatDialog(mContext);
                    csFloatDialog.show();
                } else if (mFromTag.equals("from_gift")) {
                    //礼包
                    CSGiftListDialog csGiftListDialog = new CSGiftListDialog(mContext);
                    csGiftListDialog.show();
                }
            }
        });
        //微信
        iv_wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares whatever shareText holds at this moment; if the config response has not
                // arrived or carried no share field, this is still its initial value. The claim
                // below does not wait on any share result.
                ShareUtils.shareText(getContext(), "WX", shareText);

                //分享后领取礼包并复制礼包码，从悬浮窗进入时不领取
                if (mFromTag.equals("from_float")) {
                    return;
                }
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("game_id", CSGameSDK.mGameParams.getGameId());
                params.put("username", CSGameSDK.userName);
                // username comes from the static CSGameSDK.userName, so the claim is made for
                // whichever user the SDK holds at tap time.
                params.put("gift_id", mGiftId);
                CSGameSDKMasterAsyTask.newInstance().doPost(getContext(), "https://sdk.example/api/sdk/v1/get_gift.php",
                        params, null, false, new CSMasterHttpCallBack() {
                            @Override
                            public void onCancel() {
                            }

                            @Override
                            public void onResponse(String response) {
                                // fastjson maps the body onto GetGiftResponse; only status "1"
                                // copies the gift number, and any other status is dropped without
                                // feedback.
                                GetGiftResponse result = JSON.parseObject(response,
                                        GetGiftResponse.class);
                                if ("1".equals(result.getStatus())) { // 成功
                                    DevicesUtil.copyTextToClipboard(getContext(), result.getData().getGift_number());
                                }
                            }
                        });
            }
        });
        //qq
        iv_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow as the WX icon but with the "QQ" target; the two listeners are
                // duplicated, so a change to the claim request has to be made in both.
                ShareUtils.shareText(getContext(), "QQ", shareText);

                //分享后领取礼包并复制礼包码，从悬浮窗进入时不领取
                if (mFromTag.equals("from_float")) {
                    return;
                }
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("game_id", CSGameSDK.mGameParams.getGameId());
                params.put("username", CSGameSDK.userName);
                params.put("gift_id", mGiftId);
                CSGameSDKMasterAsyTask.newInstance().doPost(getContext(), "https://sdk.example/api/sdk/v1/get_gift.php",
                        params, null, false, new CSMasterHttpCallBack() {
                            @Override
                            public void onCancel() {
                            }

                            @Override
                            public void onResponse(String response) {
                                GetGiftResponse result = JSON.parseObject(response,
                                        GetGiftResponse.class);
                                if ("1".equals(result.getStatus())) { // 成功
                                    DevicesUtil.copyTextToClipboard(getContext(), result.getData().getGift_number());
                                }
                            }
                        });
            }
        });

    }

}

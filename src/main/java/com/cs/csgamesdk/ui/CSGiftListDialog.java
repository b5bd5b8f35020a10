/*
 * Shows a dialog with two gift tabs, both filled from the same gift_list.php endpoint with the
 * current game ID and user name: type 1 for the default libao tab and type 2 for the yiling tab.
 * select_tab records the active tab, so tapping it again sends no request. Each switch restyles
 * the tab labels, hides the other list and fetches again. A list gets a new adapter only when the
 * reply has status "1" and at least one item; otherwise it keeps what it showed before.
 */
package com.cs.csgamesdk.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cs.csgamesdk.adapter.GiftListAdapter;
import com.cs.csgamesdk.adapter.GiftListYiLingAdapter;
import com.cs.csgamesdk.http.response.GiftListResponse;
import com.cs.csgamesdk.http.utils.CSGameSDKMasterAsyTask;
import com.cs.csgamesdk.http.utils.CSMasterHttpCallBack;
import com.cs.csgamesdk.sdk.CSGameSDK;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description: 礼包dialog
 */
public class CSGiftListDialog extends BaseFloatDialog {
    private ImageView cs_imageview_close;  //关闭按钮
    private RelativeLayout relativeLayout_titlebar_back; //返回按钮
    private RelativeLayout cs_relativeLayout_gift_list_libao; //更多福利标签
    private RelativeLayout cs_relativeLayout_gift_list_yiling; //我的礼包标签
    private TextView cs_tv_gift_list_libao; //更多福利文本
    private TextView cs_tv_gift_list_yiling; //我的礼包文本
    private TextView cs_tv_gift_list_libao_line;  //更多福利下划线
    private TextView cs_tv_gift_list_yiling_line; //我的礼包下划线
    private ListView lv_gift_list; //更多福利列表
    private ListView lv_gift_list_yiling; //已领礼包
    /**
     * Holds either libao or yiling. It starts as libao because processLogic loads that tab's list,
     * and the tab handlers compare against it to skip repeat taps.
     */
    private String select_tab = "libao"; //默认tab
    /**
     * Context from the constructor, kept for the adapters and for the CSFloatDialog opened by the
     * back button.
     */
    private Context mContext;

    public CSGiftListDialog(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected void findViewById() {
        // Views are found by resource name through the base dialog's findViewById(String), so the
        // layout must use these ids.
        cs_imageview_close = (ImageView) findViewById("cs_imageview_close");
        relativeLayout_titlebar_back = (RelativeLayout) findViewById("relativeLayout_titlebar_back");
        cs_relativeLayout_gift_list_libao = (RelativeLayout) findViewById("cs_relativeLayout_gift_list_libao");
        cs_relativeLayout_gift_list_yiling = (RelativeLayout) findViewById("cs_relativeLayout_gift_list_yiling");
        cs_tv_gift_list_libao = (TextView) findViewById("cs_tv_gift_list_libao");
        cs_tv_gift_list_yiling = (TextView) findViewById("cs_tv_gift_list_yiling");
        cs_tv_gift_list_libao_line = (TextView) findViewById("cs_tv_gift_list_libao_line");
        cs_tv_gift_list_yiling_line = (TextView) findViewById("cs_tv_gift_list_yiling_line");
        lv_gift_list = (ListView) findViewById("lv_gift_list");
        lv_gift_list_yiling = (ListView) findViewById("lv_gift_list_yiling");
    }

    @Override
    protected void processLogic() {
        // Same type 1 request as the libao tab handler below, made here to fill the default tab on
        // first display.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("game_id", CSGameSDK.mGameParams.getGameId());
        map.put("username", CSGameSDK.userName);
        map.put("type", "1");

        CSGameSDKMasterAsyTask.newInstance().doPost(this.getContext(), "https://sdk-host.example/api/sdk/v1/gift_list.php", map, null, false, new CSMasterHttpCallBack() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onResponse(String json) {
                GiftListResponse giftListResponse = JSON.parseObject(json, GiftListResponse.class);
                // A status other than "1" or an empty list leaves lv_gift_list without an adapter.
                if ("1".equals(giftListResponse.getStatus())) {
                    if (giftListResponse.getData().size() > 0) {
                        // GiftListAdapter also receives this dialog, while the yiling adapter does
                        // not.
                        GiftListAdapter mAdapter = new GiftListAdapter(mContext, giftListResponse.getData(), CSGiftListDialog.this);
                        lv_gift_list.setAdapter(mAdapter);
                    }
                }
            }
        });
    }

    @Override
    protected void setListener() {
        cs_imageview_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses cancel rather than dismiss, so any cancel listener set on the dialog also
                // runs.
                CSGiftListDialog.this.cancel();
            }
        });

        relativeLayout_titlebar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back closes this dialog and opens a new CSFloatDialog in the same context.
                CSGiftListDialog.this.dismiss();
                //传入mContext
                CSFloatDialog mDialog = new CSFloatDialog(mContext);
                mDialog.show();
            }
        });

        cs_relativeLayout_gift_list_libao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a switch from the other tab does anything; a tap on the already active tab
                // is ignored.
                if (!"libao".equals(select_tab)) {
                    select_tab = "libao";
                    // The active tab's text takes #fb4f4f and the inactive one's #777777, and the
                    // other tab's underline and list are hidden.
                    cs_tv_gift_list_libao.setTextColor(Color.parseColor("#fb4f4f"));

                    cs_tv_gift_list_yiling.setTextColor(Color.parseColor("#777777"));
                    cs_tv_gift_list_libao_line.setVisibility(View.VISIBLE);
                    cs_tv_gift_list_yiling_line.setVisibility(View.GONE);
                    lv_gift_list_yiling.setVisibility(View.GONE);
                    //调用lv_gift_list作更多福利加载动作


                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("game_id", CSGameSDK.mGameParams.getGameId());
                    map.put("username", CSGameSDK.userName);
                    map.put("type", "1");

                    CSGameSDKMasterAsyTask.newInstance().doPost(CSGiftListDialog.this.getContext(), "https://sdk-host.example/api/sdk/v1/gift_list.php", map, null, false, new CSMasterHttpCallBack() {
                        @Override
                        public void onCancel() {
                        }

                        @Override
                        public void onResponse(String json) {
                            // The list is shown again only when a reply arrives; if the request is
                            // cancelled, it stays hidden after the switch.
                            lv_gift_list.setVisibility(View.VISIBLE);
                            GiftListResponse giftListResponse = JSON.parseObject(json, GiftListResponse.class);
                            if ("1".equals(giftListResponse.getStatus())) {
                                // With no items, any adapter from an earlier load stays in place.
                                if (giftListResponse.getData().size() > 0) {
                                    GiftListAdapter mAdapter = new GiftListAdapter(mContext, giftListResponse.getData(), CSGiftListDialog.this);
                                    lv_gift_list.setAdapter(mAdapter);
                                }

                            }
                        }
                    });
                }
            }
        });

        cs_relativeLayout_gift_list_yiling.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!"yiling".equals(select_tab)) {
                    select_tab = "yiling";
                    cs_tv_gift_list_libao.setTextColor(Color.parseColor("#777777"));

                    cs_tv_gift_list_yiling.setTextColor(Color.parseColor("#fb4f4f"));
                    cs_tv_gift_list_yiling_line.setVisibility(View.VISIBLE);
                    cs_tv_gift_list_libao_line.setVisibility(View.GONE);
                    // Mirror of the libao handler: the roles of the two labels, underlines and
                    // lists are swapped.
                    lv_gift_list.setVisibility(View.GONE);
                    //调用lv_gift_list_yiling作已领福利加载动作

                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("game_id", CSGameSDK.mGameParams.getGameId());
                    map.put("username", CSGameSDK.userName);
                    // type 2 selects the yiling list from the same endpoint.
                    map.put("type", "2");

                    CSGameSDKMasterAsyTask.newInstance().doPost(CSGiftListDialog.this.getContext(), "https://sdk-host.example/api/sdk/v1/gift_list.php", map, null, false, new CSMasterHttpCallBack() {
                        @Override
                        public void onCancel() {
                        }

                        @Override
                        public void onResponse(String json) {
                            lv_gift_list_yiling.setVisibility(View.VISIBLE);
                            GiftListResponse giftListResponse = JSON.parseObject(json, GiftListResponse.class);
                            if ("1".equals(giftListResponse.getStatus())) {
                                if (giftListResponse.getData().size() > 0) {
                                    // Replaces the yiling list's adapter on each non-empty reply
                                    // with status "1".
                                    GiftListYiLingAdapter giftListYiLingAdapter = new GiftListYiLingAdapter(mContext, giftListResponse.getData());
                                    lv_gift_list_yiling.setAdapter(giftListYiLingAdapter);
                                }

                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void loadLayout() {
        // The layout is set by name, and its ids must match those looked up in findViewById.
        this.setContentView("cs_gift_list_dialog");
    }

}

/*
 * Binds gift entries into list rows shown inside a host dialog, and turns each row's button into a
 * claim action chosen by the gift's type. getView inflates or reuses a row, caches its child views
 * in a ViewHolder, fills the text, then sets the button from the gift's status. For server-claimed
 * types, a click posts a claim request. On success the gift code is copied to the clipboard and a
 * second request reloads the list, refilling the shared giftList in place and calling
 * notifyDataSetChanged so the rows redraw. Some failure replies and the share type dismiss the
 * host dialog before opening another dialog.
 */
package com.cs.csgamesdk.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.csgamesdk.entity.Gift;
import com.cs.csgamesdk.http.response.GetGiftResponse;
import com.cs.csgamesdk.http.response.GiftListResponse;
import com.cs.csgamesdk.http.utils.CSGameSDKMasterAsyTask;
import com.cs.csgamesdk.http.utils.CSMasterHttpCallBack;
import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.ui.CSBindMobileDialog;
import com.cs.csgamesdk.ui.CSRealNameDialog;
import com.cs.csgamesdk.ui.CSShareDialog;
import com.cs.csgamesdk.ui.WechatGiftDialog;
import com.cs.csgamesdk.util.CommonUtil;
import com.cs.csgamesdk.util.DevicesUtil;
import com.cs.csgamesdk.util.ResourceUtil;
import com.cs.csgamesdk.util.SharedPreferenceUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GiftListAdapter extends ArrayAdapter<Gift> {

    /**
     * Same list object handed to super, so clearing and refilling it here changes what getItem
     * returns; notifyDataSetChanged must follow any change for the rows to redraw.
     */
    private List<Gift> giftList;
    /**
     * Dialog that hosts this list; dismissed before the real-name, bind-mobile or share dialog is
     * opened.
     */
    private Dialog mDialog;

    public GiftListAdapter(Context context, List<Gift> objects, Dialog dialog) {
        // Resource id 0 because getView always inflates its own layout, so the ArrayAdapter
        // default row view is never used.
        super(context, 0, objects);
        this.giftList = objects;
        this.mDialog = dialog;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Views are inflated and looked up only for a new row; a recycled row brings its
        // ViewHolder back through the tag set below.
        if (convertView == null) {
            holder = new ViewHolder();
            // Layout and view ids are resolved by name at runtime, so these strings must match
            // resources packaged with the SDK.
            convertView = LayoutInflater.from(getContext()).inflate(ResourceUtil.getLayoutId(getContext(), "cs_adapter_gift_list"), parent, false);
            holder.cs_tv_gift_name = (TextView) convertView.findViewById(ResourceUtil.getId(getContext(), "cs_tv_gift_name"));
            holder.cs_tv_gift_desc = (TextView) convertView.findViewById(ResourceUtil.getId(getContext(), "cs_tv_gift_desc"));
            holder.cs_tv_receive_gift = (TextView) convertView.findViewById(ResourceUtil.getId(getContext(), "cs_tv_receive_gift"));
            holder.cs_tv_gift_list_num = (TextView) convertView.findViewById(ResourceUtil.getId(getContext(), "cs_tv_gift_list_num"));

            holder.cs_ll_gift_num = (LinearLayout) convertView.findViewById(ResourceUtil.getId(getContext(), "cs_ll_gift_num"));

            holder.cs_tv_gift_list_date = (TextView) convertView.findViewById(ResourceUtil.getId(getContext(), "cs_tv_gift_list_date"));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final Gift gift = getItem(position);
        // A null item leaves the row returned as it was, still showing whatever it held before.
        if (gift != null) {
            holder.cs_tv_gift_name.setText(gift.getName());
            holder.cs_tv_gift_desc.setText(gift.getContent());

            // A count is shown only when the number is non-empty and not "0". Both branches set
            // visibility, so a recycled row hidden for an earlier gift is shown again when this
            // gift has a count.
            if (!TextUtils.isEmpty(gift.getNumber()) && !"0".equals(gift.getNumber())) {
                holder.cs_ll_gift_num.setVisibility(View.VISIBLE);
                holder.cs_tv_gift_list_num.setText(gift.getNumber());
                // Date text is filled here, but its visibility is decided below by the end date
                // alone; for example, number "5" with an empty end date shows the count row but
                // hides the date view.
                holder.cs_tv_gift_list_date.setText("（有效期：" + gift.getEnd_date() + "）");
            } else {
                holder.cs_ll_gift_num.setVisibility(View.GONE);
            }

            // As with the count row, the date view is hidden or shown here for every gift, so
            // visibility does not carry over from a recycled row.
            if (TextUtils.isEmpty(gift.getEnd_date())) {
                holder.cs_tv_gift_list_date.setVisibility(View.GONE);
            } else {
                holder.cs_tv_gift_list_date.setVisibility(View.VISIBLE);
            }
            // Status 1 means already claimed: a grey background and "已领" label; every other status
            // gets the active background and a click listener.
            if (gift.getStatus() == 1) {
                holder.cs_tv_receive_gift.setText("已领");
                holder.cs_tv_receive_gift.setBackgroundResource(ResourceUtil.getDrawableId(getContext(), "cs_login_btn_selector_gray"));
                holder.cs_tv_receive_gift.setClickable(false);
            } else {
                holder.cs_tv_receive_gift.setText("领取");
                holder.cs_tv_receive_gift.setBackgroundResource(ResourceUtil.getDrawableId(getContext(), "cs_login_btn_selector"));
                // A new listener is set on each bind and captures this row's final gift, so a
                // recycled row acts on the gift it currently shows.
                holder.cs_tv_receive_gift.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // These three types all go through the same server claim; the reply status
                        // tells whether real-name or phone binding is still needed.
                        if ("normal".equals(gift.getType()) || "phone".equals(gift.getType()) || "realname".equals(gift.getType())) {
                            //领取按钮
                            Map<String, Object> params = new HashMap<>();
                            // Claim parameters are the game id from the SDK's game params, the
                            // current username and this gift's id.
                            params.put("game_id", CSGameSDK.mGameParams.getGameId());
                            params.put("username", CSGameSDK.userName);
                            params.put("gift_id", gift.getId());
                            CSGameSDKMasterAsyTask.newInstance().doPost(getContext(), "https://sdk.example/api/sdk/v1/get_gift.php", params, null, false, new CSMasterHttpCallBack() {
                                @Override
                                public void onResponse(String response) {
                                    // The reply is parsed with fastjson, and its status is
                                    // compared as a string.
                                    GetGiftResponse result = com.alibaba.fastjson.JSON.parseObject(response, GetGiftResponse.class);
                                    if ("1".equals(result.getStatus())) {
                                        //领取成功后复制礼包号到剪切板
                                        DevicesUtil.copyTextToClipboard(getContext(), result.getData().getGift_number());
                                        CommonUtil.showMessage(getContext(), "领取成功，" + "礼包码已复制！");

                                        // After a successful claim the list is fetched again with
                                        // type "1" so that the claimed gift's new status appears
                                        // in the rows.
                                        Map<String, Object> params = new HashMap<>();
                                        params.put("game_id", CSGameSDK.mGameParams.getGameId());
                                        params.put("username", CSGameSDK.userName);
                                        params.put("type", "1");
                                        CSGameSDKMasterAsyTask.newInstance().doPost(getContext(), "https://sdk.example/api/sdk/v1/gift_list.php", params, null, false, new CSMasterHttpCallBack() {
                                            @Override
                                            public void onResponse(String response) {
                                                GiftListResponse result = com.alibaba.fastjson.JSON.parseObject(response, GiftListResponse.class);
                                                // The list is replaced only when status is "1" and
                                                // the reply holds at least one gift; an empty reply
                                                // keeps the current rows.
                                                if ("1".equals(result.getStatus()) && result.getData().size() > 0) {
                                                    // 更新原有数据
                                                    giftList.clear();
                                                    giftList.addAll(result.getData());
                                                    // 更新适配器
                                                    notifyDataSetChanged();
                                                }
                                            }

                                            @Override
                                            public void onCancel() {
                                            }
                                        });

                                    } else {
                                        // Status "-1002" opens the real-name dialog and "-1001"
                                        // opens the bind-mobile dialog, each after closing the
                                        // host dialog.
                                        if ("-1002".equals(result.getStatus())) { //实名认证
                                            mDialog.dismiss();
                                            CSRealNameDialog csRealNameDialog = new CSRealNameDialog(getContext());
                                            csRealNameDialog.show();
                                        } else if ("-1001".equals(result.getStatus())) {
                                            mDialog.dismiss();
                                            CSBindMobileDialog csBindMobileDialog = new CSBindMobileDialog(getContext(), "");
                                            csBindMobileDialog.show();
                                        }
                                        // The server message is toasted for every failed claim,
                                        // including the two cases above.
                                        Toast.makeText(getContext(), result.getMsg(), Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onCancel() {

                                }
                            });

                        } else if ("public".equals(gift.getType())) {
                            //公众号
                            String wechatPublicImageUrl = (String) SharedPreferenceUtil.getPreference(getContext(), "wechat_public_image_url", "");
                            // Image URL comes from shared preferences; this type makes no network
                            // request from the adapter.
                            WechatGiftDialog wechatGiftDialog = new WechatGiftDialog(getContext(), wechatPublicImageUrl);
                            wechatGiftDialog.show();
                        } else if ("group".equals(gift.getType())) {
                            //qq群
                            qqGroup();

                        } else if ("share".equals(gift.getType())) {
                            //分享
                            mDialog.dismiss();
                            // The share dialog gets this gift's id and the "from_gift" source
                            // string.
                            CSShareDialog csShareDialog = new CSShareDialog(getContext(), gift.getId(), "from_gift");
                            csShareDialog.show();
                        }
                    }
                });

            }
        }
        return convertView;
    }

    /**
     * Reads the group key from shared preferences; with none stored it only shows a message,
     * otherwise it appends the key to a fixed URI and asks the system to open it.
     */
    private void qqGroup() {
        String groupKey = (String) SharedPreferenceUtil.getPreference(getContext(), "cs_qq_group_key", "");
        if (TextUtils.isEmpty(groupKey)) {
            CommonUtil.showMessage(getContext(), "游戏暂未创建QQ群");
        } else {
            String qq_groupKey = (String) SharedPreferenceUtil.getPreference(getContext(), "cs_qq_group_key", "");
            Intent intent = new Intent();
            intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + qq_groupKey));
            // FLAG_ACTIVITY_NEW_TASK lets startActivity run even when the adapter's context is not
            // an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                // If no app handles the URI, the exception is caught and ignored, so the user sees
                // nothing.
                getContext().startActivity(intent);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Holds the row's child views so a recycled row skips findViewById.
     */
    private class ViewHolder {
        public TextView cs_tv_gift_name;
        public TextView cs_tv_gift_desc;
        public TextView cs_tv_receive_gift;
        public TextView cs_tv_gift_list_num;
        public TextView cs_tv_gift_list_date;
        public LinearLayout cs_ll_gift_num;
    }
}

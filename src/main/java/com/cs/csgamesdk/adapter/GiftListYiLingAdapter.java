/*
 * Binds already-claimed gifts into rows showing name, content, gift code and expiry, with a button
 * that copies the code to the clipboard. getView reuses rows through a ViewHolder kept in the
 * row's tag; it sends no requests and never changes the list.
 */
package com.cs.csgamesdk.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cs.csgamesdk.entity.Gift;
import com.cs.csgamesdk.util.CommonUtil;
import com.cs.csgamesdk.util.DevicesUtil;
import com.cs.csgamesdk.util.ResourceUtil;

import java.util.List;

public class GiftListYiLingAdapter extends ArrayAdapter<Gift> {

    /**
     * Same list object passed to super; rows read items through getItem.
     */
    private List<Gift> giftList;

    public GiftListYiLingAdapter(Context context, List<Gift> objects) {

        // Resource id 0 because getView inflates its own layout.
        super(context, 0, objects);
        this.giftList = objects;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Inflation and view lookups happen only for a new row; recycled rows reuse the holder
        // from their tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(getContext()).inflate(ResourceUtil.getLayoutId(getContext(), "cs_adapter_gift_list_yiling"), parent, false);
            holder.cs_tv_gift_name = (TextView) convertView.findViewById(ResourceUtil.getId(getContext(), "cs_tv_gift_name"));
            holder.cs_tv_gift_desc = (TextView) convertView.findViewById(ResourceUtil.getId(getContext(), "cs_tv_gift_desc"));
            holder.cs_tv_receive_gift = (TextView) convertView.findViewById(ResourceUtil.getId(getContext(), "cs_tv_receive_gift"));
            holder.cs_tv_gift_list_code = (TextView) convertView.findViewById(ResourceUtil.getId(getContext(), "cs_tv_gift_list_code"));
            holder.cs_tv_gift_list_date = (TextView) convertView.findViewById(ResourceUtil.getId(getContext(), "cs_tv_gift_list_date"));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final Gift gift = getItem(position);
        if (gift != null) {
            holder.cs_tv_gift_name.setText(gift.getName());
            holder.cs_tv_gift_desc.setText(gift.getContent());
            holder.cs_tv_gift_list_code.setText(gift.getGift_number());
            // The expiry text is always filled, and the check below hides the view when the end
            // date is empty, so a bare "有效期：" label is never shown.
            holder.cs_tv_gift_list_date.setText("有效期：" + gift.getEnd_date());

            // Visibility is set on every bind. A recycled row that was hidden for an
            // empty date is shown again for later gifts that do have one.
            if (TextUtils.isEmpty(gift.getEnd_date())) {
                holder.cs_tv_gift_list_date.setVisibility(View.GONE);
            } else {
                holder.cs_tv_gift_list_date.setVisibility(View.VISIBLE);
            }

            // Set on each bind and capturing this row's gift, so a recycled row copies the code it
            // currently displays.
            holder.cs_tv_receive_gift.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DevicesUtil.copyTextToClipboard(getContext(), gift.getGift_number());
                    CommonUtil.showMessage(getContext(), "礼包码已复制！");
                }
            });
        }
        return convertView;
    }

    private class ViewHolder {
        public TextView cs_tv_gift_name;
        public TextView cs_tv_gift_desc;
        public TextView cs_tv_receive_gift;
        public TextView cs_tv_gift_list_code;
        public TextView cs_tv_gift_list_date;
    }
}

/*
 * Lists saved accounts with game name, username, last-login date and an optional icon, plus a copy
 * button that puts the username on the clipboard. One ImageLoader made in the constructor serves
 * every row, and rows are reused through a ViewHolder stored in the row's tag.
 */
package com.cs.csgamesdk.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cs.csgamesdk.entity.Account;
import com.cs.csgamesdk.imageloader.ImageLoader;
import com.cs.csgamesdk.util.CommonUtil;
import com.cs.csgamesdk.util.DevicesUtil;
import com.cs.csgamesdk.util.ResourceUtil;

import java.util.List;

public class LoginAccountAdapter extends ArrayAdapter<Account> {

    /**
     * Created once per adapter and shared by all rows, rather than per bind.
     */
    private ImageLoader mLoader;

    public LoginAccountAdapter(Context context, List<Account> objects) {
        super(context, 0, objects);
        mLoader = new ImageLoader(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Views are inflated and looked up only for a new row; recycled rows reuse the holder from
        // their tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(getContext()).inflate(ResourceUtil.getLayoutId(getContext(), "cs_adapter_accountfind"), parent, false);
            holder.appIcon = (ImageView) convertView.findViewById(ResourceUtil.getId(this.getContext(),
                    "img_multiaccount_appicon"));
            holder.tv_account_find_appname = (TextView) convertView.findViewById(ResourceUtil.getId(getContext(), "tv_account_find_appname"));
            holder.tv_account_find_username = (TextView) convertView.findViewById(ResourceUtil.getId(getContext(), "tv_account_find_username"));
            holder.txt_accountfind_logintime = (TextView) convertView.findViewById(ResourceUtil.getId(getContext(), "txt_accountfind_logintime"));
            holder.tv_account_find_copy = (TextView) convertView.findViewById(ResourceUtil.getId(getContext(), "tv_account_find_copy"));


            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final Account account = getItem(position);
        if (account != null) {
            holder.tv_account_find_appname.setText(account.getGameName());
            holder.tv_account_find_username.setText(account.getUserName());
            // Only the text before the first space of the login time is shown; a value such as
            // "day time" displays as "day".
            holder.txt_accountfind_logintime.setText("最后登录  : " + account.getLoginTime().split(" ")[0]);

            String pathName = account.getIconPath();
            if (!TextUtils.isEmpty(pathName)) {
                mLoader.displayImage("file://" + pathName, holder.appIcon);
            }

            // Set on each bind and capturing this row's account, so a recycled row copies the
            // username it currently shows.
            holder.tv_account_find_copy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //复制 finduser区域用户名
                    DevicesUtil.copyTextToClipboard(getContext(), account.getUserName());
                    CommonUtil.showMessage(getContext(), "复制成功！");
                }
            });

        }
        return convertView;
    }

    private class ViewHolder {
        public TextView tv_account_find_appname;
        public TextView tv_account_find_username;
        public TextView txt_accountfind_logintime;
        public TextView tv_account_find_copy;
        public ImageView appIcon;
    }
}

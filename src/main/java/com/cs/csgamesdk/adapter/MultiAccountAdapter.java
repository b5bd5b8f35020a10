/*
 * Shows saved login accounts as rows with a username, the last game played and an optional local
 * icon. Each row's delete icon opens a confirmation dialog, and only a confirmed delete is passed
 * to the registered listener with the row's username and position.
 */
package com.cs.csgamesdk.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cs.csgamesdk.entity.Account;
import com.cs.csgamesdk.imageloader.ImageLoader;
import com.cs.csgamesdk.util.ResourceUtil;

import java.util.List;

public class MultiAccountAdapter extends ArrayAdapter<Account> {
	/**
	 * Implemented by the host to remove the account; the adapter only reports which entry was
	 * confirmed and does not change its own list.
	 */
	public interface OnClickDeleteAccountListener {
		/**
		 * 删除历史账号
		 * 
		 * @param position
		 */
		void onClickDeleteAccount(String userName, int position);
	}

	private ImageLoader mLoader;
	/**
	 * May be null, in which case confirming a delete has no effect.
	 */
	private OnClickDeleteAccountListener mClickListener;

	public MultiAccountAdapter(Context context, List<Account> objects) {
		super(context, 0, objects);
		mLoader = new ImageLoader(context);
	}

	public void setOnClickDeleteAccountListener(OnClickDeleteAccountListener listenr) {
		this.mClickListener = listenr;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(getContext()).inflate(ResourceUtil.getLayoutId(getContext(), "cs_adapter_miltiaccount"), parent, false);
			holder.appIcon = (ImageView) convertView.findViewById(ResourceUtil.getId(getContext(), "img_multiaccount_appicon"));
			holder.deleteAccount = (ImageView) convertView.findViewById(ResourceUtil.getId(getContext(), "img_multiaccount_delete"));
			holder.userName = (TextView) convertView.findViewById(ResourceUtil.getId(getContext(), "txt_multiaccount_username"));
			holder.gameName = (TextView) convertView.findViewById(ResourceUtil.getId(getContext(), "txt_multiaccount_gamename"));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Account account = getItem(position);
		if (account != null) {
			final String userName = account.getUserName();
			holder.userName.setText(userName);
			holder.gameName.setText("最后登录游戏 : " + account.getGameName());
			// Set again on every bind so the dialog uses the username and position of the item
			// this recycled row currently shows.
			holder.deleteAccount.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
					alertDialog.setTitle("删除历史账号？");
					alertDialog.setMessage("是否真的要删除当前历史账号？");
					alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					});
					// Only this button reaches the listener; "取消" has an empty handler and simply
					// closes the dialog.
					alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "删除", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (mClickListener != null) {
								// Position is the value captured at bind time, so the host should
								// check it against the current list before removing.
								mClickListener.onClickDeleteAccount(userName, position);
							}
						}
					});
					alertDialog.show();
				}
			});
			String iconPath = account.getIconPath();
			if (!TextUtils.isEmpty(iconPath)) {
				mLoader.displayImage("file://" + iconPath, holder.appIcon);
			}
		}
		return convertView;
	}

	private class ViewHolder {
		public ImageView appIcon, deleteAccount;
		public TextView userName, gameName;
	}
}

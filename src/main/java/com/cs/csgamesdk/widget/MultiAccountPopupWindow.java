/*
 * Popup list of saved login accounts for the running game; the caller learns which one was picked
 * through OnItemClickListener. processLogic loads every account stored under "cslogin", keeps
 * those whose game id matches the running game and that have a saved password, reverses them, caps
 * them at five and binds them to the list. Tapping a row hands its Account to the listener and
 * closes the popup, while the adapter's delete callback removes the account from storage and from
 * the list. findViewById must run before setListener and processLogic, since both use the list
 * view it finds.
 */
package com.cs.csgamesdk.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cs.csgamesdk.adapter.MultiAccountAdapter;
import com.cs.csgamesdk.entity.Account;
import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.util.CommonUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MultiAccountPopupWindow extends BasePopupWindow {
	private ListView mLvMultiAccount;

	private MultiAccountAdapter mAdapter;

	public MultiAccountPopupWindow(Context context, int width) {
		super(context, width);
	}

	public interface OnItemClickListener {
		public void onItemClick(Account account);
	}

	/**
	 * Optional; when null, a row tap still dismisses the popup but the choice is not reported.
	 */
	private OnItemClickListener mItemClickListener;

	public void setOnItemClickListener(OnItemClickListener l) {
		this.mItemClickListener = l;
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void loadViewLayout() {
		setContentView("cs_popup_miltiaccount");
	}

	@Override
	public void findViewById() {
		mLvMultiAccount = (ListView) findViewById("cs_lv_miltiaccount");
	}

	@Override
	public void setListener() {
		mLvMultiAccount.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Takes the item from the list's current adapter, so positions stay in step after
				// rows have been deleted.
				Account account = (Account) parent.getAdapter().getItem(position);
				if (null != mItemClickListener) {
					mItemClickListener.onItemClick(account);
				}
				dismiss();
			}
		});
	}

	/**
	 * 过滤出当前游戏下保存了密码的帐号进行显示
	 */
	@Override
	public void processLogic() {
		List<Account> mAllAccount = CommonUtil.getAllAccount("cslogin");
		
		List<Account> haveBindAccounts = new ArrayList<Account>();
		// With nothing stored, no adapter is ever set and the list stays empty.
		if (null == mAllAccount)
			return;
		
		for (Account account : mAllAccount) {
			String gameid = account.getGameid();
			Log.e("tag","gameid:"+gameid);
			// An account is kept only if it has a game id equal to the running game's and a
			// non-empty password; while the SDK's game parameters are unset, nothing is kept.
			if (!TextUtils.isEmpty(gameid) && null != CSGameSDK.mGameParams  && gameid.equals(CSGameSDK.mGameParams.getGameId()) && !TextUtils.isEmpty(account.getPassword())) {
				haveBindAccounts.add(account);
			}
		}
		
		// Example: stored order [a, b, c, d, e, f, g] becomes [g, f, e, d, c, b, a], and the cap
		// below then leaves [g, f, e, d, c].
		Collections.reverse(haveBindAccounts); // 不做排序了，就这么做默认的，把最后登录进的放最前面
		
		if (haveBindAccounts.size() > 5)
			haveBindAccounts = haveBindAccounts.subList(0, 5); // 只显示最近5个

		mAdapter = new MultiAccountAdapter(mContext, haveBindAccounts);
		mAdapter.setOnClickDeleteAccountListener(new MultiAccountAdapter.OnClickDeleteAccountListener() {
			@Override
			public void onClickDeleteAccount(String userName, int position) {
				// Deletes from storage by user name first, then drops the row at the tapped
				// position from the adapter and redraws the list.
				CommonUtil.deleteLoginAccount(userName, "cslogin");
				mAdapter.remove(mAdapter.getItem(position));
				mAdapter.notifyDataSetChanged();
			}
		});
		mLvMultiAccount.setAdapter(mAdapter);
	}
}

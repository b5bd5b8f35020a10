/*
 * Shows the floating-button menu screen: a title picked from the "float_menu_index" extra, the
 * user's name, bound phone and avatar from a user-info request, and a three-page ViewPager kept in
 * step with a RadioGroup. processLogic registers a bind-phone broadcast receiver, starts and binds
 * DownloadService, and then requests user info. Only a response with status "0" fills the labels,
 * builds the fragments and pager adapter, and opens the page given by mFloatMenuIndex. onDestroy
 * unbinds the service and unregisters the receiver. getIsBindPhone and getService expose the bind
 * state and the bound service.
 */
package com.cs.csgamesdk.ui;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cs.csgamesdk.adapter.RestoreFragmentPagerAdapter;
import com.cs.csgamesdk.download.service.DownloadService;
import com.cs.csgamesdk.entity.Account;
import com.cs.csgamesdk.http.response.UserInfoResponse;
import com.cs.csgamesdk.http.utils.CSGameSDKMasterAsyTask;
import com.cs.csgamesdk.http.utils.CSMasterHttpCallBack;
import com.cs.csgamesdk.http.work.JHttpClient;
import com.cs.csgamesdk.imageloader.ImageLoader;
import com.cs.csgamesdk.util.CommonUtil;
import com.cs.csgamesdk.util.L;
import com.cs.csgamesdk.util.ResourceUtil;
import com.cs.csgamesdk.util.SharedPreferenceUtil;
import com.cs.csgamesdk.widget.AccountMsgDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 悬浮按钮点击后弹出的菜单
 */
public class FloatButtonOptionsActivity extends BaseActivity {

	/**
	 * Radio buttons mirror the pager: cs_floatmenu_account_manager, cs_floatmenu_game_service and
	 * cs_floatmenu_more_game stand for pages 0, 1 and 2.
	 */
	private RadioGroup mGroup;

	private TextView mTxtTitle;
	private TextView mTxtUserName;
	private ImageView mImgBack;
	private TextView mTxtBindPhone;
	private ImageLoader mLoader;
	private ImageView mImgHeadIcon;

	/**
	 * These values match the order in which initFragment adds fragments, so the same number is
	 * both the title choice and the pager page.
	 */
	public static final int ACCOUNT_MANAGER = 0;
	public static final int GAME_SERVICE = 1;
	public static final int MORE_GAME = 2;

	/**
	 * Stays 0 (ACCOUNT_MANAGER) when the intent carries no extras, since getExtraParams only
	 * assigns it when a bundle exists.
	 */
	private int mFloatMenuIndex;

	private ViewPager mViewPager;
	private BindPhoneReceiver bindPhoneReceiver;
	/**
	 * Null until a successful user-info response runs initFragment; the pager adapter reads it
	 * directly.
	 */
	private List<Fragment> mFragments;
	/**
	 * True only once a non-empty phone comes from the response, or once a bind-phone broadcast
	 * with extras arrives.
	 */
	private boolean mIsBindPhone;
	/**
	 * Non-null only between onServiceConnected and unbinding or disconnection.
	 */
	private DownloadService mService;
	/**
	 * Filled from the latest successful response; null before that, so the header click does
	 * nothing until the request returns.
	 */
	private String username;

	/**
	 * Clickable header; the page-change listener enables it only while page 0 is shown.
	 */
	private RelativeLayout accountmsg;
	@Override
	public void onClick(View v) {
		if (v.getId() == ResourceUtil.getId(mContext, "img_floatmenu_back")) {
			finish();
		}
		else if (v.getId() == ResourceUtil.getId(mContext, "relativeLayout2"))
		{
			// The dialog opens only when the fetched username equals this fixed literal.
			if(username!=null&&username.equals("sdkshow123")){
				AccountMsgDialog md = new AccountMsgDialog(FloatButtonOptionsActivity.this);
				md.show();
			}
		}
	}

	@Override
	protected void findViewById() {
		mViewPager = (ViewPager) findViewById("cs_floatbtn_vpager");
		mGroup = (RadioGroup) findViewById("cs_floatmenu_rgroup");
		mTxtTitle = (TextView) findViewById("txt_floatmenu_title");
		mTxtUserName = (TextView) findViewById("txt_floatmenu_username");
		mImgBack = (ImageView) findViewById("img_floatmenu_back");
		mTxtBindPhone = (TextView) findViewById("txt_floatmenu_phone");
		mImgHeadIcon = (ImageView) findViewById("img_floatmenu_photo");
		
		accountmsg = (RelativeLayout) findViewById("relativeLayout2");
		
		// The header's click listener is set here, while the back button's is set in setListener.
		accountmsg.setOnClickListener(this);
	}

	@Override
	protected void loadViewLayout() {
		setContentView("cs_activity_floatbutton_options");
	}

	@Override
	protected void processLogic() {
		registerBindPhoneReceiver();
		startService();// 启动下载的服务
		// Does nothing if a service instance is already held, so repeated calls do not bind twice.
		bindService();// 绑定下载的服务
		mLoader = new ImageLoader(mContext);
		// An index outside 0 to 2 leaves the title as the layout defines it.
		if (mFloatMenuIndex == ACCOUNT_MANAGER) {
			mTxtTitle.setText("账号管理");
		} else if (mFloatMenuIndex == GAME_SERVICE) {
			mTxtTitle.setText("游戏客服");

		} else if (mFloatMenuIndex == MORE_GAME) {
			mTxtTitle.setText("游戏群");
		}


		getUserInfo();
	}

	private void getUserInfo() {
		Account lastLoginAccount = CommonUtil
				.getLastAccountFormGameid("cslogin");
		// For an account of type "qq_login", the stored "qqCookie" preference (empty string if
		// absent) is added as a cookie header on JHttpClient before the request.
		if (lastLoginAccount != null && lastLoginAccount.getType().equals("qq_login")) {
			String qqCookie = (String) SharedPreferenceUtil.getPreference(
                    mContext, "qqCookie", "");
			JHttpClient.addHeader("cookie", qqCookie);
		}

		CSGameSDKMasterAsyTask httpTask = CSGameSDKMasterAsyTask
				.newInstance();

		final String userInfoURL = "https://wvw.game-sdk.example/api.php";
		httpTask.doGet(this, userInfoURL, null, "正在取得个人信息...", false,
				new CSMasterHttpCallBack() {

					@Override
					public void onResponse(String response) {
						try {
							UserInfoResponse LoginData = null;

							LoginData = JSON.parseObject(response,
									UserInfoResponse.class);

							// A body that parses to null shows nothing; parse errors and null
							// fields throw into the catch below and are only printed.
							if (LoginData == null) {
								return;
							}
							String status = LoginData.getStatus();
							// Any status other than "0" leaves the labels unchanged and the pager
							// without an adapter.
							if (status.equals("0")) {
								mTxtUserName.setText(LoginData.getData().getUsername());
								username = LoginData.getData().getUsername();
								// With a binding flag of 1 but an empty phone, the label keeps its
								// layout text and mIsBindPhone stays false.
								if (LoginData.getData().getBind_cellphone() == 1) {// 是否绑定手机,1是绑定
									String phoneNumber = LoginData.getData().getPhone();

									if(!TextUtils.isEmpty(phoneNumber)){
										mTxtBindPhone.setText(phoneNumber);
										L.e("手机号码", phoneNumber);
									}

									mIsBindPhone = TextUtils.isEmpty(phoneNumber) ? false : true;

								} else {
									mTxtBindPhone.setText("未绑定手机号码");
								}
								mLoader.displayImage(LoginData.getData().getPhoto(), mImgHeadIcon);
								// Fragments must exist before the adapter is built, because
								// getCount and getItem read mFragments.
								initFragment();
								
								FloatButtonPagerAdapter pagerAdapter = new FloatButtonPagerAdapter(
										getSupportFragmentManager());
								mViewPager.setAdapter(pagerAdapter);
								// For example, an index of 2 opens MoreGameFragment. The
								// page-change listener then checks the matching radio button.
								mViewPager.setCurrentItem(mFloatMenuIndex);
								
							}

						} catch (Exception e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onCancel() {

					}

				});
	}

	private  void initFragment() {
		// The add order fixes page positions: 0 account manager, 1 game service, 2 more games.
		mFragments = new ArrayList<Fragment>();
		Fragment fragment1 = new AccountManagerFragment();
		mFragments.add(fragment1);
		Fragment fragment2 = new GameServiceFragment();
		mFragments.add(fragment2);
		Fragment fragment3 = new MoreGameFragment();
		mFragments.add(fragment3);

	}

	/**
	 * Serves the fragments in mFragments by position; it assumes initFragment has already run.
	 */
	private final class FloatButtonPagerAdapter extends RestoreFragmentPagerAdapter {

		public FloatButtonPagerAdapter(FragmentManager fm) {
			super(fm);

		}

		@Override
		public int getCount() {
			return mFragments.size();
		}

		@Override
		public Fragment getItem(int position) {
			return mFragments.get(position);
		}
	}

	@Override
	protected void setListener() {
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Checking a radio button here fires onCheckedChanged, which calls setCurrentItem
				// with the same position, so the two controls stay in step whichever one the user
				// touches.
				switch (position) {
				case 0:
					accountmsg.setEnabled(true);
					mGroup.check(ResourceUtil.getId(mContext, "cs_floatmenu_account_manager"));
					break;
				case 1:
					accountmsg.setEnabled(false);
					mGroup.check(ResourceUtil.getId(mContext, "cs_floatmenu_game_service"));
					break;
				case 2:
					accountmsg.setEnabled(false);
					mGroup.check(ResourceUtil.getId(mContext, "cs_floatmenu_more_game"));
					break;

				default:
					break;
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		mGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == ResourceUtil.getId(mContext, "cs_floatmenu_account_manager")) {
					mViewPager.setCurrentItem(0);
				} else if (checkedId == ResourceUtil.getId(mContext, "cs_floatmenu_game_service")) {
					mViewPager.setCurrentItem(1);
				} else if (checkedId == ResourceUtil.getId(mContext, "cs_floatmenu_more_game")) {
					mViewPager.setCurrentItem(2);
				}

			}
		});
		mImgBack.setOnClickListener(this);

	}

	@Override
	protected void getExtraParams() {

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// getInt returns 0 when the key is missing.
			mFloatMenuIndex = bundle.getInt("float_menu_index");

		}

	}

	@SuppressWarnings("static-access")
	public void startService () {

		Intent service = new Intent(mContext, DownloadService.class);
		startService(service);
	}

	/** 停止服务 */
	public void stopService () {

		Intent service = new Intent(mContext, DownloadService.class);
		stopService(service);
	}

	@SuppressWarnings("static-access")
	public void bindService () {

		if (mService == null) {
			Intent service = new Intent(mContext, DownloadService.class);
			bindService(service, conn, mContext.BIND_AUTO_CREATE);
		}

	}

	/** 解绑定服务 */
	public void unBindService () {
		// The field is cleared before unbinding. If the service never connected, unbindService is
		// not called at all.
		if (mService != null) {
			mService = null;
			unbindService(conn);
		}
	}

	/** 自定义服务链接对象 */
	ServiceConnection conn = new ServiceConnection() {

		@Override
		public void onServiceDisconnected (ComponentName name) {
			// Clearing the field lets a later bindService call bind again.
			mService = null;// 解绑定了 指定设置为空

		}

		@Override
		public void onServiceConnected (ComponentName name, IBinder service) {

			// The cast assumes the binder is DownloadService's DownloadBinder; the null check only
			// guards against a null binder.
			DownloadService.DownloadBinder downloadBinder = (DownloadService.DownloadBinder) service;
			if (downloadBinder != null) {
				mService = downloadBinder.getService();

			}

		}
	};

	/** 注册绑定手机号码的广播 */
	private void registerBindPhoneReceiver() {
		// The null check keeps the receiver from being registered twice.
		if (bindPhoneReceiver == null) {
			bindPhoneReceiver = new BindPhoneReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction(BindPhoneReceiver.BIND_PHONE_RECEIVER);
			registerReceiver(bindPhoneReceiver, filter);
		}

	}

	private void unRegisterBindPhoneReceiver() {
		if (bindPhoneReceiver != null) {
			unregisterReceiver(bindPhoneReceiver);
		}

	}

	class BindPhoneReceiver extends BroadcastReceiver {
		public static final String TAG = "BindPhoneReceiver";
		public static final String BIND_PHONE_RECEIVER = "com.cs.csgamesdk.bindphonereceiver";

		@Override
		public void onReceive(Context context, Intent intent) {

			// Only the bind-phone action is handled; other intents are ignored.
			if (intent != null && intent.getAction().equals(BIND_PHONE_RECEIVER)) {

				Bundle bundle = intent.getExtras();
				if (bundle != null) {
					// The label takes the "phoneNumber" extra, and the flag becomes true whenever
					// extras are present.
					String phoneNumber = bundle.getString("phoneNumber");
					mTxtBindPhone.setText(phoneNumber);

					mIsBindPhone = true;
				}
			}

		}

	}

	/**
	 * 解绑定下载服务并注销绑定手机号码的广播
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unbinding and unregistering here match the bind and register done in processLogic.
		unBindService();
		unRegisterBindPhoneReceiver();

	}

	public boolean getIsBindPhone() {
		return mIsBindPhone;
	}

	public DownloadService getService() {
		return mService;
	}
}

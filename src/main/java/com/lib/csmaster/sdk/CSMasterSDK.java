/*
 * Connects the master-panel SDK contract (CSMasterBaseSDK) to the underlying CSGameSDK, reached
 * through CSGameSDK.defaultSDK(). Initialization builds GameParams from the channel config map and
 * registers a logout listener. Login first runs the platform login, then passes its result to
 * onGotUserInfo to get the merged user name. Payment either runs a rewarded-video flow or forwards
 * an order to doPay, and role events are reported and passed to tracking helpers. State shared
 * across calls sits in fields: sdkActivity from init, userName from login (read by pay and
 * reporting), switchCallback and the static TTInited flag, so init must come before login, and
 * login before pay or submitUserInfo.
 */
package com.lib.csmaster.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.cs.csgamesdk.entity.CSGamePayInfo;
import com.cs.csgamesdk.entity.Entrydata;
import com.cs.csgamesdk.entity.GameParams;
import com.cs.csgamesdk.http.response.LoginResponse;
import com.cs.csgamesdk.sdk.CSCallback;
import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.ui.AccountManagerFragment;
import com.cs.csgamesdk.util.BaiduDataUtils;
import com.cs.csgamesdk.util.GismSDKUtil;
import com.cs.csgamesdk.util.KuaishouSDKUtil;
import com.cs.csgamesdk.util.SharedPreferenceUtil;
import com.cs.csgamesdk.util.ToutiaoSDKUtil;
import com.cs.csgamesdk.widget.FloatMenuManager;
import com.cs.master.api.CSMasterBaseSDK;
import com.cs.master.callback.CSMasterCallBack;
import com.cs.master.callback.CSMasterInitCallBack;
import com.cs.master.callback.CSMasterPermissionCallBack;
import com.cs.master.callback.CSMasterQuitCallBack;
import com.cs.master.contacts.CSMasterGameAction;
import com.cs.master.entity.CSMasterErrorInfo;
import com.cs.master.entity.CSMasterConfig;
import com.cs.master.entity.pay.CSMasterCpPayInfo;
import com.cs.master.entity.user.CSMasterGotUserInfo;
import com.cs.master.entity.user.CSMasterPlatformSubUserInfo;
import com.cs.master.http.CSMasterHttp;
import com.cs.master.utils.CSPermissionUtil;
import com.cs.master.utils.ConfigUtil;
import com.cs.master.utils.LogUtil;
import com.cs.master.widget.CSFloatViewManager;
import com.cs.master.widget.CSMasterWebviewActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 渠道SDK实现master客户端，主要是连接各个平台的sdk
 * 
 */
public class CSMasterSDK extends CSMasterBaseSDK {

	/**
	 * 9377渠道名称
	 */
	private final String CHANNEL_NAME = "9377";

	/**
	 * Single shared instance handed out by getInstance.
	 */
	private static CSMasterSDK masterSDk;

	/**
	 * Activity given to initGameActivity; used as the context for user lookup, payment, role
	 * reporting and the web pay page, while other calls use the base class's mActivity.
	 */
	private Activity sdkActivity;

	private CSMasterInitCallBack initCallBack;

	public CSMasterSDK() {
	}

	/**
	 * 单例模式
	 * 
	 * @return master实例
	 */
	public static CSMasterSDK getInstance() {
		// Creates the instance on the first call; later calls get the same object back.
		if (masterSDk == null) {
			synchronized (objects) {
				masterSDk = new CSMasterSDK();
			}
		}
		return masterSDk;
	}

	/**
	 * @param activity
	 *            游戏Activity
	 * @param callBack
	 *            初始化完成回调 主要是sdk是否初始化成功，成功后可以做登陆等操作
	 *
	 */
	@Override
	public void initGameActivity(final Activity activity,
			final CSMasterInitCallBack callBack) {
		super.initGameActivity(activity, callBack);

		this.sdkActivity = activity;
		this.initCallBack = callBack;
		try {
			System.out.println("---------9377 sdk start init-------------");
			// Channel setup runs synchronously here, before the permission request, so the
			// underlying SDK is initialized even if permissions are still pending.
			ChannelInit(activity);

			CSPermissionUtil.initPermissionCallBack(activity,
					getChannelName(), new CSMasterPermissionCallBack() {
						@Override
						public void requestPerMissionConfig(
								boolean grantPermission) {
							Log.e("9377 init end", "监听授权结束 初始化完成-----");
							// Success is reported from the permission callback whatever
							// grantPermission holds, so a denied permission still ends in
							// onInitSucces.
							callBack.onInitSucces(
									CSMasterBaseSDK.CSCODE_INIT_SUCCESS,
									CSMasterBaseSDK.CSMSG_INIT_SUCCESS);
						}
					});
			System.out.println("---------9377 sdk end init-------------");
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println(e.getMessage());
			// Only exceptions thrown synchronously by channel setup or the permission request
			// reach this path; nothing here reports failure from the later permission callback.
			callBack.onInitFail(CSMasterBaseSDK.CSCODE_INIT_FAIL,
					CSMasterBaseSDK.CSMSG_INIT_FAIL);
		}
	}

	/**
	 * 此方法已经废弃，建议使用initGameActivity(Activity activity, final
	 * CSMasterInitCallBack callBack)
	 */
	@Deprecated
	@Override
	public void initGameActivity(Activity activity) {
		// Deprecated variant: no init callback is stored or fired, and the permission request
		// starts before the channel is set up.
		super.initGameActivity(activity);
		CSPermissionUtil.initPermission(activity, getChannelName());
		this.sdkActivity = activity;
		ChannelInit(activity);
	}

	/**
	 * Fills GameParams from the channel config map, initializes the underlying SDK and registers
	 * the logout listener. Each feature flag is switched on only when its value is exactly "1":
	 * "1" enables it, while "true", an empty string or a missing key leave the GameParams default.
	 */
	private void ChannelInit(final Activity activity) {

		Log.e("tag", "initGameActivity");
		GameParams gameParams = new GameParams();
		Log.e("tag",
				"gameid:"
						+ (String) configInfo.getSdkConfigMap().get("gameId"));
		gameParams.setReferer("");
		if (!TextUtils.isEmpty(((String) configInfo.getSdkConfigMap().get(
				"sdkPayReportOpen")))
				&& "1".equals(configInfo.getSdkConfigMap().get(
						"sdkPayReportOpen"))) {
			gameParams.setSdk_pay_report_open(true);
		}
		if (!TextUtils.isEmpty(((String) configInfo.getSdkConfigMap().get(
				"sdk_red_bag_open")))
				&& "1".equals(configInfo.getSdkConfigMap().get(
						"sdk_red_bag_open"))) {
			gameParams.setSdk_red_bag_open(true);
		}
		if (!TextUtils.isEmpty(((String) configInfo.getSdkConfigMap().get(
				"sdk_zhaoshang_alipay_open")))
				&& "1".equals(configInfo.getSdkConfigMap().get(
						"sdk_zhaoshang_alipay_open"))) {
			gameParams.setSdk_zhaoshang_alipay_open(true);
		}

		gameParams
				.setGameId((String) configInfo.getSdkConfigMap().get("gameId"));
		gameParams.setGame((String) configInfo.getSdkConfigMap()
				.get("gameName"));
		Log.e("tag",
				"gameid:"
						+ (String) configInfo.getSdkConfigMap().get("gameId"));
		gameParams.setReferer("");
		// init must precede dataActive and the listener registration, since both go to the same
		// default SDK instance.
		CSGameSDK.defaultSDK().init(activity, gameParams);
		CSGameSDK.defaultSDK().dataActive(activity);
		// 登陆后监听切换账号的接口 聚合接口
		CSGameSDK.defaultSDK().setOnLogoutListener(new CSGameSDK.LogoutListener() {

			@Override
			public void onLogout() {
				// On platform logout, tracking is switched off and TTInited is cleared so the next
				// qualifying role event starts it again; the float-view switch listener, if set,
				// gets error -1000103.
				Log.e("tag", "退出账号");
				TTInited = false;
				ToutiaoSDKUtil.openTTSwitch(false);
				if (switchCallback != null) {
					LogUtil.e("tag", "switchCallBack 退出账号");
					switchCallback.onFailed(new CSMasterErrorInfo(-1000103,
							"用户失效"));
				}
			}
		});
	}

	private static boolean swichpay = false;
	private String channel;

	@Override
	public void onCreate(Context context) {
		super.onCreate(context);
		// Channel id read from the underlying SDK; initToutiao falls back to a fixed test name
		// when it is empty.
		channel = CSGameSDK.defaultSDK().getChannel(mActivity);
		try {
			// Boolean.valueOf gives true only for "true" in any case, so "1" or a missing key
			// gives false; a value that is not a String throws ClassCastException and also ends as
			// false.
			swichpay = Boolean.valueOf((String) configInfo.getSdkConfigMap()
					.get("switchpay"));
		} catch (Exception e) {
			swichpay = false;
		}
	}

	private String gameName;

	private String gameId;

	/**
	 * Set by setFloatViewSwitchAccountListener and fired only by the logout listener in
	 * ChannelInit.
	 */
	public CSMasterCallBack<CSMasterGotUserInfo> switchCallback;

	@Override
	public void setFloatViewSwitchAccountListener(Context context,
			CSMasterCallBack<CSMasterGotUserInfo> callBack) {
		super.setFloatViewSwitchAccountListener(context, callBack);
		switchCallback = callBack;
	}

	/**
	 * Merged user name from onGotUserInfo, possibly replaced by oldUsername; channelPay, h5pay,
	 * the ad flow and submitUserInfo read it, so they need a completed login.
	 */
	private String userName;
	/**
	 * Platform user name and session id from the first login stage, sent on to the panel.
	 */
	private String ydUserName;
	private String sessionId;
	private Boolean isRegester = false;

	/**
	 * 
	 * @param context
	 * @param callBack
	 *            游戏登陆回调
	 */
	@Override
	public void login(Context context,
			final CSMasterCallBack<CSMasterGotUserInfo> callBack) {
		super.login(context, callBack);
		LogUtil.i(1 + "==========login==========");
		LogUtil.i(2 + "==========login==========context:"
				+ (context == null ? "==null" : "not null"));

		// 聚合接口
		CSGameSDK.defaultSDK().login(context, new CSCallback<LoginResponse>() {
			@Override
			public void onSuccess(int i, final LoginResponse data) {
				Log.e("tag", "页游平台返回用户名：" + data.getUsername());
				FloatMenuManager.getInstance().showFloatMenu(sdkActivity);
				ydUserName = data.getUsername();
				sessionId = data.getSessionId();
				final String token = data.getToken();
				final String timestamp = data.getTimestamp();
				// Keys username, session_id, token and timestamp form the channel user map that
				// onGotUserInfo sends to the panel.
				Map<String, String> ourMap = new HashMap<String, String>();
				ourMap.put("username", ydUserName);
				ourMap.put("session_id", sessionId);
				ourMap.put("token", token);
				ourMap.put("timestamp", timestamp);
				// 登陆成功后把渠道用户信息发送给面板获得用户名userName
				TTInited = false;

				onGotUserInfo(sdkActivity, getChannelName(), ourMap,
						new CSMasterCallBack<CSMasterGotUserInfo>() {

							@Override
							public void onSuccess(CSMasterGotUserInfo data) {
								Log.e("tag", "融合返回用户名:" + data.getUserName());
								userName = data.getUserName();
								String extra = data.getExtra();

								isRegester = data.getRegister();
								// A non-empty oldUsername in the extra JSON replaces both the
								// stored userName and the name given to the game; e.g. extra
								// {"oldUsername":"abc"} makes both "abc". Malformed JSON is logged
								// and the merged name is kept.
								if (!TextUtils.isEmpty(extra)) {
									JSONObject object;
									try {
										object = new JSONObject(extra);

										if (object.has("oldUsername")) {
											if (!TextUtils.isEmpty(object
													.getString("oldUsername"))) {
												userName = object
														.getString("oldUsername");
												Log.e("tag",
														"融合返回旧用户名:"
																+ userName);
												data.setUserName(object
														.getString("oldUsername"));
											}
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}

								// 登陆成功后显示悬浮球
								CSFloatViewManager.getInstance()
										.setCSMasterGotUserInfo(data);
								// The float view gets the final user info, including any
								// oldUsername change, before the game callback runs.
								CSFloatViewManager.getInstance().showFloatView(
										mActivity);

								callBack.onSuccess(data);
								CSGameSDK.defaultSDK().checkLogin();

							}

							@Override
							public void onFailed(CSMasterErrorInfo faile) {
								Log.e("tag", "Get user information faile");
								callBack.onFailed(faile);
							}
						});

			}

			@Override
			public void onFailure() {
				// Cancelled or failed platform login reaches the game as error -100101.
				callBack.onFailed(new CSMasterErrorInfo(-100101, "登陆取消"));
				TTInited = false;
			}
		});

	}

	@Override
	public void doPayBySDK(final Context context,
			final CSMasterCpPayInfo masterCpPayInfo,
			final CSMasterCallBack<Bundle> masterPayCallBack) {
		Log.e("doPayBySDK", "-----doPayBySDK-------");
		// 控制支付频率在规定时间内不可重复点击
		if (!timeOut(startTime)) {
			Log.e("libMaster", "支付操作频繁");
			return;
		}
		super.doPayBySDK(context, masterCpPayInfo, masterPayCallBack);
		boolean watchAd = false;
		// A terminal id of exactly "ad" selects the rewarded-video path; any other value, or null,
		// goes to channelPay.
		if (masterCpPayInfo.getTerminalId() != null
				&& masterCpPayInfo.getTerminalId().equals("ad")) {
			watchAd = true;
		}

		Log.e("gdt_ad ",
				" GDTAdOpen:" + configInfo.getSdkConfigMap().get("GDTAdOpen")
						+ " watchAd:" + watchAd);
		if (watchAd) {
			// 需要进行观看广告的方式，先拉起广告
			if (!configInfo.getSdkConfigMap().get("GDTAdOpen")
					.equals("true")) {
				// With ads off in config, the game gets a toast but no pay callback.
				Toast.makeText(mActivity, "未开启广告观看配置", Toast.LENGTH_LONG).show();
				return;
			} else {
				Log.e("gdt_ad ",
						" GDTJumpAd:"
								+ (String) configInfo.getSdkConfigMap().get(
										"GDTJumpAd"));
				// When GDTJumpAd is "true", the video is skipped and success is reported at once
				// with an empty order id, through the base class's payCallBack field.
				if (configInfo.getSdkConfigMap().get("GDTJumpAd").equals("true")) {
					Bundle bundle = new Bundle();
					bundle.putString("key_order_id", "");
					bundle.putString("terminalId",
							"" + masterCpPayInfo.getTerminalId());
					bundle.putString("extraData",
							"" + masterCpPayInfo.getExtraData());
					if (payCallBack != null) {
						payCallBack.onSuccess(bundle);
					}
					return;
				}
			}
			String rewardVideoAdId = (String) configInfo.getSdkConfigMap().get(
					"GDTAdPosID");

			// 这里设置中心调用观看激励视频方法
			String extraData = ConfigUtil.getAppgameAppId(mActivity) + "_"
					+ masterCpPayInfo.productId + "_"
					+ masterCpPayInfo.zoneId + "_" + masterCpPayInfo.zoneName
					+ "_" + masterCpPayInfo.getCpUserInfo().getRoleId() + "_"
					+ masterCpPayInfo.getCpUserInfo().getRoleName();
			// 规则 setAppId + "_" + setProductId + "_"+setZoneId + "_" +
			// setZoneName+ "_" + setRoleId + "_" + setRoleName
			// 最好以下划线分共后6个参数, 第一个参数固定通过面板appID获得
			N9377RewardVideoAdUtils.initRewardAd(mActivity, rewardVideoAdId,
					userName, extraData,
					new N9377RewardVideoAdUtils.IRewardVideoAdCallback() {

						@Override
						public void appRewardVideoAd(boolean isEnd,
								int CallBacktype) {
							Log.e("gdt_ad ", " 玩家观看视频情况 isFinish:" + isEnd
									+ " 开发发放奖励__" + CallBacktype);
							// CallBacktype为100表示玩家观看视频完成，发放奖励
							if (CallBacktype == 100) {
								Log.e("gdt_ad ", " 玩家观看视频完成 开发发放奖励__");
								Bundle bundle = new Bundle();
								bundle.putString("key_order_id", "");
								bundle.putString("terminalId",
										"" + masterCpPayInfo.getTerminalId());
								bundle.putString("extraData",
										"" + masterCpPayInfo.getExtraData());
								if (payCallBack != null) {
									payCallBack.onSuccess(bundle);
								}
								payCallBack = null;
							} else {

								if (payCallBack != null) {
									payCallBack.onFailed(
											new CSMasterErrorInfo(-100201,
													"支付失败"));
								}
								payCallBack = null;
							}
						}
					});
		} else {
			channelPay(masterCpPayInfo, masterPayCallBack);
		}
	}

	/**
	 * Builds a query string on top of URL_OFFICIAL from userName, amount, app id, zone and extra
	 * data, then opens it in the web view activity with the same values as a JSON "param" extra.
	 */
	private void h5pay(CSMasterCpPayInfo masterCpPayInfo) {
		try {
			String URL = CSMasterHttp.URL_OFFICIAL;
			URL += "username=" + userName;
			URL += "&amount=" + masterCpPayInfo.getAmount();
			URL += "&gid=" + ConfigUtil.getAppgameAppId(sdkActivity);
			URL += "&_server=" + masterCpPayInfo.getZoneId();

			URL += "&union=1";
			URL += "&extra_info=" + masterCpPayInfo.getExtraData();
			URL += "&cp=" + "yyb";// 默认yyb
			Log.e("libMaster", "url:" + URL);
			Intent intent = new Intent(sdkActivity,
					 CSMasterWebviewActivity.class);
			intent.putExtra("url", URL);
			intent.putExtra("channel", "yyb");
			JSONObject obj = new JSONObject();
			obj.put("userName", userName);
			obj.put("amount", masterCpPayInfo.getAmount());
			obj.put("zoneId", masterCpPayInfo.getZoneId());
			obj.put("extra_info", masterCpPayInfo.getExtraData());
			intent.putExtra("param", obj.toString());
			sdkActivity.startActivity(intent);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Public, so it can be called without the throttle and ad checks in doPayBySDK; it registers
	 * the pay with the base class again using sdkActivity, then maps the order onto CSGamePayInfo.
	 */
	public void channelPay(CSMasterCpPayInfo masterCpPayInfo, final CSMasterCallBack<Bundle> masterPayCallBack) {
		super.doPayBySDK(sdkActivity, masterCpPayInfo,masterPayCallBack);
		Log.e("channelPay", "-----doPayBySDK-------");
		CSGamePayInfo payinfo = new CSGamePayInfo();// 支付订单

		payinfo.setTotal_fee(masterCpPayInfo.getAmount());
		payinfo.setBody(masterCpPayInfo.getProductName());// 商品的标题，***多少元宝
		// Needs a completed login, since the order carries the merged userName.
		payinfo.setUserName(userName);
		payinfo.setServer(masterCpPayInfo.getZoneId());
		payinfo.setGame((String) configInfo.getSdkConfigMap().get("gameName"));
		payinfo.setGameID((String) configInfo.getSdkConfigMap().get("gameId"));
		payinfo.setServer_name(masterCpPayInfo.zoneName);
		payinfo.setExtra_info(masterCpPayInfo.getExtraData());
		payinfo.setRoleName(masterCpPayInfo.cpUserInfo.getRoleName());
		CSGameSDK.defaultSDK().doPay(sdkActivity, payinfo,
				new CSCallback<String>() {
					@Override
					public void onSuccess(int i, String data) {
						// 支付回调
						Log.e("tag", "支付成功：" + data);
						Bundle bundle = new Bundle();
						// The string the underlying SDK returns on success is passed on as the
						// order id; this path uses the masterPayCallBack argument, not the
						// payCallBack field.
						bundle.putString("key_order_id", data);
						masterPayCallBack.onSuccess(bundle);
					}

					@Override
					public void onFailure() {
						Log.e("tag", "支付失败：");
						masterPayCallBack.onFailed(new CSMasterErrorInfo(
								-100201, "支付失败"));
					}
				});
	}

	/**
	 * 上传游戏数据 提供此方法进行调用 1.创建角色时调用 2.角色等级提升时调用 3.进入服务器时调用
	 * 
	 * @param context
	 *            主要是当前游戏Activity
	 * @param action
	 *            游戏行为类型
	 * @param userInfo
	 *            游戏用户信息
	 */
	@Override
	public void submitUserInfo(final Context context,
			final CSMasterGameAction action,
			final CSMasterPlatformSubUserInfo userInfo) {
		super.submitUserInfo(context, action, userInfo);

		if (!TextUtils.isEmpty(userInfo.getZoneId())) {
			// Zone id is saved under "cs_zone_id" only when non-empty, so an empty zone keeps the
			// last saved value.
			SharedPreferenceUtil.savePreference(context, "cs_zone_id",
					userInfo.getZoneId());
		}
		// runOnUiThread runs at once when already on the UI thread and otherwise queues, so both
		// blocks run in posting order: enter-server data first, then the role report.
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {

				if (action == CSMasterGameAction.ENTER_SERVER) {

					Log.e("tag", "===进入区服===");

					CSGameSDK.defaultSDK().enterdata(
							sdkActivity,
							new Entrydata(userInfo.getRoleId(), userInfo
									.getRoleName(), userInfo.getGameLevel(),
									userInfo.getVipLevel(), ""
											+ userInfo.getPower(), userInfo
											.getFirstRechargeAmount(), userInfo
											.getTotalRechargeAmount(), userInfo
											.getZoneId(), userInfo.getZoneName(),
									"" + userInfo.getRoleCTime(), userInfo
											.getCpSign(), ""
											+ userInfo.getCpTimestamp(),
									userInfo.getCpSignMode()));
				}
			}
		});

		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Only CREATE_ROLE, ENTER_SERVER and LEVEL_UP map to a report type; any other
				// action sends no role report.
				String report_type = "";
				if (action == CSMasterGameAction.CREATE_ROLE) {
					report_type = "create";
				} else if (action == CSMasterGameAction.ENTER_SERVER) {
					report_type = "enter";
				} else if (action == CSMasterGameAction.LEVEL_UP) {
					report_type = "levelup";
				}

				if (report_type.equals("")) {
					return;
				}

				CSGameSDK.defaultSDK().reportRole(
						sdkActivity,
						report_type,
						new Entrydata(userInfo.getRoleId(), userInfo
								.getRoleName(), userInfo.getGameLevel(),
								userInfo.getVipLevel(), "" + userInfo.getPower(),
								userInfo.getFirstRechargeAmount(), userInfo
										.getTotalRechargeAmount(), userInfo
										.getZoneId(), userInfo.getZoneName(), ""
										+ userInfo.getRoleCTime(), userInfo
										.getCpSign(), ""
										+ userInfo.getCpTimestamp(), userInfo
										.getCpSignMode()));
			}
		});

		if (action == CSMasterGameAction.ENTER_SERVER) {
			CSGameSDK.defaultSDK().gameOnline(context, true);
		}

		// Tracking needs both a logged-in user and a zone; without them only the underlying SDK
		// reports above are sent.
		if (TextUtils.isEmpty(userName)
				|| TextUtils.isEmpty(userInfo.getZoneId())) {
			Log.e("tag", "统计提交活跃数据失败");
			return;
		}

		if (action == CSMasterGameAction.CREATE_ROLE) {
			ToutiaoSDKUtil.createRole(userInfo.getRoleId());
			GismSDKUtil.logCreateRole();
			BaiduDataUtils.onBaiduSdkCreateRole();
			KuaishouSDKUtil.logCreateRole(userInfo.getRoleName());
		} else if (action == CSMasterGameAction.LEVEL_UP) {
			// Game level must be an integer string; a non-numeric level throws
			// NumberFormatException from here.
			GismSDKUtil.logLevelUp(Integer.parseInt(userInfo.getGameLevel()));
			KuaishouSDKUtil.logLevelUp(Integer.parseInt(userInfo.getGameLevel()));
			BaiduDataUtils.onBaiduSdkUpGrade();
			Log.e("libMaster", "grade:" + userInfo.getGameLevel());
			// With grade "30": level 29 clears TTInited and skips roleUpdate; level 30 starts
			// tracking and logs createRole; level 31 starts it if needed and sends roleUpdate.
			// Without grade, createRole is logged at level 1, and roleUpdate runs only if
			// enter-server already set TTInited.
			String grade = (String) configInfo.getSdkConfigMap().get("grade");
			if (!TextUtils.isEmpty(grade)) {
				if (Integer.valueOf(userInfo.getGameLevel()) >= Integer
						.valueOf(grade)) {
					initToutiao();
					if (Integer.valueOf(userInfo.getGameLevel()).intValue() == Integer
							.valueOf(grade).intValue()) {
						ToutiaoSDKUtil.createRole(userInfo.getRoleId());
					}
				} else {
					TTInited = false;
				}

			} else {
				if (Integer.valueOf(userInfo.getGameLevel()) == 1) {
					ToutiaoSDKUtil.createRole(userInfo.getRoleId());
				}
			}
			if (TTInited) {
				ToutiaoSDKUtil.roleUpdate(Integer.valueOf(userInfo
						.getGameLevel()));
			}
		} else if (action == CSMasterGameAction.ENTER_SERVER) {
			// Entering a server with a grade set starts tracking only once the level reaches it;
			// with no grade, TTInited is marked true without calling initToutiao.
			String grade = (String) configInfo.getSdkConfigMap().get("grade");
			if (!TextUtils.isEmpty(grade)) {
				if (Integer.valueOf(userInfo.getGameLevel()) >= Integer
						.valueOf(grade)) {
					initToutiao();
				}else{
					TTInited = false;
				}
			} else {
				TTInited = true;
			}
		}
	}

	/**
	 * Static, so it outlives any single instance; login, failed login and platform logout clear
	 * it.
	 */
	private static boolean TTInited = false;

	/**
	 * Starts tracking at most once until TTInited is cleared, using the underlying SDK's channel
	 * or the fixed test name when that is empty.
	 */
	private void initToutiao() {
		if (!TTInited) {
			if (!TextUtils.isEmpty(channel)) {
				ToutiaoSDKUtil.initToutiao(mActivity, channel);
				TTInited = true;
			} else {
				ToutiaoSDKUtil.initToutiao(mActivity, "csgame_test");
				TTInited = true;
			}
		}
	}

	/**
	 * 注销接口
	 * 
	 * @param context
	 * @param callBack
	 */
	@Override
	public void logout(final Context context, final CSMasterCallBack<String> callBack) {
		// Only success is reported; this method never calls callBack.onFailed.
		CSGameSDK.defaultSDK().logout(context, new AccountManagerFragment.AccountManagerListener() {

			@Override
			public void onLogoutListener() {
				callBack.onSuccess("注销成功");
			}
		});
	}

	@Override
	public void quit(final Context context,
			final CSMasterQuitCallBack quitCallBack) {
		LogUtil.i("==========quit==========");
		// Success from the underlying quit dialog maps to quit(), failure to cancel().
		CSGameSDK.defaultSDK().quit(context, new CSCallback<String>() {

			@Override
			public void onSuccess(int i, String data) {
				quitCallBack.quit();
			}

			@Override
			public void onFailure() {
				quitCallBack.cancel();
			}
		});
	}

	@Override
	public void onRequestPermissionsResult(final Activity activity,
			int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(activity, requestCode, permissions,
				grantResults);
		LogUtil.i("CSMasterSDK==========onRequestPermissionsResult=========="
				+ requestCode);
		// Results go to the base class first, then to the underlying SDK.
		CSGameSDK.defaultSDK().onRequestPermissionsResult(activity,
				requestCode, permissions, grantResults);
	}

	/**
	 * 游戏生命周期
	 * 
	 * @param context
	 */
	@Override
	public void onResume(Context context) {
		super.onResume(context);
		// Each lifecycle call runs the base handler first, then the underlying SDK's.
		CSGameSDK.defaultSDK().onResume(context);
	}

	@Override
	public void onPause(Context context) {
		super.onPause(context);
		CSGameSDK.defaultSDK().onPause(context);
	}

	@Override
	public void onDestroy(Context context) {
		super.onDestroy(context);
		CSGameSDK.defaultSDK().onDestroy(context);
	}

	/**
	 * 释放SDK资源
	 * 
	 * @param context
	 */
	@Override
	public void destroySDK(Context context) {
		super.destroySDK(context);
		// Hides the platform float menu and sends the app-exit event to a tracking helper.
		FloatMenuManager.getInstance().hideFloatMenu();
		GismSDKUtil.onExitApp();
	}

	@Override
	public void onStop(Context context) {
		super.onStop(context);
	}

	/**
	 * 获取渠道名称
	 */
	@Override
	public String getChannelName() {
		return CHANNEL_NAME;
	}

	@Override
	public String[] getConfigKeys() {
		// Config keys fetched for this channel; ChannelInit, onCreate, doPayBySDK and
		// submitUserInfo read these same keys from the config map.
		String[] keys = { "gameName", "appName", "gameId", "grade",
				"switchpay", "sdkPayReportOpen", "sdk_zhaoshang_alipay_open",
				"sdk_red_bag_open", "GDTJumpAd", "GDTAdOpen","GDTAdAppId","GDTAdPosID"};
		return keys;
	}

	public CSMasterConfig getMasterConfig() {
		return masterConfig;
	}

	@Override
	public String getPlatformVersion() {
		return "2.1.7";
	}

	@Override
	public boolean hadPlatformQuitUI() {
		// True means the channel shows its own quit UI, which quit relies on through the
		// underlying SDK's dialog.
		return true;// 使用渠道退出
	}

}

/*
 * Runs at application start: after the base application's setup, it loads three ad keys from the
 * SDK configuration. Only when GDTAdOpen is exactly "true" does it set the ad SDK's privacy
 * switches and initialise the SDK with GDTAdAppId. A nonzero configuration error code ends the ad
 * setup after a log line, and the app carries on without ads.
 */
package com.lib.csmaster.sdk;

import android.util.Log;

import com.cs.csgamesdk.application.CSApplication;
import com.cs.master.entity.CSMasterSDKConfigInfo;
import com.cs.master.utils.ConfigUtil;
import com.cs.master.utils.LogUtil;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.setting.GlobalSetting;

import java.util.HashMap;
import java.util.Map;

public class CSMasterApplication extends CSApplication {

	private static final String TAGAA = "tencent_ad";

	/**
	 * How many role reports the test panel has recorded ("submitUserInfo0".."submitUserInfo<count-1>").
	 */
	public static int count = 0;

	private CSMasterSDKConfigInfo configInfo;

	@Override
	public void onCreate() {
		super.onCreate();

		initTencentAdConfig();

	}

	//广点通
	private void initTencentAdConfig(){

		// The loaded configuration is kept in a field. A nonzero error code is logged as a missing
		// sdk.properties file and skips all ad setup.
		configInfo = ConfigUtil.loadConfig(this, getConfigKeys());
		if (configInfo.getErrorCode() != 0){
			LogUtil.i("缺少sdk.properties文件");
			return;
		}

		String GDTAdOpen = configInfo.getSdkConfigMap().get("GDTAdOpen");
		// A missing GDTAdOpen key yields null and is treated as ads disabled.
		if("true".equals(GDTAdOpen)){

			Log.e(TAGAA, " 已开启优量汇SDK广告" +
					" 媒体id GDTAdAppId:" + configInfo.getSdkConfigMap().get("GDTAdAppId") +
					" GDTAdPosID:" + configInfo.getSdkConfigMap().get("GDTAdPosID"));

			//是否同意/拒绝 不再获取手机终端设备的AndroidId作为设备标识(GlobalSetting.setAgreeReadAndroidId(false);)
			//是否同意/拒绝 在应用内使用优量汇DMP产品搜集安装列表信息，进行程序化广告投放效果优化
			GlobalSetting.setAgreeReadAndroidId(false);
			// Android id reading and install-list collection are both turned off before
			// GDTAdSdk.init is called.
			GlobalSetting.setEnableCollectAppInstallStatus(false);
			Map<String, Boolean> map = new HashMap<>();
			map.put("android_id", false);
			// The privacy map repeats the android_id refusal through the per-item setting.
			GlobalSetting.setAgreeReadPrivacyInfo(map);

			// If the GDTAdAppId key is absent from the configuration, its null value is passed to
			// init unchanged.
			GDTAdSdk.init(this, configInfo.getSdkConfigMap().get("GDTAdAppId"));
			GlobalSetting.setChannel(999);

		}else {
			Log.e(TAGAA, " 未开启优量汇SDK广告");
		}


	}

	/**
	 * The three keys match exactly the entries read from getSdkConfigMap in initTencentAdConfig.
	 */
	private String[] getConfigKeys() {
		String[] keys = new String[] {
				"GDTAdOpen",//优量汇广告是否打开
				"GDTAdAppId",//优量汇广告平台媒体id
				"GDTAdPosID",//优量汇广告位id


		};
		return keys;
	}

}

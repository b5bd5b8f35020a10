/*
 * Receives payment callbacks from the WeChat OpenSDK. onCreate and onNewIntent hand the launching
 * intent to an IWXAPI built from CSWXPayUtil.wxAppId, which calls back onReq or onResp. When that
 * app id is empty no API object is created and incoming intents are ignored.
 */
package com.velvonex.wdjt26.jsqq.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.cs.csgamesdk.util.CSWXPayUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private static final String TAG = "wx.WXPayEntryActivity";

	private IWXAPI wxapi;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(!TextUtils.isEmpty(CSWXPayUtil.wxAppId)) {
			wxapi = WXAPIFactory.createWXAPI(this, CSWXPayUtil.wxAppId);
			wxapi.handleIntent(getIntent(), this);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent current when the running activity is reused for a new
		// callback.
		setIntent(intent);
		if (wxapi!=null) wxapi.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq baseReq) {}

	//	支付回调的通知
	@Override
	public void onResp(BaseResp baseResp) {
		Log.d(TAG, "onPayFinish, errCode = " + baseResp.errCode);
		// Every response has its error code logged; only payment responses are then picked out by
		// type.
		if(baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			int errCode = baseResp.errCode;
		}
	}
}

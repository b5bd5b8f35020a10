/*
 * Finishes at once and passes itself to UnifiedPay.sendTag when MainApplication.MINI_PROGRAM_TAG
 * is true; otherwise it only runs the default creation.
 */
package com.velvonex.wdjt23.jsqq.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.swiftfintech.pay.MainApplication;
import com.swiftfintech.pay.activity.UnifiedPay;

public class WXEntryActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(MainApplication.MINI_PROGRAM_TAG){
			finish();
			UnifiedPay.sendTag(this);
		}
	}
}

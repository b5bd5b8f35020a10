/*
 * Displays a payment result message passed in the intent and forwards it to the SDK's static pay
 * callback. getExtraParams reads the code extra, and processLogic shows it in txt_paycode and
 * compares it against fixed result strings. The failure text triggers onFailure, the success text
 * reads the orderId extra and triggers onSuccess, and the pending text does nothing. Tapping the
 * back image finishes the activity.
 */
package com.cs.csgamesdk.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.ui.PayBaseActivity;
import com.cs.csgamesdk.util.ResourceUtil;

public class WxPayEntryActivity extends PayBaseActivity {

    private ImageView back;
    private TextView paycode;
    private String code;
    private String orderId;

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtil.getId(this, "img_paycode_back")) {
            finish();
        }
    }

    @Override
    protected void findViewById() {
        paycode = (TextView) findViewById("txt_paycode");
        back = (ImageView) findViewById("img_paycode_back");
    }

    @Override
    protected void loadViewLayout() {
        setContentView("cs_activity_wxpay");
    }

    @Override
    protected void processLogic() {
        paycode.setText(code);
        if (code.equals("支付失败")) {
            CSGameSDK.payCallback.onFailure();
        }
        if (code.equals("支付成功")) {
            // Read only on success, since onSuccess is the one callback here that takes the order
            // id.
            orderId = getIntent().getStringExtra("orderId");
            CSGameSDK.payCallback.onSuccess(1, orderId);
        }
        if (code.equals("支付结果确认中")) {
        }

    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);

    }

    @Override
    protected void getExtraParams() {
        code = getIntent().getStringExtra("code");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}

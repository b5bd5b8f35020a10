/*
 * Shows a read-only dialog listing the payment parameters last saved under the "doPayBySDK"
 * preference file, followed by fixed notes on how those parameters must be formatted. The
 * constructor is private, so instances come from createPayDialog. The dialog cannot be cancelled,
 * and its single confirm button calls the callback's onSure. setOnDismissListener2 returns the
 * dialog so that setup calls can be chained.
 */
package com.lib.csmaster.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cs.master.utils.ConfigUtil;

public class PayDialog extends AlertDialog {

    private ScrollView scrollView;
    private int white;
    private LinearLayout.LayoutParams llParams;
    private Context context;

    private PayDialog(Context context, final PayDialogCallBack callBack) {
        super(context);
        this.context = context;

        white = context.getResources().getColor(android.R.color.white);

        TextView payContent = new TextView(context);
        scrollView = new ScrollView(context);
        // Wrapping the text in a ScrollView lets the long parameter list scroll inside the dialog
        // instead of being cut off.
        scrollView.addView(payContent);
        setView(scrollView);
        payContent.setBackgroundColor(Color.WHITE);
        payContent.setTextColor(Color.BLACK);
        payContent.setPadding(30, 20, 0, 10);
        payContent.setTextSize(11);
        StringBuilder sb = new StringBuilder();
        // The name "doPayBySDK" is fixed and non-empty, so getPayData does not return null here.
        // Fields that were never saved come back as null or -1 and are displayed as "null" or
        // "-1".
        MasterCpPayData payData = SavePayDataUtil.getPayData(context, "doPayBySDK");
        sb.append("APPGAME_APPID: " + ConfigUtil.getAppgameAppId(context)).append("\n");
        sb.append("接口: " + payData.getMethod()).append("\n");
        // This is the call count stored by savePayDate, not the product quantity shown a few lines
        // down as "count".
        sb.append("调用次数: " + payData.getCount() + "次").append("\n");
        sb.append("zoneName: " + payData.getZoneName()).append("\n");
        sb.append("amount: " + payData.getAmount()).append("\n");
        sb.append("productNameNoCount: " + payData.getProductNameNoCount()).append("\n");
        sb.append("count: " + payData.getProductCount()).append("\n");
        sb.append("appName: " + payData.getAppName()).append("\n");
        sb.append("gameLevel: " + payData.getGameLevel()).append("\n");
        sb.append("balance:" + payData.getBalance()).append("\n");
        sb.append("developerUrl: " + payData.getDeveloperUrl()).append("\n");
        sb.append("productId: " + payData.getProductId()).append("\n");
        sb.append("productName: " + payData.getProductName()).append("\n");
        sb.append("roleName: " + payData.getRoleName()).append("\n");
        sb.append("userName: " + payData.getUserName()).append("\n");
        sb.append("vipLevel: " + payData.getVipLevel()).append("\n");
        sb.append("terminalId: " + payData.getTerminalId()).append("\n");
        sb.append("zoneId: " + payData.getZoneId()).append("\n");
        sb.append("ratio: " + payData.getRatio()).append("\n");
        sb.append("gameLevel: " + payData.getGameLevel()).append("\n");
        sb.append("extra: " + payData.getExtraData()).append("\n");
        sb.append("-----------------------------------------------------------").append("\n");
        // Fixed guidance shown to the integrator: amount must be at least one yuan, product names
        // must avoid the listed characters, and "60钻石" splits into productNameNoCount=钻石 with
        // count=60.
        sb.append("支付传参注意：amount最低一元,productName该字段中不能包含特殊字符,包括# \" & / ? $ ^ *:) \\ < > | , = 回车 换行\n" +
                "如：60钻石").append("\n").append("productNameNoCount该字段中不能包含特殊字符,包括# \" & / ? $ ^ *:) \\ < > | , = 回车 换行\n" +
                "如：productName=60钻石\n" +
                "即：productNameNoCount=钻石\n" +
                "count=60");
        payContent.setText(sb);
        // With cancel disabled, the back key does not close the dialog, so the confirm button is
        // the only way out.
        PayDialog.this.setCancelable(false);
        PayDialog.this.setButton("确定", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callBack.onSure();
            }
        });
    }

    public static PayDialog createPayDialog(Context context, final PayDialogCallBack callBack) {
        return new PayDialog(context, callBack);
    }

    /**
     * Returning this allows createPayDialog(ctx, cb).setOnDismissListener2(l).show() in a single
     * expression.
     */
    public PayDialog setOnDismissListener2(OnDismissListener listener) {
        super.setOnDismissListener(listener);
        return this;
    }
}

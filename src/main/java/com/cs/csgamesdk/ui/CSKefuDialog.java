/*
 * Builds the customer-service dialog from the "cs_kefu_dialog" layout and wires its close button,
 * back bar and three service rows. findViewById fills the view fields that setListener
 * dereferences, so it must run before setListener. The phone row dials a hotline number kept in
 * shared preferences. The online row posts a report and then opens CSServerActivity with type
 * "kefu". The appeal row opens the same activity with type "shensu". Back returns to the float
 * menu by dismissing this dialog and showing a new CSFloatDialog.
 */
package com.cs.csgamesdk.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cs.csgamesdk.http.utils.CSGameSDKMasterAsyTask;
import com.cs.csgamesdk.http.utils.CSMasterHttpCallBack;
import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.util.CSServerActivity;
import com.cs.csgamesdk.util.DeviceManager;
import com.cs.csgamesdk.util.DevicesUtil;
import com.cs.csgamesdk.util.SharedPreferenceUtil;
import com.cs.csgamesdk.util.UniqueIDUtil;

import java.util.HashMap;
import java.util.Map;

public class CSKefuDialog extends BaseFloatDialog {
    private ImageView cs_imageview_close;
    private RelativeLayout relativeLayout_titlebar_back, cs_relativeLayout_phone_kefu, cs_relativeLayout_zaixian_kefu, cs_relativeLayout_account_shensu;
    /**
     * Constructor context, used to start activities and to build the CSFloatDialog shown on back;
     * the dial handler uses getContext() instead.
     */
    private Context mContext;

    public CSKefuDialog(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected void findViewById() {
        cs_imageview_close = (ImageView) findViewById("cs_imageview_close");
        relativeLayout_titlebar_back = (RelativeLayout) findViewById("relativeLayout_titlebar_back");
        cs_relativeLayout_phone_kefu = (RelativeLayout) findViewById("cs_relativeLayout_phone_kefu");
        cs_relativeLayout_zaixian_kefu = (RelativeLayout) findViewById("cs_relativeLayout_zaixian_kefu");
        cs_relativeLayout_account_shensu = (RelativeLayout) findViewById("cs_relativeLayout_account_shensu");
    }

    @Override
    protected void setListener() {
        cs_imageview_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Close only cancels this dialog, whereas the back bar also reopens the float
                // menu.
                cancel();
            }
        });
        relativeLayout_titlebar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                CSFloatDialog dialog = new CSFloatDialog(mContext);
                dialog.show();
            }
        });
        cs_relativeLayout_phone_kefu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any exception here, such as no activity accepting the dial intent, is swallowed,
                // so the tap then does nothing visible.
                try {
                    // The number is read twice with the same key and empty default, so an empty or
                    // missing preference skips the dial entirely.
                    if (!TextUtils.isEmpty((String) SharedPreferenceUtil.getPreference(getContext(), "hotLine_phone_number", ""))) {
                        // ACTION_DIAL only opens the dialer with the number filled in; the user
                        // still has to place the call.
                        Intent phoneIntent = new Intent("android.intent.action.DIAL");
                        Uri destPhoneNumber = Uri.parse("tel:" + SharedPreferenceUtil.getPreference(getContext(), "hotLine_phone_number", ""));
                        phoneIntent.setData(destPhoneNumber);
                        getContext().startActivity(phoneIntent);
                    }
                } catch (Exception e) {
                }
            }
        });
        cs_relativeLayout_zaixian_kefu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the IMEI comes back empty, the id from UniqueIDUtil is reported as
                // device_imei instead.
                String imei = DeviceManager.getInstance().getImei(getContext());
                if (TextUtils.isEmpty(imei)) {
                    imei = UniqueIDUtil.getUniqueId(getContext());
                }
                Map<String, Object> params = new HashMap<String, Object>();
                //账号
                params.put("login_account", CSGameSDK.userName);
                params.put("referer", CSGameSDK.mGameParams.getReferer());
                params.put("platform", "3");
                //设备imei
                params.put("device_imei", imei);
                //设备型号
                params.put("device_model", DevicesUtil.getPhoneModel());
                //游戏id
                params.put("game_id", CSGameSDK.mGameParams.getGameId());
                params.put("sdk_position", "2");
                //客服类型  1.在线客服
                params.put("kefu_type", "1");
                //sdk版本
                params.put("sdk_version", "2.1.8");
                // Both callbacks are empty and the activity below starts right after posting, so
                // the support page opens whether or not the report succeeds.
                CSGameSDKMasterAsyTask.newInstance().doPost(mContext, "https://sdk-api.example/api/sdk/v1/kefu_report.php", params, null, false, new CSMasterHttpCallBack() {
                    @Override
                    public void onResponse(String ret) {
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                Intent intent = new Intent(mContext, CSServerActivity.class);
                intent.putExtra("type", "kefu");
                mContext.startActivity(intent);
            }
        });
        cs_relativeLayout_account_shensu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, CSServerActivity.class);
                intent.putExtra("type", "shensu");
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    protected void processLogic() {

    }

    @Override
    protected void loadLayout() {
        setContentView("cs_kefu_dialog");

    }
}

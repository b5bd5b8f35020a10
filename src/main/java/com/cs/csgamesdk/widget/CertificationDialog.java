/*
 * Collects a real name and ID card number, checks them locally, then runs a two-step server check
 * before recording real-name status. Submitting goes through checkCertf and then checkIdCard. A
 * status "1" reply passes its pi value to requestCertf, while status "2" only closes the dialog.
 * On success, requestCertf starts two independent requests, one storing the user's age and one
 * storing anti-addiction settings, and closes the dialog without waiting for either. setParams
 * must have run by the time findViewById runs, because findViewById reads isCertf and forceOpen to
 * pick the visible panel and decide whether closing is allowed.
 */
package com.cs.csgamesdk.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.cs.csgamesdk.http.response.RealNameCheckResponse;
import com.cs.csgamesdk.http.response.Response;
import com.cs.csgamesdk.http.response.UserInfoResponse;
import com.cs.csgamesdk.http.utils.CSGameSDKMasterAsyTask;
import com.cs.csgamesdk.http.utils.CSMasterHttpCallBack;
import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.util.CommonUtil;
import com.cs.csgamesdk.util.DeviceManager;
import com.cs.csgamesdk.util.MD5;
import com.cs.csgamesdk.util.ResourceUtil;
import com.cs.csgamesdk.util.SensorManagerHelper;
import com.cs.csgamesdk.util.SharedPreferenceUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CertificationDialog extends BaseDialog {

    private ImageView iv_close;//关闭
    private EditText et_name;
    private EditText et_idcard;
    private Button bt_submit;
    /**
     * When 1, the close icon is hidden and back presses are ignored, so the dialog closes only
     * through the server-response paths.
     */
    private int forceOpen;
    private LinearLayout ll_certf_details;
    private LinearLayout ll_certf_succ;
    /**
     * True shows the success panel instead of the input form.
     */
    private boolean isCertf;

    public CertificationDialog(Context context, float percentage) {
        super(context, 0.9f);
    }

    public void setParams(boolean isCertf, int forceOpen) {
        this.isCertf = isCertf;
        this.forceOpen = forceOpen;
    }

    @Override
    public void onClick(View v) {
        // Ids are compared with values ResourceUtil resolves by name at runtime, so the layout
        // must define iv_close and bt_submit under these names.
        if (v.getId() == ResourceUtil.getId(getContext(), "iv_close")) {
            dismiss();
        } else if (v.getId() == ResourceUtil.getId(getContext(), "bt_submit")) {
            checkCertf();
        }
    }

    @Override
    protected void findViewById() {
        iv_close = (ImageView) findViewById("iv_close");
        et_name = (EditText) findViewById("et_name");
        et_idcard = (EditText) findViewById("et_idcard");
        bt_submit = (Button) findViewById("bt_submit");
        ll_certf_details = (LinearLayout) findViewById("ll_certf_details");
        ll_certf_succ = (LinearLayout) findViewById("ll_certf_succ");
        if (isCertf) {
            ll_certf_details.setVisibility(View.GONE);
            ll_certf_succ.setVisibility(View.VISIBLE);
        } else {
            ll_certf_succ.setVisibility(View.GONE);
            ll_certf_details.setVisibility(View.VISIBLE);
        }
        if (this.forceOpen == 1) {
            iv_close.setVisibility(View.GONE);
        }
    }

    @Override
    protected void processLogic() {

    }

    @Override
    protected void setListener() {
        bt_submit.setOnClickListener(this);
        iv_close.setOnClickListener(this);
    }

    @Override
    protected void loadLayout() {
        setContentView("cs_dialog_certf");
    }

    /**
     * An empty name or ID number stops here with a toast, before the format check; only
     * well-formed input reaches the network.
     */
    private void checkCertf() {
        String name = et_name.getText().toString().trim();
        String idcard = et_idcard.getText().toString().trim();
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(idcard)) {
            Toast.makeText(getContext(), "请输入姓名或身份证", Toast.LENGTH_SHORT).show();
            return;
        }
        if (isIDCard(idcard)) {
            checkIdCard(name, idcard);
        } else {
            Toast.makeText(getContext(), "请输入正确的身份证号码", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Accepts two shapes. The 18-character shape is a six-digit region code not starting with 0, a
     * year starting with 18, 19, 2x or 3x, month 01-12, day 01-31, three digits, and a final digit
     * or X. The 15-character shape is a region code, a two-digit year, month, day, two digits, and
     * a final digit or X. No checksum or calendar check is done, so day 31 in month 02 passes.
     */
    private boolean isIDCard(String IDCard) {
        if (TextUtils.isEmpty(IDCard)) {
            return false;
        }
        String regex = "(^[1-9]\\d{5}(18|19|([23]\\d))\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{3}[0-9Xx]$)|(^[1-9]\\d{5}\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{2}[0-9Xx]$)";
        return IDCard.matches(regex);
    }

    private void checkIdCard(final String name, final String idcard) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("game_id", CSGameSDK.mGameParams.getGameId() + "");
        params.put("username", CSGameSDK.userName);
        params.put("realname", name);
        params.put("id_card", idcard);
        params.put("token", CSGameSDK.UserToken);
        params.put("device_imei ", DeviceManager.getInstance().getImei(getContext()));
        // Keeps the first ten digits of the millisecond clock, which equal Unix seconds while that
        // value has 13 digits; for example, 1700000000123 becomes "1700000000".
        String time = (System.currentTimeMillis() + "").substring(0, 10);
        params.put("time", time);
        // The sign is the MD5 of game id, ID number, name and time, joined in that order with a
        // fixed suffix. Changing the order or any of these values changes the sign.
        String content = CSGameSDK.mGameParams.getGameId() + idcard + name + time + "#SIGN_KEY_PLACEHOLDER";
        params.put("sign", MD5.getMD5(content));
        CSGameSDKMasterAsyTask.newInstance().doPost(getContext(), "https://sdk.example/api.php?m=nppa&c=antiaddict&a=check", params, "正在校验...", false, new CSMasterHttpCallBack() {

            @Override
            public void onResponse(String responseText) {
                // Status "1" continues with the returned pi. Status "2" closes the dialog with no
                // further requests. Any other status shows the server message and keeps the form
                // open.
                RealNameCheckResponse response = JSON.parseObject(responseText, RealNameCheckResponse.class);
                if (response.getStatus().equals("1")) {
                    requestCertf(name, idcard, response.getPi());
                } else if ("2".equals(response.getStatus())) {
                    dismiss();
                } else {
                    Toast.makeText(getContext(), response.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }

    private void requestCertf(final String name, final String idcard, String pi) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("do", "userinfo_up");
        params.put("email", "");
        params.put("referer_param", "");
        params.put("name", name);
        params.put("idCardNumber", idcard);
        // If no session_id has been stored, the empty-string default is sent.
        String session_id = (String) SharedPreferenceUtil.getPreference(getContext(), "session_id", "");
        params.put("session_id", session_id);
        params.put("pi", pi);
        params.put("token", CSGameSDK.UserToken);
        params.put("device_imei ", DeviceManager.getInstance().getImei(getContext()));
        CSGameSDKMasterAsyTask.newInstance().doPost(getContext(), "https://sdk.example/users/users_do.php", params, "正在认证...", false, new CSMasterHttpCallBack() {

            @Override
            public void onResponse(String responseText) {
                Response response = JSON.parseObject(responseText, Response.class);
                if (response.getStatus().equals("1")) {
                    Map<String, Object> params = new HashMap<String, Object>();
                    params.put("m", "User");
                    params.put("c", "Index");
                    params.put("a", "info");
                    params.put("username", CSGameSDK.userName);
                    // Refreshes the profile to store cs_user_age, saving 0 when the profile has no
                    // ID number. Any exception while parsing or reading it is handled as a broken
                    // session: the dialog closes, onLogout fires, the float menu is hidden, the
                    // sensor helper stops, and a re-login prompt appears.
                    CSGameSDKMasterAsyTask.newInstance().doPost(getContext(), "https://sdk.example/api.php", params, null, false, new CSMasterHttpCallBack() {

                        @Override
                        public void onResponse(String responseText) {
                            try {
                                UserInfoResponse response = JSON.parseObject(responseText, UserInfoResponse.class);
                                if (response == null) {
                                    return;
                                }
                                // This endpoint signals success with status "0", unlike the "1"
                                // checked by the other calls here.
                                if (response.getStatus().equals("0")) {
                                    if (!TextUtils.isEmpty(response.getData().getIdCardNumber())) {
                                        SharedPreferenceUtil.savePreference(getContext(), "cs_user_age", response.getData().getAge());
                                    } else {
                                        SharedPreferenceUtil.savePreference(getContext(), "cs_user_age", 0);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                dismiss();
                                if (CSGameSDK.listener != null) {
                                    CSGameSDK.listener.onLogout();
                                }
                                FloatMenuManager.getInstance().hideFloatMenu();
                                SensorManagerHelper.getInstance(getContext());
                                SensorManagerHelper.stop();
                                CommonUtil.showMessage(getContext(), "请重新登录！");
                            }
                        }

                        @Override
                        public void onCancel() {
                        }
                    });

                    Map<String, Object> parmas1 = new HashMap<>();
                    parmas1.put("game_id", CSGameSDK.mGameParams.getGameId());
                    parmas1.put("access_token", SharedPreferenceUtil.getPreference(getContext(), "jwt_token", ""));
                    // Fetches anti-addiction config. On status "1", it stores game_time (0 when
                    // absent, via optInt) and antiAddictionOpen (empty when absent, via
                    // optString). Malformed JSON is printed and ignored, leaving the earlier
                    // stored values in place.
                    CSGameSDKMasterAsyTask.newInstance().doPost(getContext(), "https://sdk.example//api.php?m=Sdk&c=User&a=antiAddictionConfig", parmas1, null, false, new CSMasterHttpCallBack() {
                        @Override
                        public void onResponse(String responseText) {
                            try {
                                JSONObject jsonObject = new JSONObject(responseText);
                                final String status = jsonObject.optString("status");
                                if ("1".equals(status)) {
                                    JSONObject data = jsonObject.optJSONObject("data");
                                    int gameTime = data.optInt("game_time");
                                    SharedPreferenceUtil.savePreference(getContext(), "cs_game_time", gameTime);
                                    String antiAddictionOpen = data.optString("antiAddictionOpen");
                                    SharedPreferenceUtil.savePreference(getContext(), "antiAddictionOpen", antiAddictionOpen);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onCancel() {

                        }
                    });

                    // Runs right after both requests are started, so success is shown and the
                    // dialog closes before either reply arrives. Their results only update
                    // preferences.
                    CommonUtil.showMessage(getContext(), "实名登记已成功认证");
                    dismiss();
                } else {
                    // The failure toast uses the long duration and keeps the form open for
                    // correction.
                    Toast.makeText(getContext(), response.getMsg(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    public void onBackPressed() {
        // With forceOpen 1, the back press is consumed and the dialog stays.
        if (forceOpen == 1) {
            return;
        }
        super.onBackPressed();
    }
}

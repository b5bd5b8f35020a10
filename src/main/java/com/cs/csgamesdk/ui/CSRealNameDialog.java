/*
 * Runs real-name verification for the logged-in user from the floating menu. processLogic fetches
 * the user's info and shows either the entry form or the already-verified panel. The submit button
 * calls checkCertf, which validates the fields locally and passes valid input to checkIdCard.
 * checkIdCard sends a signed check and, on status "1", forwards the returned pi to requestCertf.
 * requestCertf submits the identity and, on success, refreshes the stored age and anti-addiction
 * settings in shared preferences while switching straight back to CSFloatDialog. A user-info reply
 * that throws while being read logs the user out.
 */
package com.cs.csgamesdk.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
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
import com.cs.csgamesdk.util.SensorManagerHelper;
import com.cs.csgamesdk.util.SharedPreferenceUtil;
import com.cs.csgamesdk.widget.FloatMenuManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实名认证
 */

public class CSRealNameDialog extends BaseFloatDialog {
    private ImageView cs_imageview_close;
    private RelativeLayout relativeLayout_titlebar_back;
    /**
     * Only one of these two panels is meant to show: the form when the account has no ID number,
     * the summary panel once it has one.
     */
    private LinearLayout cs_linearlayout_not_realname, cs_linearlayout_realname_succ;
    private Button btn_realname_submit, btn_realname_succ;
    private EditText et_realname_name, et_realname_idcard;
    private TextView tv_realname_name, tv_realname_idcard;
    private Context mContext;

    public CSRealNameDialog(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected void findViewById() {
        cs_imageview_close = (ImageView) findViewById("cs_imageview_close");
        relativeLayout_titlebar_back = (RelativeLayout) findViewById("relativeLayout_titlebar_back");
        cs_linearlayout_not_realname = (LinearLayout) findViewById("cs_linearlayout_not_realname");
        cs_linearlayout_realname_succ = (LinearLayout) findViewById("cs_linearlayout_realname_succ");
        btn_realname_submit = (Button) findViewById("btn_realname_submit");
        et_realname_name = (EditText) findViewById("et_realname_name");
        et_realname_idcard = (EditText) findViewById("et_realname_idcard");
        btn_realname_succ = (Button) findViewById("btn_realname_succ");
        tv_realname_name = (TextView) findViewById("tv_realname_name");
        tv_realname_idcard = (TextView) findViewById("tv_realname_idcard");
    }

    @Override
    protected void processLogic() {
        // The same m/c/a triple keyed by user name is sent again in requestCertf to refresh the
        // info after a successful submission.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("m", "User");
        params.put("c", "Index");
        params.put("a", "info");

        params.put("username", CSGameSDK.userName);
        CSGameSDKMasterAsyTask.newInstance().doPost(mContext, "https://sdk-api.example/api.php", params, null, false, new CSMasterHttpCallBack() {
            @Override
            public void onResponse(String ret) {
                try {
                    UserInfoResponse response = JSON.parseObject(ret, UserInfoResponse.class);
                    if (response == null)
                        return;
                    // Here status "0" marks a usable reply, while the other replies in this class
                    // treat "1" as success; any other status leaves both panels as the layout set
                    // them.
                    if (response.getStatus().equals("0")) {
                        // A non-empty ID number means verification is already done, so the name
                        // and number from the server fill the summary panel instead of showing the
                        // form.
                        if (!TextUtils.isEmpty(response.getData().getIdCardNumber())) {
                            tv_realname_name.setText("姓名：" + response.getData().getName());
                            tv_realname_idcard.setText("身份证号：" + response.getData().getIdCardNumber());
                            cs_linearlayout_not_realname.setVisibility(View.GONE);
                            cs_linearlayout_realname_succ.setVisibility(View.VISIBLE);
                        } else {
                            cs_linearlayout_not_realname.setVisibility(View.VISIBLE);
                            cs_linearlayout_realname_succ.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    // Any exception while parsing or reading the reply is handled as a lost
                    // session, including a null status or data object. The dialog closes, the
                    // game's listener gets onLogout, the float menu hides, the sensor helper is
                    // stopped and the user is asked to log in again.
                    e.printStackTrace();
                    CSRealNameDialog.this.dismiss();
                    if (CSGameSDK.listener != null)
                        CSGameSDK.listener.onLogout();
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
    }

    @Override
    protected void setListener() {
        cs_imageview_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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

        btn_realname_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only input that passes both the empty check and isIDCard reaches the network.
                checkCertf();
            }
        });

        btn_realname_succ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                CSFloatDialog dialog = new CSFloatDialog(mContext);
                dialog.show();
            }
        });
    }

    private void checkCertf() {
        final String name = et_realname_name.getText().toString().trim();
        final String idcard = et_realname_idcard.getText().toString().trim();

        // An empty name or an empty ID gets one shared prompt; an ID that is present but fails
        // isIDCard gets its own prompt.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(idcard)) {
            Toast.makeText(getContext(), "请输入姓名或身份证", Toast.LENGTH_SHORT).show();
            return;
        }

        if (isIDCard(idcard)) {
            checkIdCard(name, idcard);
            return;
        } else {
            Toast.makeText(getContext(), "请输入正确的身份证号码", Toast.LENGTH_SHORT).show();
        }
    }

    private boolean isIDCard(String idCard) {
        if (TextUtils.isEmpty(idCard)) {
            return false;
        } else {
            // The pattern accepts two shapes. The 18-character form is a six-digit region starting
            // 1-9, a year beginning 18, 19 or 20-39, a month 01-12, a day from the listed set,
            // three digits and a final digit or X/x. The 15-character form has the same region, a
            // two-digit year, month, day, two digits and a final digit or X/x.
            String regex = "(^[1-9]\\d{5}(18|19|([23]\\d))\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{3}[0-9Xx]$)|(^[1-9]\\d{5}\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{2}[0-9Xx]$)";
            return idCard.matches(regex);
        }
    }

    private void checkIdCard(final String name, final String idcard) {
        Map<String, Object> params = new HashMap<String, Object>();
        // Appending "" sends the game id as a string.
        params.put("game_id", CSGameSDK.mGameParams.getGameId() + "");
        params.put("username", CSGameSDK.userName);
        params.put("realname", name);
        params.put("id_card", idcard);
        params.put("token", CSGameSDK.UserToken);
        params.put("device_imei ", DeviceManager.getInstance().getImei(getContext()));
        String milltime = System.currentTimeMillis() + "";
        // currentTimeMillis has 13 digits for present times, so keeping the first 10 yields whole
        // seconds; "1234567890123" becomes "1234567890".
        String time = milltime.substring(0, 10);
        params.put("time", time);
        // The signature is the MD5 of game id, ID number, name, the seconds timestamp and a fixed
        // salt, joined in exactly this order with no separators. The same game id, ID number, name
        // and time are also sent as plain params.
        String md5Sign = CSGameSDK.mGameParams.getGameId() + idcard + name + time + "YOUR_SIGN_SALT";
        md5Sign = MD5.getMD5(md5Sign);
        params.put("sign", md5Sign);
        CSGameSDKMasterAsyTask.newInstance().doPost(getContext(), "https://sdk-api.example/api.php?m=nppa&c=antiaddict&a=check", params, "正在校验...", false, new CSMasterHttpCallBack() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onResponse(String ret) {
                RealNameCheckResponse response = JSON.parseObject(ret, RealNameCheckResponse.class);
                // Status "1" passes the check and supplies pi for requestCertf. Status "2" closes
                // this dialog back to the float menu without submitting. Any other status shows
                // the server message and leaves the form open.
                if (response.getStatus().equals("1")) {
                    requestCertf(name, idcard, response.getPi());
                } else if ("2".equals(response.getStatus())) {
                    CSRealNameDialog.this.dismiss();
                    CSFloatDialog dialog = new CSFloatDialog(mContext);
                    dialog.show();
                } else {
                    Toast.makeText(getContext(), response.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Submits the verified name and ID together with pi, the stored session id and the token;
     * email and referer_param are sent empty.
     */
    private void requestCertf(String name, String idcard, String pi) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("do", "userinfo_up");
        params.put("email", "");
        params.put("referer_param", "");
        params.put("name", name);
        params.put("idCardNumber", idcard);
        params.put("session_id", SharedPreferenceUtil.getPreference(getContext(), "session_id", ""));
        params.put("pi", pi);
        params.put("token", CSGameSDK.UserToken);
        params.put("device_imei ", DeviceManager.getInstance().getImei(getContext()));
        CSGameSDKMasterAsyTask.newInstance().doPost(getContext(), "https://sdk-api.example/users/users_do.php", params, "正在认证...", false, new CSMasterHttpCallBack() {
            @Override
            public void onResponse(String ret) {
                Response response = JSON.parseObject(ret, Response.class);
                // On success three things start without waiting on one another: a user-info
                // refresh, an anti-addiction config fetch, and the success toast with the switch
                // to CSFloatDialog. Both follow-up callbacks therefore usually run after this
                // dialog has been dismissed.
                if (response.getStatus().equals("1")) {
                    // This params map shadows the outer one inside the callback; it repeats the
                    // user-info request used by processLogic.
                    Map<String, Object> params = new HashMap<String, Object>();
                    params.put("m", "User");
                    params.put("c", "Index");
                    params.put("a", "info");

                    params.put("username", CSGameSDK.userName);
                    CSGameSDKMasterAsyTask.newInstance().doPost(getContext(), "https://sdk-api.example/api.php", params, null, false, new CSMasterHttpCallBack() {
                        @Override
                        public void onResponse(String ret) {
                            try {
                                UserInfoResponse response = JSON.parseObject(ret, UserInfoResponse.class);
                                if (response == null)
                                    return;
                                if (response.getStatus().equals("0")) {
                                    // The server's age is stored once the account has an ID
                                    // number; otherwise cs_user_age is set to 0.
                                    if (!TextUtils.isEmpty(response.getData().getIdCardNumber())) {
                                        SharedPreferenceUtil.savePreference(getContext(), "cs_user_age", response.getData().getAge());
                                    } else {
                                        SharedPreferenceUtil.savePreference(getContext(), "cs_user_age", 0);
                                    }
                                }
                            } catch (Exception e) {
                                // Same logout path as processLogic when the refreshed info cannot
                                // be read.
                                e.printStackTrace();
                                CSRealNameDialog.this.dismiss();
                                if (CSGameSDK.listener != null)
                                    CSGameSDK.listener.onLogout();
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


                    Map<String, Object> parmas1 = new HashMap<String, Object>();
                    parmas1.put("game_id", CSGameSDK.mGameParams.getGameId());
                    parmas1.put("access_token", SharedPreferenceUtil.getPreference(getContext(), "jwt_token", ""));
                    CSGameSDKMasterAsyTask.newInstance().doPost(getContext(), "https://sdk-api.example//api.php?m=Sdk&c=User&a=antiAddictionConfig", parmas1, null, false, new CSMasterHttpCallBack() {
                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onResponse(String ret) {
                            try {
                                JSONObject object = new JSONObject(ret);
                                // Settings are saved only when status is "1"; optInt stores 0 if
                                // game_time is absent from data.
                                if ("1".equals(object.optString("status"))) {
                                    //保存游戏时长
                                    int game_time = object.optJSONObject("data").optInt("game_time");
                                    SharedPreferenceUtil.savePreference(getContext(), "cs_game_time", game_time);
                                    //是否总开关开
                                    String antiAddictionOpen = object.optJSONObject("data").optString("antiAddictionOpen");
                                    SharedPreferenceUtil.savePreference(getContext(), "antiAddictionOpen", antiAddictionOpen);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    });
                    Toast.makeText(getContext(), "实名认证成功！", Toast.LENGTH_LONG).show();
                    CSRealNameDialog.this.dismiss();
                    CSFloatDialog dialog = new CSFloatDialog(mContext);
                    dialog.show();
                } else {
                    // On failure the server message is shown and the form stays open for another
                    // try.
                    Toast.makeText(getContext(), response.getMsg(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    protected void loadLayout() {
        setContentView("cs_real_name_dialog");

    }


}

/*
 * Connects a WebView page to native account actions: the page calls the JavascriptInterface
 * methods with JSON strings or plain values, and those methods either post form parameters through
 * CSMasterLoginAsyTask and act on the JSON reply, or start a chat intent. Registration chains into
 * login: a register reply whose data has status 0 calls login with the same credentials. A
 * successful login broadcasts the reply data, saves the switch-login type and credentials in
 * shared preferences, and only then cancels the dialog passed to the constructor. The activity
 * serves as the context for toasts, device lookups, preferences and intents.
 */
package com.cs.master.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.cs.csgamesdk.http.utils.CSMasterHttpCallBack;
import com.cs.master.http.CSMasterHttp;
import com.cs.master.http.CSMasterLoginAsyTask;
import com.cs.master.widget.CSMasterLoginDialog;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;
import com.cs.csgamesdk.util.SharedPreferenceUtil;

public class CSMasterJSUtils {

    private Activity activity;
    /**
     * Dialog that hosts the page; login cancels it only after a fully successful reply.
     */
    private CSMasterLoginDialog loginDialog;
    private WebView mWebView;
    private String transferUrl;

    public static final int SWITCH_LOGIN = 1;
    public static final int ACCOUNT_REGISTER = 2;
    public static final int PHONE_REGISTER = 3;

    public CSMasterJSUtils(Activity activity, CSMasterLoginDialog loginDialog, WebView mWebView, String transferUrl) {
        this.activity = activity;
        this.loginDialog = loginDialog;
        this.mWebView = mWebView;
        this.transferUrl = transferUrl;
    }

    /**
     * 切换登录回调
     *
     * @param data
     */
    @JavascriptInterface
    public void switchLoginCallBack(String data) {
        Log.e("tag", "切换登录成功:");
        try {
            // getString throws JSONException if either key is absent, and the trace is printed
            // with no toast; present but empty values instead show a toast and skip the request.
            JSONObject jData = new JSONObject(data);
            String username = jData.getString("username");
            String password = jData.getString("password");
            if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
                Toast.makeText(activity, "用户名或密码不能为空", Toast.LENGTH_LONG).show();
            } else {
                login(username, password);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 账号注册回调
     *
     * @param data
     */
    @JavascriptInterface
    public void switchRegisterCallBack(final String data) {
        Log.e("tag", "账号注册:");
        CSMasterScreenUtils.screen(loginDialog);
        try {
            // Kept final so the reply callback can reread the same username and password when it
            // chains into login.
            final JSONObject jsonObject = new JSONObject(data);
            HashMap<String, Object> params = new HashMap<>();
            params.put("do", "register");
            params.put("username", jsonObject.getString("username"));
            params.put("password", jsonObject.getString("password"));
            params.put("PASSWORD1", jsonObject.getString("PASSWORD1"));
            params.put("device_imei", DevicesUtil.getIMEI(activity));
            params.put("device_oaid", DevicesUtil.getOaid());
            params.put("device_model", DevicesUtil.getPhoneModel());
            params.put("device_network", DevicesUtil.buildNetworkState(activity));
            params.put("client", "1");
            params.put("gid", ConfigUtil.getAppgameAppId(activity));
            params.put("login_save", "50");
            params.put("is_ajax", "1");
            // The reply arrives later in onResponse, and this method returns before it does.
            CSMasterLoginAsyTask.newInstance().doPost(CSMasterHttp.URL_SWITCH, params, "/h5/register.php", new CSMasterHttpCallBack() {
                @Override
                public void onResponse(String response) {
                    Log.e("tag", "注册返回：" + response);
                    try {
                        JSONObject jb = new JSONObject(response);
                        // code 1 only means the request was accepted; the nested data carries its
                        // own status, which getLoginResult checks. For example,
                        // {"code":1,"data":{"status":0}} leads to login, while
                        // {"code":0,"msg":"..."} shows msg.
                        if (jb.getInt("code") == 1) {
                            Log.e("tag", "json数据：" + jb.getJSONObject("data").toString());
                            // data is passed as its string form and parsed again in
                            // getLoginResult.
                            getLoginResult(jb.getString("data"), jsonObject.getString("username"), jsonObject.getString("password"));
                        } else {
                            Toast.makeText(activity, jb.getString("msg"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onCancel() {

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 登录请求
     *
     * @param username
     * @param password
     */
    private void login(final String username, final String password) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("do", "login");
        params.put("username", username);
        params.put("password", password);
        params.put("gourl", "");
        params.put("device_imei", DevicesUtil.getIMEI(activity));
        params.put("device_oaid", DevicesUtil.getOaid());
        params.put("gid", ConfigUtil.getAppgameAppId(activity));
        params.put("login_save", "50");
        params.put("return_json", "1");
        params.put("user_token", "1");
        // Success needs two checks to pass: outer code 1 and then status 0 inside data; whichever
        // fails, that level's msg is shown as a toast.
        CSMasterLoginAsyTask.newInstance().doPost(CSMasterHttp.URL_SWITCH, params, "/login.php", new CSMasterHttpCallBack() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jb = new JSONObject(response);
                    if (jb.getInt("code") == 1) {
                        // data is parsed again from its string form so it can be inspected here
                        // and also broadcast unchanged.
                        JSONObject j = new JSONObject(jb.getString("data").toString());
                        if (j.getInt("status") == 0) {
                            // Broadcast, the two preference writes, and then the dialog cancel run
                            // in this order, so listeners and saved state are in place before the
                            // dialog closes.
                            BroadCastUtils.sendBroadCast(activity, jb.getString("data").toString(), 1);
                            SharedPreferenceUtil.savePreference(activity, "switchLoginType", "swithlogin");
                            JSONObject juser = new JSONObject();
                            juser.put("jusername", username);
                            juser.put("jpassword", password);
                            // Credentials are stored as a JSON string with the keys jusername and
                            // jpassword under switchUserInfo.
                            SharedPreferenceUtil.savePreference(activity, "switchUserInfo", juser.toString());
                            loginDialog.cancel();
                        } else {
                            Toast.makeText(activity, j.getString("msg"), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(activity, jb.getString("msg"), Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * 获取账号注册结果
     *
     * @param response
     */
    private void getLoginResult(String response, String username, String password) {
        try {
            // response here is only the data field of the register reply, not the whole body.
            JSONObject rp = new JSONObject(response);
            if (rp.getInt("status") == 0) {
                login(username, password);
            } else {
                Toast.makeText(activity, rp.getString("msg"), Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加官方QQ群
     *
     * @param data
     */
    @JavascriptInterface
    public void addQQGroup(String data) {
        // Game alias from the assets config; an empty result means the config was not found or has
        // no alias, so no request is sent.
        String game = loadGameConfig(activity);
        if (game == null || game.equals("")) {
            Toast.makeText(activity, "尚未初始化", Toast.LENGTH_LONG).show();
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("game", game);
        CSMasterLoginAsyTask.newInstance().doPost(CSMasterHttp.URL_SWITCH, params, "/api/qq_group.php", new CSMasterHttpCallBack() {
            @Override
            public void onResponse(String response) {
                Log.e("tag", "qq群返回：" + response);
                try {
                    JSONObject json = new JSONObject(response);
                    // data is checked before code, so empty data shows the no-group toast whatever
                    // the code is; nonempty data with a code other than 1 ends silently.
                    if (TextUtils.isEmpty(json.getString("data"))) {
                        Toast.makeText(activity, "游戏暂未创建QQ群", Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (json.getInt("code") == 1) {
                        String key = json.getString("data");
                        Intent intent = new Intent();
                        // The key is appended unencoded to the end of an already percent-encoded
                        // URL parameter.
                        intent.setData(Uri.parse(
                                "mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D"
                                        + key));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // startActivity throws when no installed app handles the scheme, and that
                        // is turned into a toast.
                        try {
                            activity.startActivity(intent);
                        } catch (Exception e) {
                            Toast.makeText(activity, "未安装手Q或安装的版本不支持", Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancel() {
                Log.e("tag", "请求中断");
            }
        });
    }

    /**
     * Returns the gameAlias property from assets/sdk.properties; if opening or loading fails, the
     * Properties stays empty and the result is "", never null.
     */
    private String loadGameConfig(Context context) {
        Properties pro = new Properties();
        try {
            InputStream is = context.getAssets().open("sdk.properties");
            pro.load(is);
        } catch (IOException e) {
            Log.e("tag", "找不到配置文件");
        }
        return pro.getProperty("gameAlias", "");
    }

    /**
     * 添加客服QQ
     *
     * @param qq
     */
    @JavascriptInterface
    public void addQQ(String qq) {
        // The value from the page goes into the URI unencoded.
        String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qq + "&version=1";
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // CLEAR_TOP combined with NEW_TASK opens the chat in its own task and clears activities
        // above it if it is already running.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

}

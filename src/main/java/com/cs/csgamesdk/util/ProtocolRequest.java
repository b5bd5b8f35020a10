/*
 * Supplies the user-agreement URL, the privacy-policy URL and a pop-up flag to a caller through
 * IPrivacyCallback. getPrivacy first answers from the in-memory PrivacyBean singleton when it
 * already holds a user-protocol URL. Otherwise it sends a GET carrying api_code, the manifest game
 * id from getGameId, and sdk_version. A reply with status "1" overrides the built-in default URLs
 * and persists the links through SharedPreferenceUtil and the check and pop-up flags through
 * SpConfig. A cancelled request fills PrivacyBean with the defaults, so the next call takes the
 * cache path instead of the network.
 */
package com.cs.csgamesdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.cs.csgamesdk.entity.KefuEntitiy;
import com.cs.csgamesdk.entity.PrivacyBean;
import com.cs.csgamesdk.http.response.KefuInfoResponse;
import com.cs.csgamesdk.http.utils.CSGameSDKMasterAsyTask;
import com.cs.csgamesdk.http.utils.CSMasterHttpCallBack;

import java.util.HashMap;
import java.util.Map;

public class ProtocolRequest {
    /**
     * The first argument carries the pop-up flag: ProtocolPop on the cache and response paths, and
     * false on cancel. It is not the stored check state.
     */
    public interface IPrivacyCallback {
        void protocol(boolean check, String registerUrl, String privateUrl);
    }


    /**
     * 默认链接
     */
    private static final String KEY_USER_URL = "https://www.agreement-host.example/yhxy.html";

    /**
     * Fallback privacy link, used when the reply has no privacy_agreement entry, when parsing
     * fails before it is read, or on cancel.
     */
    private static final String KEY_PRIVATE_URL = "https://www.agreement-host.example/ysxy.html";

    public static void getPrivacy(final Context context, final IPrivacyCallback callback) {
        // The cache path needs both a data object and a non-empty user-protocol URL. After
        // onCancel has run initCache, for example, ProtocolPop is unset, so "1".equals(null) gives
        // enable=false with the two default URLs.
        if (null != PrivacyBean.getInstance().getData() && !TextUtils.isEmpty(PrivacyBean.getInstance().getData().getUserProtocol())) {
            boolean enable = "1".equals(PrivacyBean.getInstance().getData().getProtocolPop());
            String userUrl = PrivacyBean.getInstance().getData().getUserProtocol() ;
            // May be null if the cached data was built without a private protocol.
            String privacyUrl = PrivacyBean.getInstance().getData().getPrivateProtocol() ;
            Log.d("ProtocolRequest","from cache "+userUrl+"\n"+privacyUrl+"\n"+enable);
            callback.protocol(enable, userUrl,privacyUrl);
            return;
        }
        Log.d("ProtocolRequest","request...");
        Map<String, Object> map = new HashMap();
        map.put("api_code", "SdkInitDataConfig");
        // Either the APPGAME_APPID meta-data integer as text, or "-1" when the package lookup or
        // its meta-data is unavailable.
        map.put("game_id", getGameId(context));
        map.put("sdk_version", "2.1.8");
        CSGameSDKMasterAsyTask.newInstance().doGet(context, "https://api.agreement-host.example/api/sdk/v1/kefu_info.php",
                map, null, false, new CSMasterHttpCallBack() {

            @Override
            public void onResponse(String res) {
                // Start from the defaults and the closed flag; each is replaced only when its
                // reply field is present, so a partial reply still yields usable values.
                String registerUrl = KEY_USER_URL;
                String privateUrl = KEY_PRIVATE_URL;
                boolean isOpen =false;
                // Any exception here is swallowed, for example unparseable JSON or a null data
                // object under status "1". The callback below still fires with whatever values
                // were set before the throw.
                try {
                    KefuInfoResponse response = JSON.parseObject(res, KefuInfoResponse.class);

                    // 需要判断接口返回的status如果是1就需要解析
                    if ("1".equals(response.getStatus())) {

                        // 缓存注册协议链接地址
                        if (response.getData().getAgreement() != null) {
                            // If content is null, registerUrl becomes null and savePreference
                            // skips the write, so any previously stored link remains on disk.
                            registerUrl = response.getData().getAgreement().getContent();
                            SharedPreferenceUtil.savePreference(context, "register_agreement_url",
                                    response.getData().getAgreement().getContent());
                        }

                        // 缓存隐私协议链接地址
                        if (response.getData().getPrivacy_agreement() != null) {
                            privateUrl = response.getData().getPrivacy_agreement().getContent();
                            SharedPreferenceUtil.savePreference(context, "privacy_agreement_url",
                                    response.getData().getPrivacy_agreement().getContent());
                        }

                        // 缓存注销协议链接
                        if (response.getData().getAccountCancellation() != null) {
                            // The account-cancellation link is only persisted; it is not passed to
                            // the callback.
                            SharedPreferenceUtil.savePreference(context, "account_cancellation_url",
                                    response.getData().getAccountCancellation().getContent());

                        }


                        // 缓存check状态
                        KefuEntitiy protocolSelectObj = response.getData().getProtocolSelect();
                        if (protocolSelectObj != null) {
                            // Stored as true only when the content is exactly "1"; any other
                            // value, including null, stores false.
                            SpConfig.storeProtocolState(context, "1".equals(protocolSelectObj.getContent()));
                        }

                        // 缓存展示协议
                        if (response.getData().getProtocolPop() != null) {
                            // A null content makes equals throw NullPointerException, which the
                            // catch absorbs, so the callback then reports isOpen=false.
                            isOpen =response.getData().getProtocolPop().getContent().equals("1");
                            Log.e("isOpen", isOpen + "");
                            Log.e("isOpen", "==" + response.getData().getProtocolPop().getContent());
                            SpConfig.storeProtocolPop(context, response.getData().getProtocolPop().getContent().equals("1"));
                        }

                    }
                } catch (Exception e) {

                }
                // Runs for every response, including a status other than "1"; in that case the
                // caller gets the two defaults and false.
                callback.protocol(isOpen, registerUrl, privateUrl);
            }

            @Override
            public void onCancel() {
                // Seeding the singleton first means the next getPrivacy call is answered from the
                // cache without another request.
                initCache();
                callback.protocol(false, KEY_USER_URL, KEY_PRIVATE_URL);
            }
        });
    }

    /**
     * Sets ProtocolSelect to "0" and leaves ProtocolPop unset, so later cache hits report the
     * pop-up as disabled.
     */
    private static void initCache(){
        PrivacyBean.PrivacyData data = new PrivacyBean.PrivacyData();
        data.setUserProtocol(KEY_USER_URL);
        data.setPrivateProtocol(KEY_PRIVATE_URL);
        data.setProtocolSelect("0");
        PrivacyBean.getInstance().setData(data);
    }

    private static String getGameId(Context context) {
        ApplicationInfo info = null;

        try {
            // GET_META_DATA is required for info.metaData to be populated at all.
            info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
        }

        // "-1" is sent as the game id when the package lookup fails or there is no meta-data.
        if (info == null || info.metaData == null) {
            return "-1";
        } else {
            // A missing APPGAME_APPID key yields 0.
            Log.e("tag1", "获取Manifest中的gameId==" + info.metaData.getInt("APPGAME_APPID"));
            return String.valueOf(info.metaData.getInt("APPGAME_APPID"));
        }
    }

    /**
     * 链接合法检查
     */
    private static boolean isUsefulUrl(String url) {
        return !TextUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"));
    }
}

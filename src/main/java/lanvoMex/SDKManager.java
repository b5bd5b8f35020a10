/*
 * Connects the game's JavaScript layer to the CS Master SDK. Static methods called from JS post
 * their SDK calls onto JSBridge.m_Handler and send results back through
 * ExportJavaFunction.CallBackToJS under the names "login" and "doPay". Login is gated by shared
 * static flags: fromJsLoginReq, isCheckApk and isInitOK. If the SDK is not yet initialized, a
 * timer polls every 500 ms and logs in once it is. User info stored in GameUtils.clientVO lets
 * login skip the SDK, and logout clears that info. Payment and role reports parse JSON strings
 * from JS into SDK objects.
 */
package lanvoMex;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.cs.master.api.CSScreenCapturer;
import com.cs.master.callback.CSMasterCallBack;
import com.cs.master.callback.CSMasterQuitCallBack;
import com.cs.master.contacts.CSMasterGameAction;
import com.cs.master.entity.CSMasterErrorInfo;
import com.cs.master.entity.pay.CSMasterCpPayInfo;
import com.cs.master.entity.user.CSMasterCpUserInfo;
import com.cs.master.entity.user.CSMasterGotUserInfo;
import com.cs.master.entity.user.CSMasterPlatformSubUserInfo;
import com.lib.csmaster.sdk.CSMasterSDK;
import com.util.ComUtil;

import demo.JSBridge;
import demo.MainActivity;

import game.util.CallJsUtil;
import game.util.GameUtils;
import game.util.JsCallJavaFunc;

import java.util.Timer;
import java.util.TimerTask;

import eldetia.game.browser.ExportJavaFunction;

import org.json.JSONException;
import org.json.JSONObject;

public final class SDKManager {

    /**
     * True while the poll timer runs; this blocks a second schedule and stops checkUpdateOver from
     * logging in directly at the same time.
     */
    private static boolean isWaitingLogin;
    /**
     * Read by the poll task and checkUpdateOver; nothing in this class sets it.
     */
    public static boolean isInitOK;
    /**
     * Set by login and never reset here, so checkUpdateOver does nothing until JS has asked to log
     * in.
     */
    public static boolean fromJsLoginReq;

    /**
     * Timer runs its task on its own background thread, which is why toLogin posts the SDK call to
     * the handler.
     */
    private static Timer timerLogin = new Timer();
    /**
     * Counts poll ticks for the log only; it is reset each time polling starts.
     */
    private static int timesIndex = 0;

    /**
     * While true, checkUpdateOver returns at once and no SDK login starts.
     */
    public static boolean isCheckApk = true;

    /**
     * Example: if init completes after 1.2 s, the ticks at 0, 500 and 1000 ms see false, and the
     * tick at 1500 ms (timesIndex 4) logs in, cancels the timer and clears the waiting flag.
     */
    private static TimerTask timerTaskLogin = new TimerTask() {
        @Override
        public void run() {
            timesIndex++;
            Log.i("info", "wait sdkInit: " + timesIndex);
            if (isInitOK) {
                toLogin();
                timerLogin.cancel();
                isWaitingLogin = false;
            }
        }
    };

    /**
     * Entry point from JS. It dismisses the splash so the login UI or the game can show, stops if
     * there is no network, and then either starts an SDK login or reuses the stored user info.
     */
    public static void login() {
        fromJsLoginReq = true;
        if (MainActivity.mSplashDialog != null && MainActivity.mSplashDialog.isShowing()) {
            MainActivity.mSplashDialog.dismissSplash();
        }

        // When offline, checkNet has already shown an alert; retrying happens through that alert's
        // callback.
        if (!checkNet()) {
            return;
        }
        CSMasterGotUserInfo userInfo = GameUtils.clientVO.getUserInfo();
        if (userInfo == null) {
            Log.i("test", "login 来自js的登录请求，准备检测是否需要登录");
            // This may still do nothing, for example while isCheckApk is true.
            checkUpdateOver();
        } else {
            // Posted so the reply to JS runs on the same handler thread as a fresh SDK login; it
            // performs the same three steps as toLogin's success path.
            JSBridge.m_Handler.post(new Runnable() {
                @Override
                public void run() {
                    Log.i("test", "login 来自js的登录请求，已有登录信息，免登录");
                    ExportJavaFunction.CallBackToJS(SDKManager.class, "login",
                            GameUtils.resetGotUserInfo(userInfo).toString());
                    JsCallJavaFunc.serverName = "";
                    GameUtils.clientRunning = true;
                }
            });
        }
    }

    /**
     * Returns true when the network is open. Otherwise it shows the no-network alert and returns
     * false. The alert callback checks again: once online it asks JS to refresh, and while still
     * offline the recursive call shows another alert, so the user keeps being prompted until the
     * network returns.
     */
    public static boolean checkNet() {
        if (!ComUtil.isOpenNetwork(JSBridge.mMainActivity)) {
            MainActivity.alertNoNet(integer -> {
                if (checkNet())
                    CallJsUtil.javaFresh();
            }, "", "");
            return false;
        }
        return true;
    }

    /**
     * Cases: isCheckApk true or no JS request gives no action; not initialized and not polling
     * starts the poll; initialized and not polling logs in now; already polling does nothing,
     * because the poll will log in.
     */
    public static void checkUpdateOver() {
        Log.i("test", "checkUpdateOver 检测是否需要登录" + isCheckApk + "-" + fromJsLoginReq);
        if (isCheckApk) {
            return;
        }
        if (!fromJsLoginReq) {
            return;
        }

        if (!isInitOK && !isWaitingLogin) {
            isWaitingLogin = true;
            timesIndex = 0;
            // First run happens immediately, then the task repeats every 500 ms.
            timerLogin.schedule(timerTaskLogin, 0, 500);
        } else if (!isWaitingLogin) {
            toLogin();
        }
    }

    /**
     * Posts the SDK login. On success it stores the user info, sends it to JS as "login", clears
     * serverName and marks the client as running.
     */
    private static void toLogin() {
        JSBridge.m_Handler.post(new Runnable() {
            @Override
            public void run() {
                CSMasterSDK.getInstance().login(JSBridge.mMainActivity, new CSMasterCallBack<CSMasterGotUserInfo>() {
                    public void onSuccess(CSMasterGotUserInfo gotUserInfo) {
                        // Storing the info makes later login calls skip the SDK.
                        GameUtils.clientVO.setUserInfo(gotUserInfo);
                        ExportJavaFunction.CallBackToJS(SDKManager.class, "login",
                                GameUtils.resetGotUserInfo(gotUserInfo).toString());
                        JsCallJavaFunc.serverName = "";
                        GameUtils.clientRunning = true;
                    }

                    public void onFailed(CSMasterErrorInfo error) {
                        // One error code sends the game back to its login view and the other sends
                        // an empty "login" result to JS; any other code is only logged.
                        switch (error.getErrorCode()) {
                            case -1000103:
                                CallJsUtil.backLoginView();
                                break;
                            case -100101:
                                ExportJavaFunction.CallBackToJS(SDKManager.class, "login", "");
                                break;
                            default:
                                break;
                        }
                        Log.i("info", "onFailed: " + error.getErrorMsg());
                    }
                });
            }
        });
    }

    /**
     * Parses the JSON from JS into SDK pay info. Every listed key is required: a missing or
     * mistyped key throws JSONException, which is printed, and JS receives no "doPay" reply. A
     * login must already be stored, because the user name is read from clientVO's user info.
     */
    public static void doPay(final String value) {
        JSBridge.m_Handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject json = new JSONObject(value);
                    // Declared final so the callbacks below can read productId and terminalId.
                    final CSMasterCpPayInfo payInfo = new CSMasterCpPayInfo();

                    CSMasterCpUserInfo.Builder userBuilder = new CSMasterCpUserInfo.Builder();
                    userBuilder.setRoleName(json.getString("roleName"))
                            .setRoleId(String.valueOf(json.getInt("roleId")))
                            .setUserName(GameUtils.clientVO.getUserInfo().getUserName())
                            .setGameLevel(String.valueOf(json.getInt("playLevel")))
                            .setVipLevel(String.valueOf(json.getInt("viplevel")))
                            .setZoneName(json.getString("zoneName"))
                            .setBalance(String.valueOf(json.getInt("balance")));
                    payInfo.setCpUserInfo(userBuilder.build());

                    payInfo.setDeveloperUrl(json.getString("developerUrl")); //CP服务器发送支付结果地址
                    payInfo.setAmount(json.getString("amount")); // 价格
                    payInfo.setRatio(json.getInt("ratio")); // 游戏币比例
                    payInfo.setProductName(json.getString("productName"));
                    payInfo.setProductId(json.getString("productId")); //商品编号
                    payInfo.setAppName(json.getString("appName")); //游戏名字
                    payInfo.setZoneId(json.getString("zoneId")); //区编号
                    payInfo.setZoneName(json.getString("zoneName")); //区名字
                    payInfo.setTerminalId(json.getString("terminalId"));
                    payInfo.setExtraData(json.getString("extraData"));  //游戏透传参数
                    payInfo.setProductNameNoCount(json.getString("productNameNoCount"));
                    payInfo.setCount(json.getInt("count"));

                    // Either outcome replies to JS under "doPay". Success sends "scuess" true with
                    // productId and terminalId, and failure sends only "scuess" false.
                    CSMasterSDK.getInstance().doPayBySDK(JSBridge.mMainActivity, payInfo, new CSMasterCallBack<Bundle>() {
                        @Override
                        public void onSuccess(Bundle bundle) {
                            // Success here means the payment was started, not that it was
                            // credited; the order id is only logged and is not sent to JS.
                            Log.i("info", "已发起支付，请查询服务器是否到账" + bundle.getString("key_order_id"));
                            JSONObject result = new JSONObject();
                            try {
                                result.put("scuess", true);
                                result.put("productId", payInfo.getProductId());
                                result.put("terminalId", payInfo.getTerminalId());
                            } catch (JSONException e) {
                                throw new RuntimeException(e);
                            }
                            ExportJavaFunction.CallBackToJS(SDKManager.class, "doPay", result.toString());
                        }

                        @Override
                        public void onFailed(CSMasterErrorInfo csMasterErrorInfo) {
                            JSONObject result = new JSONObject();
                            try {
                                result.put("scuess", false);
                            } catch (JSONException e) {
                                throw new RuntimeException(e);
                            }
                            Log.i("info", "支付失败: " + csMasterErrorInfo.getErrorMsg());
                            ExportJavaFunction.CallBackToJS(SDKManager.class, "doPay", result.toString());
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    public static String getChannelName() {
        return CSMasterSDK.getInstance().getChannelName();
    }

    public static boolean hadUserCenter() {
        return CSMasterSDK.getInstance().hadUserCenter();
    }

    /**
     * Both outcomes clear the stored user info and return to the login view, so the next login
     * goes through the SDK.
     */
    public static void logout() {
        JSBridge.m_Handler.post(new Runnable() {
            @Override
            public void run() {
                CSMasterSDK.getInstance().logout(JSBridge.mMainActivity, new CSMasterCallBack<String>() {
                    public void onSuccess(String msg) {
                        GameUtils.clientVO.setUserInfo(null);
                        CallJsUtil.backLoginView();
                    }

                    public void onFailed(CSMasterErrorInfo error) {
                        GameUtils.clientVO.setUserInfo(null);
                        CallJsUtil.backLoginView();
                    }
                });
            }
        });
    }

    /**
     * Forwards permission results to the SDK on the handler thread; the parameters are final so
     * the runnable can capture them.
     */
    public static void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        JSBridge.m_Handler.post(new Runnable() {
            @Override
            public void run() {
                CSMasterSDK.getInstance().onRequestPermissionsResult(JSBridge.mMainActivity, requestCode, permissions, grantResults);
            }
        });
    }

    /**
     * If the SDK has its own quit UI, it uses that. Confirming destroys the SDK and finishes the
     * activity, and cancelling rechecks the network. Otherwise it shows a toast and a native
     * dialog in which the positive button only closes the dialog and the negative button destroys
     * the SDK and finishes.
     */
    public static void quit() {
        JSBridge.m_Handler.post(new Runnable() {
            @Override
            public void run() {
                if (CSMasterSDK.getInstance().hadPlatformQuitUI()) {
                    CSMasterSDK.getInstance().quit(JSBridge.mMainActivity, new CSMasterQuitCallBack() {
                        @Override
                        public void quit() {
                            CSMasterSDK.getInstance().destroySDK(JSBridge.mMainActivity);
                            JSBridge.mMainActivity.finish();
                        }

                        @Override
                        public void cancel() {
                            // When offline, checkNet shows the no-network alert.
                            if (!ComUtil.isOpenNetwork(JSBridge.mMainActivity)) checkNet();
                        }
                    });
                } else
                {
                    Toast.makeText(JSBridge.mMainActivity, "退出游戏？", Toast.LENGTH_LONG).show();
                    new AlertDialog.Builder(JSBridge.mMainActivity).setTitle("退出游戏？")
                            .setPositiveButton("再玩一会", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                            .setNegativeButton("退出游戏", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    CSMasterSDK.getInstance().destroySDK(JSBridge.mMainActivity);
                                    JSBridge.mMainActivity.finish();
                                }
                            }).show();
                }
            }
        });
    }

    /**
     * Registers a capturer whose caputureImage returns null, so the SDK receives no image from it.
     */
    public static void setScreenCapturer() {
        JSBridge.m_Handler.post(new Runnable() {
            @Override
            public void run() {
                CSMasterSDK.getInstance().setScreenCapturer(new CSScreenCapturer() {
                    @Override
                    public Bitmap caputureImage() {
                        return null;
                    }
                });
            }
        });
    }

    /**
     * Forwards the gift code to the SDK on the handler thread.
     */
    public static void submitGiftCode(final String giftCode) {
        JSBridge.m_Handler.post(new Runnable() {
            @Override
            public void run() {
                CSMasterSDK.getInstance().submitGiftCode(JSBridge.mMainActivity, giftCode);
            }
        });
    }

    /**
     * Every key read below is required. A missing or mistyped key throws JSONException, which is
     * printed, and nothing is submitted. The friends list is always passed as null.
     */
    public static void submitUserInfo(final String value) {
        JSBridge.m_Handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject json = new JSONObject(value);
                    CSMasterPlatformSubUserInfo.Builder builder = new CSMasterPlatformSubUserInfo.Builder();
                    builder.setFriendsList(null)
                            .setGender(json.getString("gender"))
                            .setGuildId(json.getInt("guildId"))
                            .setGuildName(json.getString("guildName"))
                            .setGuildTitleId(json.getInt("guildTitleId"))
                            .setGuildTitleName(json.getString("guildTitleName"))
                            .setPower(json.getInt("power"))
                            .setProfession(json.getString("profession"))
                            .setProfessionId(json.getInt("professionId"))
                            .setRoleId(json.getString("roleId"))
                            .setRoleName(json.getString("roleName"))
                            .setUserName(json.getString("userName"))
                            .setRoleCTime(json.getInt("roleCTime"))
                            .setGameLevel(json.getString("gameLevel"))
                            .setZoneId(json.getString("zoneId"))
                            .setZoneName(json.getString("zoneName"))
                            .setBalance(json.getString("balance"))
                            .setVipLevel(json.getString("vip"))
                            .setFirstRechargeAmount(json.getString("firstRechargeAmount"))
                            .setTotalRechargeAmount(json.getString("totalRechargeAmount"))
                            .setCpSign(json.getString("cpSign"))
                            .setCpSignMode(json.getString("cpSignMode"))
                            .setCpTimestamp(json.getInt("cpTimestamp"));

                    // action is an index into CSMasterGameAction.values(); 0 selects the first
                    // constant, and a negative or too-large value throws
                    // ArrayIndexOutOfBoundsException, which this catch does not handle.
                    int action = json.getInt("action");
                    CSMasterGameAction gameAction = CSMasterGameAction.values()[action];
                    CSMasterSDK.getInstance().submitUserInfo(JSBridge.mMainActivity, gameAction, builder.build());
                    Log.i("info", "SDKManager.submitUserInfo提交用户信息，CSMasterGameAction : " + gameAction);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Reads two int fields, userOnlineTime and totalOnlineTime, and passes them to the SDK; bad
     * JSON is printed and nothing is sent.
     */
    public static void submitUserOnlineTime(final String value) {
        JSBridge.m_Handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject json = new JSONObject(value);
                    CSMasterSDK.getInstance().submitUserOnlineTime(JSBridge.mMainActivity, json.getInt("userOnlineTime"), json.getInt("totalOnlineTime"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

}

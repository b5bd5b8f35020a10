/*
 * Each test calls the shell directly and checks what the script is answered, which dialog or alert
 * shows, and which activity starts. setUp puts the network online and resets the login fields of
 * SDKManager. Answers are read through AppStartTest.lastAnswer, and commands sent to the script
 * come from the ConchJNI log. Comparing the latest dialog with the one captured before an action
 * is how the tests detect that no new dialog opened.
 */
package com.jy.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.os.Looper;

import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.util.SharedPreferenceUtil;
import com.cs.csgamesdk.widget.BaseDialog;
import com.cs.csgamesdk.widget.WeixinPayActivity;
import com.cs.master.entity.user.CSMasterGotUserInfo;

import demo.MainActivity;
import game.util.GameUtils;
import game.util.JsCallJavaFunc;
import lanvoMex.SDKManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The shell's rules between the game's script and the SDK (lanvoMex.SDKManager, the no-network
 * alert), each on a freshly started game activity.
 */
@RunWith(RobolectricTestRunner.class)
public class ShellRulesTest {

    private MainActivity main;

    /**
     * isInitOK is not reset here, so tests that depend on it set it themselves.
     */
    @Before
    public void setUp() {
        setOnline(true);
        SDKManager.isCheckApk = true;
        SDKManager.fromJsLoginReq = false;
        GameUtils.clientVO.setUserInfo(null);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    @Test
    public void loginReplaysTheCachedUserWithoutTheSdk() throws Exception {
        CSMasterGotUserInfo user = new CSMasterGotUserInfo();
        user.setUserName("player1");
        user.setToken("tok1");
        // With a cached user, login is expected to answer from it instead of opening the SDK
        // login.
        GameUtils.clientVO.setUserInfo(user);
        Dialog before = ShadowDialog.getLatestDialog();

        SDKManager.login();
        idle();

        JSONObject answer = new JSONObject(AppStartTest.lastAnswer("lanvoMex.SDKManager.login"));
        assertEquals("player1", answer.getString("userName"));
        assertEquals("tok1", answer.getString("token"));
        assertTrue(GameUtils.clientRunning);
        assertFalse(MainActivity.mSplashDialog.isShowing());
        // The latest dialog is the same as before login, so no SDK dialog was opened.
        assertSame(before, ShadowDialog.getLatestDialog());
    }

    @Test
    public void checkUpdateOverLogsInOnlyAfterTheUpdateCheckTheScriptsRequestAndTheSdkInit() throws Exception {
        Dialog before = ShadowDialog.getLatestDialog();
        // Case one: init is done and a script request is pending, but the update-check flag is
        // still set, so there is no login.
        SDKManager.isInitOK = true;
        SDKManager.isCheckApk = true;
        SDKManager.fromJsLoginReq = true;
        SDKManager.checkUpdateOver();
        idle();
        assertSame(before, ShadowDialog.getLatestDialog());

        // Case two: the check flag is cleared but there is no script request, so there is still no
        // login.
        SDKManager.isCheckApk = false;
        SDKManager.fromJsLoginReq = false;
        SDKManager.checkUpdateOver();
        idle();
        assertSame(before, ShadowDialog.getLatestDialog());

        // Case three: the check is cleared and a request is pending, but init is not done, so
        // login waits. isCheckApk is still false from case two.
        SDKManager.isInitOK = false;
        SDKManager.fromJsLoginReq = true;
        SDKManager.checkUpdateOver();
        // a second request while the wait runs leaves the login to the wait
        SDKManager.checkUpdateOver();
        // Real time passes so the background wait can run, yet with init still off no dialog may
        // appear.
        Thread.sleep(700);
        idle();
        assertSame(before, ShadowDialog.getLatestDialog());

        // Once init is on, up to 50 rounds of 100 ms give the wait time to notice and open the
        // login dialog.
        SDKManager.isInitOK = true;
        for (int i = 0; i < 50 && ShadowDialog.getLatestDialog() == before; i++) {
            Thread.sleep(100);
            idle();
        }
        Dialog login = ShadowDialog.getLatestDialog();
        assertTrue(login instanceof BaseDialog && login.isShowing());
    }

    @Test
    public void doPayMapsTheScriptsOrderToThePayPageAndAnswersWithItsResult() throws Exception {
        CSMasterGotUserInfo user = new CSMasterGotUserInfo();
        user.setUserName("player1");
        GameUtils.clientVO.setUserInfo(user);
        String order = "{\"roleName\":\"hero\",\"roleId\":7,\"playLevel\":30,\"viplevel\":2,\"zoneName\":\"S1\","
                + "\"balance\":0,\"developerUrl\":\"\",\"amount\":\"6\",\"ratio\":10,\"productName\":\"60 gems\","
                + "\"productId\":\"p60\",\"appName\":\"game\",\"zoneId\":\"1\",\"terminalId\":\"t1\","
                + "\"extraData\":\"x1\",\"productNameNoCount\":\"gems\",\"count\":60}";

        // A roleId that is not a number makes the order fail before any pay page starts.
        JsCallJavaFunc.doPay(order.replace("\"roleId\":7", "\"roleId\":\"seven\""));
        idle();
        assertNull(shadowOf(main).getNextStartedActivity());

        JsCallJavaFunc.doPay(order);
        idle();
        // Worked mapping for the valid order: amount 6 goes to total_fee, zoneId 1 to server,
        // zoneName S1 to _server_name, extraData x1 to extra_info, and roleName hero to role.
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(WeixinPayActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("6", page.getStringExtra("total_fee"));
        assertEquals("1", page.getStringExtra("server"));
        assertEquals("S1", page.getStringExtra("_server_name"));
        assertEquals("x1", page.getStringExtra("extra_info"));
        assertEquals("hero", page.getStringExtra("role"));

        // The SDK's pay callback answers the script's doPay with a result flag named scuess, plus
        // the order's productId and terminalId.
        CSGameSDK.payCallback.onSuccess(1, "order1");
        JSONObject paid = new JSONObject(AppStartTest.lastAnswer("lanvoMex.SDKManager.doPay"));
        assertTrue(paid.getBoolean("scuess"));
        assertEquals("p60", paid.getString("productId"));
        assertEquals("t1", paid.getString("terminalId"));
        CSGameSDK.payCallback.onFailure();
        assertFalse(new JSONObject(AppStartTest.lastAnswer("lanvoMex.SDKManager.doPay")).getBoolean("scuess"));
    }

    @Test
    public void submitUserInfoTakesTheActionByItsIndex() throws Exception {
        // %s fills roleName and %d the action index, so one template serves both calls.
        String role = "{\"gender\":\"m\",\"guildId\":0,\"guildName\":\"\",\"guildTitleId\":0,\"guildTitleName\":\"\","
                + "\"power\":100,\"profession\":\"\",\"professionId\":0,\"roleId\":\"7\",\"roleName\":\"%s\","
                + "\"userName\":\"player1\",\"roleCTime\":1700000000,\"gameLevel\":\"30\",\"zoneId\":\"1\","
                + "\"zoneName\":\"S1\",\"balance\":\"0\",\"vip\":\"2\",\"firstRechargeAmount\":\"0\","
                + "\"totalRechargeAmount\":\"0\",\"cpSign\":\"\",\"cpSignMode\":\"\",\"cpTimestamp\":0,\"action\":%d}";

        // Action 1 stores the role name in preferences.
        SDKManager.submitUserInfo(String.format(role, "entered", 1));
        idle();
        assertEquals("entered", SharedPreferenceUtil.getPreference(main, "cs_role_name", ""));

        // Action 0 leaves the stored name alone, so it stays "entered".
        SDKManager.submitUserInfo(String.format(role, "created", 0));
        idle();
        assertEquals("entered", SharedPreferenceUtil.getPreference(main, "cs_role_name", ""));
    }

    @Test
    public void noNetworkAlertRetriesUntilTheNetworkIsBackThenReloadsTheGame() {
        setOnline(false);
        SDKManager.login();
        idle();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());

        // Retrying while still offline replaces the alert with a new one.
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(again != alert && again.isShowing());

        setOnline(true);
        // Back online, the retry closes the alert without opening another, and the last command
        // sent to the script reloads the page.
        again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertSame(again, ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(again.isShowing());
        assertEquals("RunJS: window.location.reload()",
                ShadowLog.getLogsForTag("ConchJNI").get(ShadowLog.getLogsForTag("ConchJNI").size() - 1).msg);
    }

    private static void setOnline(boolean online) {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // Null link properties make the active network count as disconnected; an empty non-null
        // object counts as connected.
        shadowOf(cm).setLinkProperties(cm.getActiveNetwork(), online ? new LinkProperties() : null);
    }

    /**
     * Runs the main-looper tasks already due without moving its clock forward, unlike
     * GameHarness.idle, which advances it by 100 ms.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}

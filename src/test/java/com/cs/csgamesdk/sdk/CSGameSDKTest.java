/*
 * Drives the SDK's static entry points under Robolectric: login choosing the auto-login or the
 * manual dialog, logout and its listener, pay handing order fields to the pay activity, role data
 * saved to preferences, and the anti-addiction time check. setUp writes a logged-in state straight
 * into CSGameSDK's static fields and registers a listener that counts logouts, because that static
 * state would otherwise carry over from another test. tearDown dismisses the newest dialog and
 * removes the scheduled time check from its handler, so nothing keeps running into the next test.
 * Anti-addiction cases are set through preferences by antiAddiction and advanced by idling the
 * main looper for simulated minutes.
 */
package com.cs.csgamesdk.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.cs.csgamesdk.entity.CSGamePayInfo;
import com.cs.csgamesdk.entity.Entrydata;
import com.cs.csgamesdk.entity.GameParams;
import com.cs.csgamesdk.http.response.LoginResponse;
import com.cs.csgamesdk.util.CommonUtil;
import com.cs.csgamesdk.util.ResourceUtil;
import com.cs.csgamesdk.util.SharedPreferenceUtil;
import com.cs.csgamesdk.widget.AutoLoginDialog;
import com.cs.csgamesdk.widget.CSShowTipsDialog;
import com.cs.csgamesdk.widget.LoginDialog;
import com.cs.csgamesdk.widget.WeixinPayActivity;
import com.jy.game.GameHarness;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CSGameSDKTest {

    private Activity activity;
    private int logouts;

    @Before
    public void setUp() {
        GameHarness.forgetFloatIcon();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        GameParams params = new GameParams();
        params.setGameId("101");
        params.setGame("demo");
        params.setReferer("");
        CSGameSDK.mGameParams = params;
        CSGameSDK.mContext = activity;
        CSGameSDK.userName = "kid01";
        CSGameSDK.isLogined = true;
        // Nulled so tearDown only finds a handler if this test scheduled a time check.
        CSGameSDK.mainThreadCheckHandler = null;
        CSGameSDK.checkTimeRunnable = null;
        logouts = 0;
        CSGameSDK.defaultSDK().setOnLogoutListener(new CSGameSDK.LogoutListener() {
            @Override
            public void onLogout() {
                logouts++;
            }
        });
    }

    @After
    public void tearDown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null) {
            dialog.dismiss();
        }
        if (CSGameSDK.mainThreadCheckHandler != null) {
            CSGameSDK.mainThreadCheckHandler.removeCallbacks(CSGameSDK.checkTimeRunnable);
        }
    }

    /**
     * Does nothing: the login tests only look at which dialog login shows.
     */
    private static final CSCallback<LoginResponse> LOGIN_CALLBACK = new CSCallback<LoginResponse>() {
        @Override
        public void onSuccess(int code, LoginResponse data) {
        }

        @Override
        public void onFailure() {
        }
    };

    /**
     * Calls login, asserts the newest dialog is showing, then dismisses it so a later call in the
     * same test starts with nothing on screen; the dialog is returned for a type check.
     */
    private Dialog login() {
        CSGameSDK.defaultSDK().login(activity, LOGIN_CALLBACK);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.dismiss();
        return dialog;
    }

    @Test
    public void loginWithSavedAccountLogsInAutomatically() {
        CommonUtil.saveLoginAccount(activity, "kid01", "secret1", "cslogin");
        assertTrue(login() instanceof AutoLoginDialog);
    }

    /** The auto-login shows its progress for a while, and Cancel there leaves the login to the user. */
    @Test
    public void autoLoginCanBeCancelledWhileItShowsItsProgress() throws Exception {
        CommonUtil.saveLoginAccount(activity, "kid01", "secret1", "cslogin");
        CSGameSDK.defaultSDK().login(activity, LOGIN_CALLBACK);
        AutoLoginDialog auto = (AutoLoginDialog) ShadowDialog.getLatestDialog();
        // Sleeps in real time, then idles, so part of the dialog's progress time has passed while
        // it is still showing; the cancel button is tapped in that window.
        Thread.sleep(600);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(auto.isShowing());
        auto.findViewById(ResourceUtil.getId(activity, "btn_autologin_cancel")).performClick();
        assertFalse(auto.isShowing());
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);
    }

    @Test
    public void loginAsksWhenNoAutoLoginApplies() {
        assertTrue("no saved account", login() instanceof LoginDialog);

        // Each step changes one condition while the rest would allow auto-login, so each message
        // names the condition that forced the manual dialog.
        CommonUtil.saveLoginAccount(activity, "kid01", "", "cslogin");
        assertTrue("saved without password", login() instanceof LoginDialog);

        CommonUtil.saveLoginAccount(activity, "kid01", "secret1", "cslogin");
        SharedPreferenceUtil.savePreference(activity, "is_auto_login", false);
        assertTrue("auto-login switched off", login() instanceof LoginDialog);

        SharedPreferenceUtil.savePreference(activity, "is_auto_login", true);
        // Logout with the auto-login switch still on also leads to the manual dialog, and it
        // clears isLogined.
        CSGameSDK.defaultSDK().logout(activity, null);
        assertTrue("after a logout", login() instanceof LoginDialog);
        assertFalse(CSGameSDK.isLogined);

        // With LogoutTag false, calling the stored listener directly counts as a switch of
        // account; logouts becoming 1 shows it is the listener set in setUp.
        SharedPreferenceUtil.savePreference(activity, "LogoutTag", false);
        CSGameSDK.listener.onLogout();
        assertEquals(1, logouts);
        assertTrue("after a switch of account", login() instanceof LoginDialog);
    }

    @Test
    public void doPayKeepsTheCallbackAndOpensThePayPage() {
        CSCallback<String> callback = new CSCallback<String>() {
            @Override
            public void onSuccess(int code, String data) {
            }

            @Override
            public void onFailure() {
            }
        };
        CSGamePayInfo info = new CSGamePayInfo();
        info.setTotal_fee("6");
        info.setBody("60 gems");
        info.setUserName("kid01");
        info.setServer("s3");
        info.setServer_name("Server 3");
        info.setGame("demo");
        info.setGameID("101");
        info.setExtra_info("order-7");
        info.setRoleId("r9");
        info.setRoleName("Hero");

        CSGameSDK.defaultSDK().doPay(activity, info, callback);

        // The callback is kept by identity in a static field.
        assertSame(callback, CSGameSDK.payCallback);
        // Each pay field becomes a string extra, and some keys differ from the setter names, e.g.
        // the server name goes under _server_name and the role id under role_id.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WeixinPayActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("6", intent.getStringExtra("total_fee"));
        assertEquals("kid01", intent.getStringExtra("userName"));
        assertEquals("101", intent.getStringExtra("gameID"));
        assertEquals("s3", intent.getStringExtra("server"));
        assertEquals("Server 3", intent.getStringExtra("_server_name"));
        assertEquals("order-7", intent.getStringExtra("extra_info"));
        assertEquals("demo", intent.getStringExtra("game"));
        assertEquals("r9", intent.getStringExtra("role_id"));
        assertEquals("Hero", intent.getStringExtra("role"));
    }

    @Test
    public void enterdataStoresTheRoleForTheScreens() {
        // The arguments are positional, and the assertions pin which ones are stored: 1st role id,
        // 2nd role name, 3rd level, 7th total money, 8th server id, 9th server name.
        CSGameSDK.defaultSDK().enterdata(activity, new Entrydata("r9", "Hero", "12", "3", "900", "6", "60",
                "s3", "Server 3", "1700000000", "sign", "1700000001", "md5"));

        assertEquals("s3", SharedPreferenceUtil.getPreference(activity, "cs__server_id", ""));
        assertEquals("Hero", SharedPreferenceUtil.getPreference(activity, "cs_role_name", ""));
        assertEquals("12", SharedPreferenceUtil.getPreference(activity, "cs_role_level", ""));
        assertEquals("r9", SharedPreferenceUtil.getPreference(activity, "cs_role_id", ""));
        assertEquals("Server 3", SharedPreferenceUtil.getPreference(activity, "cs_server_name", ""));
        assertEquals("60", SharedPreferenceUtil.getPreference(activity, "cs_role_total_money", ""));
    }

    /**
     * Writes the four preferences the check reads: the two switches as the strings "1" or "0", and
     * age and gameTime as ints. In the tests below, gameTime acts as the allowed minutes, since a
     * played total that reaches it makes the check fail.
     */
    private void antiAddiction(String open, String fakeOpen, int age, int gameTime) {
        SharedPreferenceUtil.savePreference(activity, "antiAddictionOpen", open);
        SharedPreferenceUtil.savePreference(activity, "antiAddictionFakeOpen", fakeOpen);
        SharedPreferenceUtil.savePreference(activity, "cs_user_age", age);
        SharedPreferenceUtil.savePreference(activity, "cs_game_time", gameTime);
    }

    @Test
    public void minorIsLoggedOutWhenTheDailyTimeIsUsed() {
        antiAddiction("1", "0", 15, 2);
        // Schedules the periodic check; with an allowance of 2 minutes, one idled minute shows
        // nothing and the second brings up the tips dialog.
        CSGameSDK.defaultSDK().gameOnline(activity, true);
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.MINUTES);
        assertNull(ShadowDialog.getLatestDialog());

        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.MINUTES);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CSShowTipsDialog);
        assertTrue(dialog.isShowing());

        // Closing the tips logs the account out through the listener.
        dialog.findViewById(ResourceUtil.getId(activity, "cs_tips_iv_close")).performClick();
        assertEquals(1, logouts);
        assertFalse(CSGameSDK.isLogined);
    }

    @Test
    public void goingOfflineStopsTheCheck() {
        antiAddiction("1", "0", 15, 2);
        CSGameSDK.defaultSDK().gameOnline(activity, true);
        // Going offline at once removes the scheduled check, so ten idled minutes show nothing.
        CSGameSDK.defaultSDK().gameOnline(activity, false);
        shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MINUTES);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void limitAppliesToMinorsAndWithFakeOpenToUnverifiedAccounts() {
        // The cases give the rule: there is no limit when the switch is off or the age is 18 or
        // more; age 0 counts as unverified and is limited only when fakeOpen is on; a minor with
        // an allowance of 0 fails even with 0 minutes added.
        antiAddiction("0", "1", 15, 0);
        assertTrue("anti-addiction off", CSGameSDK.checkOnlineTime(activity, 1));
        antiAddiction("1", "1", 18, 0);
        assertTrue("adult", CSGameSDK.checkOnlineTime(activity, 1));
        antiAddiction("1", "0", 0, 0);
        assertTrue("unverified, fake off", CSGameSDK.checkOnlineTime(activity, 1));
        antiAddiction("1", "1", 0, 0);
        assertFalse("unverified, fake on", CSGameSDK.checkOnlineTime(activity, 1));
        antiAddiction("1", "0", 17, 0);
        assertFalse("minor", CSGameSDK.checkOnlineTime(activity, 0));
    }

    @Test
    public void playedTimeIsCountedPerAccount() {
        // Played minutes add up across calls: 59 stays under the allowance of 60, and one more
        // reaches it and fails, while a different userName starts again from zero.
        antiAddiction("1", "0", 15, 60);
        assertTrue(CSGameSDK.checkOnlineTime(activity, 59));
        assertFalse(CSGameSDK.checkOnlineTime(activity, 1));

        CSGameSDK.userName = "kid02";
        assertTrue(CSGameSDK.checkOnlineTime(activity, 1));
    }
}

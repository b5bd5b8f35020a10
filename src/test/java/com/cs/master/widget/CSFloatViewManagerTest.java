/*
 * Checks when CSFloatViewManager puts the float icon on screen. Each show sends a config request
 * to MasterTestServer, whose reply lists per-game rules. The icon is fetched and a CSFloatView
 * added only when the player passes every rule. setUp builds a small PNG and a responder that
 * answers icon requests with it and every other request with whatever the config field holds at
 * that moment, so a test can change the rules between shows. player builds the user whose money,
 * registration age and payment count are checked.
 */
package com.cs.master.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import com.cs.master.MasterTestServer;
import com.cs.master.entity.user.CSMasterGotUserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

// native graphics, as the start draws: the icon is decoded from the file it was saved to
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CSFloatViewManagerTest {

    private MasterTestServer server;
    private Activity activity;
    private String config;
    /**
     * Encoded PNG bytes of a fully transparent 8x8 ARGB image, served for any request line
     * starting with GET /icon.
     */
    private byte[] icon;

    @Before
    public void setUp() throws Exception {
        BufferedImage img = new BufferedImage(8, 8, BufferedImage.TYPE_INT_ARGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        icon = png.toByteArray();
        server = new MasterTestServer(new MasterTestServer.Responder() {
            @Override
            public Object[] answer(MasterTestServer.Hit hit) {
                // config is read at answer time, not captured, so the most recent call to config
                // decides the reply.
                return hit.line.startsWith("GET /icon") ? new Object[]{200, icon} : new Object[]{200, config};
            }
        }).routeSdk();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // The manager is a singleton that outlives each test's activity, so its view is removed
        // before the server stops.
        CSFloatViewManager.getInstance().destroyFloatView(activity);
        server.stop();
    }

    /** The float-icon config for this game (APPGAME_APPID 52558; the app's versionCode is 18). */
    private void config(String open, String minVersion, String limits) {
        // The first entry is for another url; the second is this game's. The thumb name repeats
        // the limits with '-' for '|', so the request count for that exact path shows which config
        // the icon came from. For example, limits 100|60|2 give icon-100-60-2.png.
        config = "[{\"url\":\"1\",\"ext6\":\"1\",\"ext5\":\"\",\"ext8\":\"0|0|0\",\"thumb\":\"x\"},"
                + "{\"url\":\"52558\",\"ext6\":\"" + open + "\",\"ext5\":\"" + minVersion + "\",\"ext8\":\"" + limits
                + "\",\"thumb\":\"" + server.base() + "icon-" + limits.replace('|', '-') + ".png\"}]";
    }

    private static CSMasterGotUserInfo player(int money, long registeredSecondsAgo, int payTimes) {
        CSMasterGotUserInfo user = new CSMasterGotUserInfo();
        user.setUserName("kid01");
        user.setToken("t1");
        user.setMonney(money);
        user.setPay_times(payTimes);
        // Stored as epoch seconds in the past; with registeredSecondsAgo 120 the player is two
        // minutes old when the rules are checked.
        user.setRegister_time(String.valueOf(System.currentTimeMillis() / 1000 - registeredSecondsAgo));
        return user;
    }

    private int floatViews() {
        int n = 0;
        for (View v : windowViews()) {
            if (v instanceof CSFloatView) {
                n++;
            }
        }
        return n;
    }

    private Iterable<View> windowViews() {
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        // The shadow window manager keeps the views added through it, which is where the float
        // icon is expected to land.
        return ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
    }

    private void show(CSMasterGotUserInfo user) throws Exception {
        // Taken before the show, so the wait below ends on this show's own config request and not
        // on one from an earlier case.
        final int before = server.count("POST /api/sdk.php");
        CSFloatViewManager.getInstance().setCSMasterGotUserInfo(user);
        CSFloatViewManager.getInstance().showFloatView(activity);
        assertTrue(MasterTestServer.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.count("POST /api/sdk.php") > before;
            }
        }));
    }

    @Test
    public void anEligiblePlayerGetsTheFloatBall() throws Exception {
        // Worked case: player(100, 120, 2) meets money 100, age 60 s and 2 payments exactly. The
        // app version 18 equals the configured 18 and the switch is on, so every rule passes.
        config("1", "18", "100|60|2");

        show(player(100, 120, 2));

        assertTrue(MasterTestServer.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return floatViews() == 1;
            }
        }));
        assertEquals(1, server.count("GET /icon-100-60-2.png"));
        for (View v : windowViews()) {
            if (v instanceof CSFloatView) {
                // Clicking the icon is expected to open the popup dialog.
                v.performClick();
            }
        }
        assertTrue(ShadowDialog.getLatestDialog() instanceof CSPopupDialog && ShadowDialog.getLatestDialog().isShowing());
        // The first recorded hit is the config request. Its body is also the assertion message, so
        // a failure shows what was sent.
        String body = server.hits.get(0).body;
        assertTrue(body, body.contains("do=filter_data") && body.contains("postfix=sdk_icon") && body.contains("map[url]=52558"));
    }

    @Test
    public void eachRuleOfTheConfigCanWithholdTheBall() throws Exception {
        // Each row changes one rule from a config that would otherwise let the same player
        // through: the switch, the version, then the ext8 money, age and payment limits.
        String[][] cases = {
                {"0", "", "0|0|0"},        // switched off
                {"1", "17", "0|0|0"},      // app newer than the configured version
                {"1", "", "101|0|0"},      // money below the limit
                {"1", "", "0|3600|0"},     // registered too recently
                {"1", "", "0|0|3"},        // too few payments
        };
        for (String[] c : cases) {
            config(c[0], c[1], c[2]);
            show(player(100, 120, 2));
            // Pauses so each case's reply and any follow-up work finish before the next config
            // replaces the reply.
            MasterTestServer.settle(300);
        }
        MasterTestServer.settle(500);
        // Five shows give five config requests, yet none leads to an icon fetch or a float view.
        assertEquals(5, server.count("POST /api/sdk.php"));
        assertEquals(0, server.count("GET /icon"));
        assertEquals(0, floatViews());
    }
}

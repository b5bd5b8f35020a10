/*
 * Drives the app's start once under Robolectric and checks each hand-off. The launcher intent
 * resolves to SplashActivity, and the splash loop accepts the protocol guide and starts
 * MainActivity. Permissions are granted so SDK init completes, and the script's start and login
 * calls are answered. Answers are read back from the ExportJavaFunction log tag by lastAnswer,
 * which the other tests in this package also use. saveTopWindow builds the screen image from the
 * activity and the top showing dialog.
 */
package com.jy.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.applog.devtools.provider.AppLifeCycleProvider;
import com.cs.csgamesdk.widget.BaseDialog;
import com.lib.csmaster.sdk.CSGuideProtocolDialog;

import demo.MainActivity;
import game.util.GameUtils;
import game.util.JsCallJavaFunc;
import lanvoMex.GameApplication;
import lanvoMex.SDKManager;
import lanvoMex.SplashActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stub.server.StubServer;

/**
 * The app's start, run as on a device: Application, launcher splash (with the protocol guide on a
 * first run), game activity with the engine view, then the calls the game's script makes first.
 * Prints the log and the lines the script is sent, and saves target/start.png of the top window.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-port-xhdpi")
public class AppStartTest {

    @Test
    public void startsToEngineViewAndAnswersTheScript() throws Exception {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Prints entries logged before the stream is set. item.type is the Android priority,
            // from 2 for verbose to 7 for assert, so the first two characters of the lookup string
            // are never picked.
            System.out.println("??VDIWEA".charAt(item.type) + "/" + item.tag + ": " + item.msg);
        }
        // From here on, new log entries are printed as they are written.
        ShadowLog.stream = System.out;
        StubServer.start();
        Robolectric.setupContentProvider(AppLifeCycleProvider.class);
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        // Non-null link properties make the active network count as connected; ShellRulesTest
        // passes null for offline.
        shadowOf(cm).setLinkProperties(cm.getActiveNetwork(), new LinkProperties());
        // These SDKManager fields are static and may keep values from an earlier test, so they are
        // set before the start.
        SDKManager.isCheckApk = true;
        SDKManager.isInitOK = false;
        SDKManager.fromJsLoginReq = false;
        GameUtils.clientVO.setUserInfo(null);

        assertTrue(app instanceof GameApplication);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        ShadowActivity shadowSplash = shadowOf(splash);
        // Each round clicks agree if the guide is showing, gives background threads 20 ms of real
        // time and moves the main looper's clock on by 100 ms. The loop ends when the splash
        // starts its next activity, or after 200 rounds.
        for (int i = 0; i < 200 && shadowSplash.peekNextStartedActivity() == null; i++) {
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog instanceof CSGuideProtocolDialog && dialog.isShowing()) {
                dialog.findViewById(R.id.btn_guide_agree).performClick();
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        Intent next = shadowSplash.getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // The first child of the content view is taken to be the engine view.
        View engineView = ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(engineView.getKeepScreenOn());
        assertTrue(MainActivity.mSplashDialog.isShowing());

        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        if (request != null) {
            // A new int array is all zeros, and 0 is PackageManager.PERMISSION_GRANTED, so this
            // reports every requested permission as granted.
            int[] granted = new int[request.requestedPermissions.length];
            shadowOf(app).grantPermissions(request.requestedPermissions);
            main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        }
        // Runs the tasks posted by the permission result, after which init is expected to be done.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(SDKManager.isInitOK);

        JsCallJavaFunc.start("{\"value\":\"start\"}");
        shadowOf(Looper.getMainLooper()).idle();
        // start is answered through the log, so its reply is read back from there.
        JSONObject answer = new JSONObject(lastAnswer("game.util.JsCallJavaFunc.start"));
        assertEquals("52558", answer.getString("gameID"));
        assertEquals("9377", answer.getString("channelName"));
        assertEquals("p_tf9377zf", answer.getString("platform"));

        SDKManager.login();
        shadowOf(Looper.getMainLooper()).idle();
        // Login hides the splash dialog and shows the SDK's login dialog in its place.
        assertFalse(MainActivity.mSplashDialog.isShowing());
        Dialog login = ShadowDialog.getLatestDialog();
        assertTrue(login instanceof BaseDialog && login.isShowing());

        System.out.println("---- the script was sent:");
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ConchJNI")) {
            System.out.println(item.msg);
        }
        saveTopWindow(main, "target/start.png");
    }

    /** The value of the last answer to the script's call cls.method. */
    static String lastAnswer(String call) {
        // Example: the message "CallBackToJS game.util.JsCallJavaFunc.start <- {...}" yields
        // "{...}". Later matches replace earlier ones, so the last answer wins.
        String prefix = "CallBackToJS " + call + " <- ";
        String value = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ExportJavaFunction")) {
            if (item.msg.startsWith(prefix)) {
                value = item.msg.substring(prefix.length());
            }
        }
        // Fails the calling test when no answer was logged.
        assertNotNull(call + " was not answered", value);
        return value;
    }

    /** Draws the activity and, over it, the dialog on top (if one shows), as the screen does. */
    static void saveTopWindow(MainActivity activity, String path) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // The bitmap takes the decor's laid-out size, so the activity must already be laid out
        // when this is called.
        int w = decor.getWidth(), h = decor.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        List<Dialog> shown = new ArrayList<>(ShadowDialog.getShownDialogs());
        // Walks back from the most recently shown dialog and draws only the first one still
        // showing.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) {
                View top = shown.get(i).getWindow().getDecorView();
                // A translucent black layer, alpha 100 of 255, dims the activity behind the
                // dialog.
                canvas.drawColor(Color.argb(100, 0, 0, 0));
                canvas.save();
                // Centres the dialog: on a 720-wide canvas, a 600-wide dialog gets a left offset
                // of 60.
                canvas.translate((w - top.getWidth()) / 2f, (h - top.getHeight()) / 2f);
                top.draw(canvas);
                canvas.restore();
                break;
            }
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}

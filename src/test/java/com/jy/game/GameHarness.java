package com.jy.game;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.cs.csgamesdk.util.ResourceUtil;
import com.cs.csgamesdk.widget.CSFloatView;
import com.cs.csgamesdk.widget.FloatMenuManager;

import demo.MainActivity;
import game.util.GameUtils;
import game.util.JsCallJavaFunc;
import lanvoMex.SDKManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stub.server.StubServer;

/** The game as the job tests drive it: stand-in server up, game activity started, script's first calls made. */
public final class GameHarness {
    /**
     * Static helpers only.
     */
    private GameHarness() {
    }

    /** Starts the stand-in server and the game activity (SDK initialised), and makes the script's start() call. */
    public static MainActivity startGame() {
        StubServer.start();
        // Done before the activity starts, so the new activity does not act on an icon from an
        // earlier test.
        forgetFloatIcon();
        SDKManager.isCheckApk = true;
        SDKManager.isInitOK = false;
        SDKManager.fromJsLoginReq = false;
        GameUtils.clientVO.setUserInfo(null);
        Application app = RuntimeEnvironment.getApplication();
        android.net.ConnectivityManager cm = app.getSystemService(android.net.ConnectivityManager.class);
        shadowOf(cm).setLinkProperties(cm.getActiveNetwork(), new android.net.LinkProperties());
        // Started directly, without the splash, so no protocol guide is involved.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        if (request != null) {
            shadowOf(app).grantPermissions(request.requestedPermissions);
            main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                    new int[request.requestedPermissions.length]);
        }
        // Uses waitFor rather than one idle, since init completes only after background answers
        // arrive.
        waitFor(() -> SDKManager.isInitOK);
        JsCallJavaFunc.start("{\"value\":\"start\"}");
        idle();
        return main;
    }

    /**
     * Drops the float icon that an earlier test left on its window: the SDK's singletons outlive each
     * test's application and windows, and hiding or showing that icon again would act on a window gone.
     */
    public static void forgetFloatIcon() {
        try {
            // The names must match the SDK's private fields. A rename fails the test below instead
            // of being skipped silently.
            Field instance = FloatMenuManager.class.getDeclaredField("sInstance");
            instance.setAccessible(true);
            // The receiver is null because the field is static.
            instance.set(null, null);
            Field shown = CSFloatView.class.getDeclaredField("existView");
            shown.setAccessible(true);
            shown.set(null, false);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until cond holds (background HTTP answers meanwhile); fails after 15 s. */
    public static void waitFor(BooleanSupplier cond) {
        // Wall-clock deadline. At 20 ms of sleep per round, that is at most about 750 rounds.
        long end = System.currentTimeMillis() + 15000;
        while (!cond.getAsBoolean()) {
            // Checked after cond, so a condition that already holds never times out.
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static void idle() {
        // Runs tasks due within the next 100 ms of looper time, not only those due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The dialog shown last, once it is of the given type and showing. */
    public static <T extends Dialog> T dialog(Class<T> type) {
        // Only the latest dialog counts, so an older or dismissed dialog of the type never
        // matches.
        waitFor(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return type.cast(ShadowDialog.getLatestDialog());
    }

    public static View view(Dialog dialog, String idName) {
        View v = dialog.findViewById(ResourceUtil.getId(dialog.getContext(), idName));
        // The message names the missing id.
        assertNotNull(idName, v);
        return v;
    }

    public static void type(Dialog dialog, String idName, String text) {
        ((EditText) view(dialog, idName)).setText(text);
    }

    public static void click(Dialog dialog, String idName) {
        view(dialog, idName).performClick();
    }

    public static void check(Dialog dialog, String idName) {
        ((CheckBox) view(dialog, idName)).setChecked(true);
    }

    /** How many answers to the script's call cls.method were sent so far. */
    public static int answers(String call) {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ExportJavaFunction")) {
            // Must match the prefix AppStartTest.lastAnswer reads.
            if (item.msg.startsWith("CallBackToJS " + call + " <- ")) {
                n++;
            }
        }
        return n;
    }

    /** Waits for the next answer to cls.method (after `before` answers) and returns its value. */
    public static String nextAnswer(String call, int before) {
        // before must be taken before the call is triggered. If several answers arrive, the last
        // one is returned.
        waitFor(() -> answers(call) > before);
        return AppStartTest.lastAnswer(call);
    }
}

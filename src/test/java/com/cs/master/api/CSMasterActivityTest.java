/*
 * Robolectric tests for the agreement prompt of CSMasterActivity's splash and for the protocol
 * dialog a game opens through CSMasterSDK. Splash is a bare subclass that records when
 * onSplashFinish has run, and the stored agreement is read from the "cs_is_game_argree"
 * preference. StubServer is started before every test, since the splash requests the protocol data
 * from it before prompting.
 */
package com.cs.master.api;

import static com.jy.game.GameHarness.click;
import static com.jy.game.GameHarness.dialog;
import static com.jy.game.GameHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.cs.csgamesdk.util.SharedPreferenceUtil;
import com.cs.master.MasterTestServer;
import com.cs.master.callback.OpenAppProtocolCallBack;
import com.cs.master.widget.agreementView.CSGuideAgreeDialog;
import com.lib.csmaster.sdk.CSMasterSDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stub.server.StubServer;

/** The master splash's agreement prompt, and the protocol dialog that a game shows itself. */
@RunWith(RobolectricTestRunner.class)
public class CSMasterActivityTest {

    /**
     * Counting hits on this path lets a test wait until the splash has actually asked for the
     * protocol data.
     */
    private static final String PROTOCOL = "/api/sdk/v1/kefu_info.php";

    /**
     * finished flips only after super.onSplashFinish returns, so waiting on it means the base
     * splash's finish work is done.
     */
    public static class Splash extends CSMasterActivity {
        boolean finished;

        @Override
        public void onSplashBefore(Context context, Bundle savedInstanceState) {
        }

        @Override
        public void onSplashFinish() {
            super.onSplashFinish();
            finished = true;
        }
    }

    @Before
    public void setUp() {
        StubServer.start();
    }

    private static boolean agreed(Context context) {
        // Reads the saved agreement, false when nothing was stored.
        return (Boolean) SharedPreferenceUtil.getPreference(context, "cs_is_game_argree", false);
    }

    @Test
    public void splashKeepsTheAgreementOnlyWhenThePlayerAgrees() {
        Splash left = Robolectric.buildActivity(Splash.class).setup().get();
        dialog(CSGuideAgreeDialog.class);
        // Leaving without answering still reaches onSplashFinish, but the agreement must not be
        // stored.
        left.finish();
        waitFor(() -> left.finished);
        assertFalse(agreed(left));

        Splash next = Robolectric.buildActivity(Splash.class).setup().get();
        // The prompt shows again because the first splash stored nothing; agreeing here is what
        // sets the preference.
        click(dialog(CSGuideAgreeDialog.class), "btn_agree_ok");
        waitFor(() -> next.finished);
        assertTrue(agreed(next));
    }

    @Test
    public void splashLeftBeforeTheProtocolArrivesShowsNoPrompt() throws Exception {
        int asked = StubServer.received(PROTOCOL).size();
        ActivityController<Splash> splash = Robolectric.buildActivity(Splash.class).setup();
        splash.get().finish();
        // The splash is driven all the way to destroy before the server's reply is handled.
        splash.pause().stop().destroy();
        waitFor(() -> StubServer.received(PROTOCOL).size() > asked);
        // Gives the late reply 1000 ms to try showing a prompt; none may appear for a destroyed
        // splash.
        MasterTestServer.settle(1000);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void protocolDialogTellsTheGameThePlayerAgreed() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        String[] answer = new String[1];
        new CSMasterSDK().showGuideProtocolDialog(game, new OpenAppProtocolCallBack() {
            @Override
            public void agreeSuccess(String code, String msg) {
                answer[0] = "agree";
            }

            @Override
            public void rejectError(String code, String msg) {
                answer[0] = "reject";
            }
        });
        // agreeSuccess runs inside the click handler, so the answer is already set when click
        // returns.
        click(dialog(CSGuideAgreeDialog.class), "btn_agree_ok");
        assertEquals("agree", answer[0]);
    }
}

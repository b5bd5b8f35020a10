/*
 * Robolectric tests that run the game through GameHarness against StubServer and check what the
 * SDK shows around login and in its service screens. The first test follows one login through the
 * bulletin, bind-phone and real-name dialogs, then checks that a second login skips the notices.
 * The second opens the customer service, share and VIP dialogs and checks the pages or intents
 * they start. The last two publish an APK on the stub server and follow the update dialog to
 * either an install intent or an error toast. Stub server settings changed by a test are put back
 * in finally blocks so later tests see the defaults.
 */
package com.cs.csgamesdk.widget;

import static com.jy.game.GameHarness.answers;
import static com.jy.game.GameHarness.check;
import static com.jy.game.GameHarness.click;
import static com.jy.game.GameHarness.dialog;
import static com.jy.game.GameHarness.nextAnswer;
import static com.jy.game.GameHarness.view;
import static com.jy.game.GameHarness.waitFor;
import static lanvoMex.SdkJobsTest.started;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.webkit.WebView;
import android.widget.TextView;

import com.cs.csgamesdk.ui.CSBindMobileNoticeDialog;
import com.cs.csgamesdk.ui.CSKefuDialog;
import com.cs.csgamesdk.ui.CSShareDialog;
import com.cs.csgamesdk.ui.CSVIPKefuDialog;
import com.cs.csgamesdk.util.CSServerActivity;
import com.cs.csgamesdk.util.CSWebViewActivity;
import com.cs.csgamesdk.util.CommonUtil;
import com.cs.csgamesdk.util.ResourceUtil;
import com.cs.master.utils.AppPreference;
import com.cs.master.widget.CSMasterUPdateDialog;
import com.jy.game.GameHarness;
import com.lib.csmaster.sdk.CSMasterSDK;

import demo.MainActivity;
import game.util.GameUtils;
import lanvoMex.SDKManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import stub.server.StubServer;

/** Post-login notices and the service screens (customer service, appeal, share, VIP service). */
@RunWith(RobolectricTestRunner.class)
public class NoticeJobsTest {

    /**
     * GameHarness counts the game's login answers under this key, so comparing counts shows
     * whether login has answered yet.
     */
    private static final String LOGIN = "lanvoMex.SDKManager.login";

    @Test
    public void noticesFollowTheLoginAsTheServersRulesAsk() {
        StubServer.addAccount("jobs_c_notice", "secret1");
        // Turns the bind-phone notice on for this test only; the finally block sets it back to
        // "0".
        StubServer.bindPhoneNotice("1");
        try {
            MainActivity main = GameHarness.startGame();
            // A saved account lets this first login() go straight to the notices; the test expects
            // the bulletin with no login form in between.
            CommonUtil.saveLoginAccount(main, "jobs_c_notice", "secret1", "cslogin");
            int before = answers(LOGIN);
            SDKManager.login();
            CSBulletinDialog bulletin = dialog(CSBulletinDialog.class);
            assertTrue(((TextView) view(bulletin, "tv_content")).getText().toString().contains("新服今日开启"));
            click(bulletin, "iv_close");
            click(dialog(CSBindMobileNoticeDialog.class), "cs_imageview_close");
            // no ID number on the account and the rule asks for real names: the login answer waits for it
            CertificationDialog certification = dialog(CertificationDialog.class);
            // An unchanged count proves the login answer is still held while the certification
            // dialog is open.
            assertEquals(before, answers(LOGIN));
            click(certification, "iv_close");
            // Passing the old count waits for the one answer that closing certification releases.
            nextAnswer(LOGIN, before);

            // each notice shows as often as the rule allows (once): the next login goes straight to the real name
            SDKManager.logout();
            // The second login must start with no user info, otherwise it would not show the login
            // form.
            waitFor(() -> GameUtils.clientVO.getUserInfo() == null);
            SDKManager.login();
            LoginDialog login = dialog(LoginDialog.class);
            // The protocol box is ticked before the login button is pressed on the form.
            check(login, "cbx_register_jq_procotol");
            click(login, "btn_login_login");
            // Only dialogs shown after this point come from the second login, so earlier notices
            // in the shared list are not counted.
            int shown = ShadowDialog.getShownDialogs().size();
            dialog(CertificationDialog.class);
            for (Dialog d : ShadowDialog.getShownDialogs().subList(shown, ShadowDialog.getShownDialogs().size())) {
                assertFalse(d instanceof CSBulletinDialog || d instanceof CSBindMobileNoticeDialog);
            }
        } finally {
            StubServer.bindPhoneNotice("0");
        }
    }

    /**
     * Finds the WebView by resource name and waits until it has loaded something, because loading
     * can happen after setup returns; returns that last loaded URL.
     */
    private static String pageOf(Activity page, String webViewId) {
        WebView web = (WebView) page.findViewById(ResourceUtil.getId(page, webViewId));
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        return shadowOf(web).getLastLoadedUrl();
    }

    @Test
    public void serviceScreensShowWhatTheServerConfigures() {
        MainActivity main = GameHarness.startGame();
        CSKefuDialog kefu = new CSKefuDialog(main);
        kefu.show();
        click(kefu, "cs_relativeLayout_zaixian_kefu");
        // started() gives the intent that main sent; building an activity from it lets the test
        // read what its WebView loads.
        Activity service = Robolectric.buildActivity(CSServerActivity.class, started(main, CSServerActivity.class)).setup().get();
        assertTrue(pageOf(service, "server_webview").startsWith("https://sdk.example/h5/kefu.html"));
        click(kefu, "cs_relativeLayout_account_shensu");
        Activity appeal = Robolectric.buildActivity(CSServerActivity.class, started(main, CSServerActivity.class)).setup().get();
        assertTrue(pageOf(appeal, "server_webview").startsWith("https://sdk.example/h5/appeal.html"));

        CSShareDialog share = new CSShareDialog(main, "", "from_float");
        share.show();
        // The click is repeated inside waitFor until a started intent carries the share text;
        // String.valueOf turns a missing extra into "null" instead of throwing.
        waitFor(() -> {
            click(share, "iv_wechat");
            Intent sent = shadowOf(main).getNextStartedActivity();
            return sent != null && String.valueOf(sent.getStringExtra(Intent.EXTRA_TEXT)).startsWith("我在玩一款好游戏");
        });

        CSVIPKefuDialog vip = new CSVIPKefuDialog(main);
        vip.show();
        waitFor(() -> {
            click(vip, "iv_vip_kefu");
            Intent page = shadowOf(main).getNextStartedActivity();
            // Accepted only if the intent targets CSWebViewActivity and its "url" extra contains
            // the VIP message page path.
            return page != null && CSWebViewActivity.class.getName().equals(page.getComponent().getClassName())
                    && page.getStringExtra("url").contains("/h5/vip_kefu_message.php");
        });
    }

    @Test
    public void updateDownloadsTheServersApkAndAsksToInstallIt() throws Exception {
        // 30001 bytes, where byte i is i*31 cut to 8 bits (i = 9 gives 279, stored as 23), so a
        // shifted or partial copy fails the byte comparison.
        byte[] apk = new byte[30001];
        for (int i = 0; i < apk.length; i++) {
            apk[i] = (byte) (i * 31);
        }
        // The finally block publishes 1 with an empty APK, so later tests see no update.
        StubServer.publishApk(99, apk);
        try {
            MainActivity main = GameHarness.startGame();
            boolean[] found = new boolean[1];
            // an offset saved by a download whose file is gone since is not resumed
            AppPreference.getInstance(main).putLong("thread1", 15000L);
            CSMasterSDK.getInstance().onCheckUpdate(main, hasUpdate -> found[0] = hasUpdate);
            click(dialog(CSMasterUPdateDialog.class), "bt_update");
            // The game activity finishing marks the end of the update flow, after which the
            // install intent can be read.
            waitFor(main::isFinishing);
            Intent install = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            // The download is expected at csFile/game.apk under external storage, holding exactly
            // the published bytes.
            File file = new File(Environment.getExternalStorageDirectory(), "csFile/game.apk");
            assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
            assertTrue(found[0]);
        } finally {
            StubServer.publishApk(1, new byte[0]);
        }
    }

    @Test
    public void updateSaysSoWhenTheApkCannotBeSaved() throws Exception {
        StubServer.publishApk(99, new byte[100]);
        try {
            MainActivity main = GameHarness.startGame();
            // a plain file where the download folder belongs
            assertTrue(new File(Environment.getExternalStorageDirectory(), "csFile").createNewFile());
            CSMasterSDK.getInstance().onCheckUpdate(main, hasUpdate -> { });
            click(dialog(CSMasterUPdateDialog.class), "bt_update");
            waitFor(() -> "网络出错".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            StubServer.publishApk(1, new byte[0]);
        }
    }
}

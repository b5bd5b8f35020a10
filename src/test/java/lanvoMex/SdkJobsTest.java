/*
 * Drives the game's SDK bridge end to end under Robolectric. The test calls SDKManager's
 * script-side entry points directly or presses the back key, and clicks through dialogs with
 * GameHarness. Results are checked in three places: the answers the script gets for a bridge call,
 * the lines logged under the ConchJNI tag, and the form requests StubServer recorded. Every test
 * but the back-key one first logs in a saved account. Pay pages are built by hand from the intents
 * the previous activity started.
 */
package lanvoMex;

import static com.jy.game.GameHarness.answers;
import static com.jy.game.GameHarness.check;
import static com.jy.game.GameHarness.click;
import static com.jy.game.GameHarness.dialog;
import static com.jy.game.GameHarness.idle;
import static com.jy.game.GameHarness.nextAnswer;
import static com.jy.game.GameHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.cs.csgamesdk.util.CommonUtil;
import com.cs.csgamesdk.util.ResourceUtil;
import com.cs.csgamesdk.util.SharedPreferenceUtil;
import com.cs.csgamesdk.widget.CSBulletinDialog;
import com.cs.csgamesdk.widget.CSShowTipsDialog;
import com.cs.csgamesdk.widget.CSLoginSuccessDialog;
import com.cs.csgamesdk.widget.CertificationDialog;
import com.cs.csgamesdk.widget.LoginDialog;
import com.cs.csgamesdk.widget.PayActivity;
import com.cs.csgamesdk.widget.QuitDialog;
import com.cs.csgamesdk.widget.WeixinPayActivity;
import com.jy.game.GameHarness;
import com.lib.csmaster.sdk.CSMasterSDK;

import demo.MainActivity;
import game.util.GameUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stub.server.StubServer;

/** Pay, logout, switch account and quit, from the script's call (or the back key) to what the script is sent. */
@RunWith(RobolectricTestRunner.class)
public class SdkJobsTest {

    /**
     * Names of the bridge calls whose answers to the script are counted with answers and read with
     * nextAnswer.
     */
    private static final String LOGIN = "lanvoMex.SDKManager.login";
    private static final String PAY = "lanvoMex.SDKManager.doPay";

    private MainActivity main;

    /** Starts the game with a saved account, which the script's login call logs in; closes the notices. */
    private void loggedIn(String user) {
        StubServer.addAccount(user, "secret1");
        main = GameHarness.startGame();
        // as in a new process: an earlier test's pay does not count toward the 2-second pay throttle
        CSMasterSDK.getInstance().startTime = 0;
        CommonUtil.saveLoginAccount(main, user, "secret1", "cslogin");
        // The answer count is taken before login so that waitFor can tell the new login answer
        // from earlier ones.
        int before = answers(LOGIN);
        SDKManager.login();
        // Each poll closes a showing CSBulletinDialog or CertificationDialog by its iv_close view.
        // The wait ends only once the login answer count has risen.
        waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            if (d != null && d.isShowing() && (d instanceof CSBulletinDialog || d instanceof CertificationDialog)) {
                click(d, "iv_close");
            }
            return answers(LOGIN) > before;
        });
    }

    /**
     * Order fields for doPay. payJson's amount "6" and productId "p6" reappear in the pay URL and
     * the answer. zoneId "s3" shows up as the URL's _server and extraData "order-7" as its
     * extra_info. terminalId is "1" for the pay-page tests and "ad" for the ad test.
     */
    private static String payJson(String terminalId) throws Exception {
        return new JSONObject().put("roleName", "Hero").put("roleId", 9).put("playLevel", 12).put("viplevel", 3)
                .put("zoneName", "Server 3").put("balance", 0).put("developerUrl", "").put("amount", "6").put("ratio", 10)
                .put("productName", "60 gems").put("productId", "p6").put("appName", "game").put("zoneId", "s3")
                .put("terminalId", terminalId).put("extraData", "order-7").put("productNameNoCount", "gems").put("count", 60)
                .toString();
    }

    /** The next activity that from started, of the given type. */
    public static Intent started(Activity from, Class<?> type) {
        // Pops started intents until one names type's class, dropping on the way any intent with
        // no component or another class. It returns null once the queue is empty, and dropped
        // intents are gone for later calls.
        Intent intent;
        do {
            intent = shadowOf(from).getNextStartedActivity();
        } while (intent != null && (intent.getComponent() == null || !type.getName().equals(intent.getComponent().getClassName())));
        return intent;
    }

    /** Whether the server got a request to path with these form values. */
    public static boolean reported(String path, String... kv) {
        // True if one recorded request to path has every key in kv, read as key-value pairs, with
        // exactly that value. A missing key never matches, and with no pairs any recorded request
        // counts.
        for (Map<String, String> p : StubServer.received(path)) {
            boolean all = true;
            for (int i = 0; i < kv.length; i += 2) {
                all &= kv[i + 1].equals(p.get(kv[i]));
            }
            if (all) {
                return true;
            }
        }
        return false;
    }

    static boolean sentToScript(String js) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ConchJNI")) {
            if (item.msg.contains(js)) {
                return true;
            }
        }
        return false;
    }

    /** The script pays; the pay page opens (through its host activity) with the order's extras. */
    private PayActivity openPayPage() throws Exception {
        // The game starts WeixinPayActivity, which in turn starts PayActivity. Robolectric does
        // not launch started activities, so each one is built from the intent the previous one
        // started, keeping its extras.
        SDKManager.doPay(payJson("1"));
        idle();
        WeixinPayActivity host = Robolectric.buildActivity(WeixinPayActivity.class, started(main, WeixinPayActivity.class))
                .setup().get();
        return Robolectric.buildActivity(PayActivity.class, started(host, PayActivity.class)).setup().get();
    }

    @Test
    public void payPageResultAnswersTheScript() throws Exception {
        loggedIn("jobs_c_pay");
        int before = answers(PAY);
        PayActivity pay = openPayPage();
        WebView page = (WebView) pay.findViewById(ResourceUtil.getId(pay, "jq_yibaopay_webview"));
        String url = shadowOf(page).getLastLoadedUrl();
        // The URL carries the logged-in user and payJson's amount 6, with zoneId s3 as _server and
        // extraData order-7 as extra_info.
        assertTrue(url, url.contains("username=jobs_c_pay") && url.contains("amount=6") && url.contains("_server=s3")
                && url.contains("extra_info=order-7"));

        // the page reports the paid order through its payCallback object; the user then closes it
        Object js = shadowOf(page).getJavascriptInterface("payCallback");
        // The interface object's type is only known at run time, so its payFinish(boolean, String)
        // is called by reflection. setAccessible allows the call even when that class is not
        // public.
        Method payFinish = js.getClass().getMethod("payFinish", boolean.class, String.class);
        payFinish.setAccessible(true);
        payFinish.invoke(js, true, "202612130001");
        pay.findViewById(ResourceUtil.getId(pay, "txt_pay_close")).performClick();

        // nextAnswer gives the first PAY answer after the count taken before paying. Its flag
        // reports the paid order, and productId echoes payJson's p6.
        JSONObject answer = new JSONObject(nextAnswer(PAY, before));
        assertTrue(answer.getBoolean("scuess"));
        assertEquals("p6", answer.getString("productId"));
        // Closing finishes both the page and its host, reached through WeixinPayActivity's static
        // payActivity.
        assertTrue(pay.isFinishing() && WeixinPayActivity.payActivity.isFinishing());
    }

    @Test
    public void payPageClosedWithoutAPaidOrderAnswersFalse() throws Exception {
        loggedIn("jobs_c_unpaid");
        int before = answers(PAY);
        PayActivity pay = openPayPage();
        pay.findViewById(ResourceUtil.getId(pay, "txt_pay_close")).performClick();
        assertFalse(new JSONObject(nextAnswer(PAY, before)).getBoolean("scuess"));
    }

    /** Every link of the cashier page leads where the pay page handles it: a pay app, or back to the game. */
    @Test
    public void cashierLinksOpenThePayAppsOrReturnToTheGame() throws Exception {
        loggedIn("jobs_c_links");
        PayActivity pay = openPayPage();
        WebView page = (WebView) pay.findViewById(ResourceUtil.getId(pay, "jq_yibaopay_webview"));
        String url = shadowOf(page).getLastLoadedUrl();
        // The cashier page is fetched again from its URL so its links can be listed. It must hold
        // no onclick handlers, since only href links are walked below.
        String html = new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8);
        assertFalse(html, html.contains("onclick"));
        Matcher links = Pattern.compile("href=\"([^\"]+)\"").matcher(html);
        int apps = 0;
        // Intents queued while opening the page are cleared, so each getNextStartedActivity below
        // belongs to the one link just handled.
        shadowOf(pay).clearNextStartedActivities();
        while (links.find()) {
            String link = URI.create(url).resolve(links.group(1)).toString();
            // The WebView client must take over every link. last_server.php starts nothing, and
            // each other link starts an activity whose data is that link; exactly two such pay-app
            // links are expected.
            assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link));
            Intent app = shadowOf(pay).getNextStartedActivity();
            if (link.endsWith("/last_server.php")) {
                assertNull(app);
            } else {
                assertEquals(link, app.getDataString());
                apps++;
            }
        }
        assertEquals(2, apps);
        assertTrue(pay.isFinishing() && WeixinPayActivity.payActivity.isFinishing());
    }

    @Test
    public void adRouteEndsInTheAdsNoFill() throws Exception {
        loggedIn("jobs_c_ad");
        // With GDTAdOpen on and terminalId "ad", the pay call is expected to end in the ad route,
        // whose answer flag is false.
        CSMasterSDK.getInstance().configInfo.getSdkConfigMap().put("GDTAdOpen", "true");
        int before = answers(PAY);
        SDKManager.doPay(payJson("ad"));
        assertFalse(new JSONObject(nextAnswer(PAY, before)).getBoolean("scuess"));
    }

    @Test
    public void logoutAndSwitchAccountSendTheScriptBack() {
        loggedIn("jobs_c_out");
        SDKManager.logout();
        waitFor(() -> sentToScript("JsJavaInterface.backLoginView()"));
        assertNull(GameUtils.clientVO.getUserInfo());

        // the next login asks again; the welcome dialog's switch hands the script switchAccountBack
        SDKManager.login();
        LoginDialog login = dialog(LoginDialog.class);
        check(login, "cbx_register_jq_procotol");
        click(login, "btn_login_login");
        click(dialog(CSLoginSuccessDialog.class), "cs_relativeLayout_switch_account");
        waitFor(() -> sentToScript("SDKManager.switchAccountBack('')"));
    }

    @Test
    public void backKeyAsksAndQuitDestroysTheSdk() {
        main = GameHarness.startGame();
        main.onBackPressed();
        click(dialog(QuitDialog.class), "tv_cancel");
        assertFalse(main.isFinishing());

        // Requests recorded so far are dropped, so the duration report found below can only come
        // from the quit.
        StubServer.received("/api.php").clear();
        main.onBackPressed();
        click(dialog(QuitDialog.class), "tv_quit");
        waitFor(() -> main.isFinishing() && reported("/api.php", "a", "duration", "bt", "0"));
    }

    /**
     * Role JSON for submitUserInfo. Actions 0, 1 and 2 are sent in turn, with gameLevel "1", "1"
     * and "2". The server must then see enter_data on tj.php plus a create push and a levelup push
     * with role_level 2.
     */
    private static String role(int action, String level) throws Exception {
        return new JSONObject().put("gender", "m").put("guildId", 0).put("guildName", "").put("guildTitleId", 0)
                .put("guildTitleName", "").put("power", 100).put("profession", "mage").put("professionId", 1).put("roleId", "r7")
                .put("roleName", "Mage7").put("userName", "jobs_c_role").put("roleCTime", 1700000000).put("gameLevel", level)
                .put("zoneId", "z7").put("zoneName", "Zone 7").put("balance", "0").put("vip", "0").put("firstRechargeAmount", "0")
                .put("totalRechargeAmount", "0").put("cpSign", "").put("cpSignMode", "").put("cpTimestamp", 0).put("action", action)
                .toString();
    }

    @Test
    public void roleReportsReachTheServerAndTheDailyLimitEndsPlay() throws Exception {
        loggedIn("jobs_c_role");
        SDKManager.submitUserInfo(role(0, "1"));
        SDKManager.submitUserInfo(role(1, "1"));
        SDKManager.submitUserInfo(role(2, "2"));
        waitFor(() -> reported("/api/tj.php", "do", "enter_data", "_server", "z7")
                && reported("/api/tj.php", "do", "enter_data", "server_id", "z7", "role_name", "Mage7")
                && reported("/api.php", "a", "push", "report_type", "create", "role_name", "Mage7")
                && reported("/api.php", "a", "push", "report_type", "levelup", "role_name", "Mage7", "role_level", "2"));
        assertEquals("z7", SharedPreferenceUtil.getPreference(main, "cs_zone_id", ""));
        assertEquals("Mage7", SharedPreferenceUtil.getPreference(main, "cs_role_name", ""));

        // the login stored the server's limit (90 minutes a day for an account without a verified age)
        shadowOf(Looper.getMainLooper()).idleFor(91, TimeUnit.MINUTES);
        click(dialog(CSShowTipsDialog.class), "cs_tips_iv_close");
        waitFor(() -> sentToScript("SDKManager.switchAccountBack('')"));
    }
}

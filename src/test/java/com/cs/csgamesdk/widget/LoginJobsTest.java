/*
 * Drives the SDK's login, register and password-recovery dialogs end to end through GameHarness,
 * whose helpers start the game, find dialogs and views by resource id name, type, tick, click and
 * wait while running the looper. StubServer is the backend; tests seed its accounts, read the
 * codes it texts and make routes fail. Each test opens the login dialog through SDKManager.login,
 * the call the script makes, and records the script's answer count before acting, so the answer
 * read afterwards is the one that action produced. Each test works with its own account names and
 * phone numbers.
 */
package com.cs.csgamesdk.widget;

import static com.jy.game.GameHarness.answers;
import static com.jy.game.GameHarness.check;
import static com.jy.game.GameHarness.click;
import static com.jy.game.GameHarness.dialog;
import static com.jy.game.GameHarness.idle;
import static com.jy.game.GameHarness.nextAnswer;
import static com.jy.game.GameHarness.type;
import static com.jy.game.GameHarness.view;
import static com.jy.game.GameHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.cs.csgamesdk.util.CommonUtil;
import com.cs.csgamesdk.util.ResourceUtil;
import com.cs.csgamesdk.util.SharedPreferenceUtil;
import com.jy.game.GameHarness;

import lanvoMex.SDKManager;
import lanvoMex.SdkJobsTest;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import stub.server.StubServer;

/** Login, register and find-password jobs, from the script's login call through the SDK's dialogs. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    /**
     * Key under which GameHarness counts the answers to the script's login call; answers(LOGIN)
     * gives the count and nextAnswer(LOGIN, before) is used to read the answer that follows a
     * recorded count.
     */
    private static final String LOGIN = "lanvoMex.SDKManager.login";

    /** Starts the game and answers the script's login call with the login dialog. */
    private static LoginDialog openLogin() {
        GameHarness.startGame();
        SDKManager.login();
        return dialog(LoginDialog.class);
    }

    /** Logs in with a password, the agreement ticked. */
    private static void logIn(LoginDialog login, String user, String password) {
        type(login, "et_login_username", user);
        type(login, "et_login_password", password);
        check(login, "cbx_register_jq_procotol");
        click(login, "btn_login_login");
    }

    /** Closes the post-login notices (bulletin, real name) until the script gets its login answer. */
    private static JSONObject loginAnswer(int before) throws Exception {
        // Each poll closes a bulletin or real-name dialog if one is showing on top, then checks
        // whether a new login answer has arrived; other dialogs are left alone.
        waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            if (d != null && d.isShowing() && (d instanceof CSBulletinDialog || d instanceof CertificationDialog)) {
                click(d, "iv_close");
            }
            return answers(LOGIN) > before;
        });
        // The answer is JSON text, and the tests read its userName field.
        return new JSONObject(nextAnswer(LOGIN, before));
    }

    private static String text(Dialog dialog, String idName) {
        return ((TextView) view(dialog, idName)).getText().toString();
    }

    /** How many views of the dialog read text where they show. */
    private static int shown(Dialog dialog, String text) {
        ArrayList<View> found = new ArrayList<>();
        // Matches views whose text contains the given text, ignoring case; the view-group search
        // passes over hidden children, so the count reflects what the current tab shows.
        dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.size();
    }

    private static void waitForToast(String text) {
        // Polls instead of reading once, because toasts that follow a server answer appear only
        // after the request completes.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void passwordLoginAnswersTheScript() throws Exception {
        StubServer.addAccount("jobs_a_login", "secret1");
        LoginDialog login = openLogin();
        int before = answers(LOGIN);
        logIn(login, "jobs_a_login", "secret1");
        assertEquals("jobs_a_login", loginAnswer(before).getString("userName"));
        // the login carries the unique id that the SDK asked the server for at init
        String id = (String) SharedPreferenceUtil.getPreference(login.getContext(), "CSUNIQUEID", "");
        // The id is "csgame_" followed by 32 lowercase hex digits; passing it as the message shows
        // the actual value if the match fails.
        assertTrue(id, id.matches("csgame_[0-9a-f]{32}"));
        // Checks that the login request sent to that path carried the username and, in the
        // device_imei field, the stored unique id.
        assertTrue(SdkJobsTest.reported("/encrypt_api/login.php", "username", "jobs_a_login", "device_imei", id));
    }

    /** The login answers the script also when a request after it fails, here the notice rules. */
    @Test
    public void loginAnswersTheScriptWhenTheNoticeRulesFail() throws Exception {
        StubServer.addAccount("jobs_a_norules", "secret1");
        // Makes the notice-rule route fail with flag "1"; the finally block sets it back to "0" so
        // the failure does not reach other tests.
        StubServer.routeDown("/api/sdk/v1/dialog_pop_rule.php", "1");
        try {
            LoginDialog login = openLogin();
            int before = answers(LOGIN);
            logIn(login, "jobs_a_norules", "secret1");
            assertEquals("jobs_a_norules", loginAnswer(before).getString("userName"));
        } finally {
            StubServer.routeDown("/api/sdk/v1/dialog_pop_rule.php", "0");
        }
    }

    /** The dialog refuses a login without the agreement; the server's refusal of a password reaches the user and the script. */
    @Test
    public void refusedLoginsKeepTheDialog() {
        StubServer.addAccount("jobs_a_wrong", "secret1");
        LoginDialog login = openLogin();
        int before = answers(LOGIN);
        type(login, "et_login_username", "jobs_a_wrong");
        type(login, "et_login_password", "secret2");
        ((CheckBox) view(login, "cbx_register_jq_procotol")).setChecked(false);
        click(login, "btn_login_login");
        idle();
        assertEquals("请选择星游用户协议", ShadowToast.getTextOfLatestToast());

        check(login, "cbx_register_jq_procotol");
        click(login, "btn_login_login");
        // A password the server refuses still answers the script, with an empty string, while the
        // dialog stays open for another try.
        assertEquals("", nextAnswer(LOGIN, before));
        waitForToast("密码错误");
        assertTrue(login.isShowing());
    }

    @Test
    public void quickRegisterLogsIn() throws Exception {
        LoginDialog login = openLogin();
        int before = answers(LOGIN);
        click(login, "txt_login_register");
        RegisterDialog register = dialog(RegisterDialog.class);
        // The dialog fills the username field itself with a name starting "cs"; the test waits for
        // it and registers under that name.
        waitFor(() -> text(register, "et_register_username").startsWith("cs"));
        String user = text(register, "et_register_username");
        check(register, "cbx_register_jq_procotol");
        click(register, "btn_register_register");
        assertEquals(user, loginAnswer(before).getString("userName"));
    }

    /** Phone register: a wrong code is refused by the server, the texted one registers and logs in. */
    @Test
    public void phoneRegisterWithTheTextedCodeLogsIn() throws Exception {
        String phone = "13900000901";
        LoginDialog login = openLogin();
        int before = answers(LOGIN);
        click(login, "txt_login_register");
        click(dialog(RegisterDialog.class), "txt_register_mobile_reg");
        MobileRegisterDialog register = dialog(MobileRegisterDialog.class);
        type(register, "et_register_username", phone);
        // Asks the server to text a code; the stub keeps it under the phone number, where the test
        // reads it once it appears.
        click(register, "btn_mobilefindpwd_validatecode");
        waitFor(() -> StubServer.sms(phone) != null);
        check(register, "cbx_register_jq_procotol");
        // "1" is a wrong code; the server refuses it, and the same dialog then accepts the real
        // code on the second attempt.
        type(register, "et_register_auth_code", "1");
        click(register, "btn_register_register");
        waitForToast("验证码错误");

        type(register, "et_register_auth_code", StubServer.sms(phone));
        click(register, "btn_register_register");
        assertEquals(phone, loginAnswer(before).getString("userName"));
    }

    /** The code texted to the account's phone sets a new password, which the login dialog gets and logs in with. */
    @Test
    public void findPasswordByPhoneCode() throws Exception {
        String phone = "13900000902";
        StubServer.addAccount("jobs_a_find", "oldpass1");
        StubServer.setAccount("jobs_a_find", "phone", phone);
        LoginDialog login = openLogin();
        int before = answers(LOGIN);
        type(login, "et_login_username", "jobs_a_find");
        click(login, "txt_login_forget_password");
        FindPasswordDialog find = dialog(FindPasswordDialog.class);
        // The phone-code tab shows exactly one account-appeal entry; the question and history tabs
        // are checked the same way.
        assertEquals(1, shown(find, "账号申诉"));
        type(find, "et_register_username", "jobs_a_find");
        click(find, "btn_mobilefindpwd_validatecode");
        waitFor(() -> StubServer.sms(phone) != null);
        type(find, "et_register_auth_code", StubServer.sms(phone));
        type(find, "et_register_password", "newpass1");
        click(find, "btn_register_register");
        // Once the password changes, the find dialog closes and the new password lands in the
        // login dialog's password field, so logging in needs only the agreement ticked.
        waitFor(() -> !find.isShowing());
        assertEquals("newpass1", text(login, "et_login_password"));

        check(login, "cbx_register_jq_procotol");
        click(login, "btn_login_login");
        assertEquals("jobs_a_find", loginAnswer(before).getString("userName"));
    }

    /** The question picked from the server's list and its answer set a new password. */
    @Test
    public void findPasswordBySecurityQuestion() {
        StubServer.addAccount("jobs_a_quest", "oldpass1");
        StubServer.setAccount("jobs_a_quest", "question", "您的出生地？");
        StubServer.setAccount("jobs_a_quest", "answer", "上海");
        LoginDialog login = openLogin();
        type(login, "et_login_username", "jobs_a_quest");
        click(login, "txt_login_forget_password");
        FindPasswordDialog find = dialog(FindPasswordDialog.class);
        click(find, "cs_find_pass_mibao");
        assertEquals(1, shown(find, "账号申诉"));
        type(find, "et_register_username_mibao", "jobs_a_quest");
        type(find, "et_register_password_mibao", "newpass2");
        type(find, "et_register_answer_mibao", "上海");
        click(find, "img_questionfindpwd_questionoptions");
        // The question list is shown in a popup window rather than inside the dialog, so it is
        // found through the application's latest popup.
        ListView questions = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(ResourceUtil.getId(find.getContext(), "cs_lv_selectquestion"));
        waitFor(() -> questions.getAdapter() != null);
        // Position 1 holds the stored question, as the next assertion shows; picking it copies the
        // question into the dialog's label.
        questions.performItemClick(null, 1, 1);
        assertEquals("您的出生地？", text(find, "txt_questionfindpwd_question"));
        click(find, "btn_register_register_mibao");
        waitForToast("密码修改成功");
        assertFalse(find.isShowing());
        assertEquals("newpass2", text(login, "et_login_password"));
    }

    /** The history tab lists the five accounts logged in last, newest first, and copies a name. */
    @Test
    public void historyListsTheLastFiveLogins() {
        LoginDialog login = openLogin();
        // Saves six logins, jobs_a_h1 to jobs_a_h6, straight into the history file, so the list
        // must drop the oldest and show h6 first.
        for (int i = 1; i <= 6; i++) {
            CommonUtil.saveLoginAccount(login.getContext(), "jobs_a_h" + i, "pw", "csloginhistory");
        }
        click(login, "txt_login_forget_password");
        FindPasswordDialog find = dialog(FindPasswordDialog.class);
        click(find, "cs_btn_find_pass_history");
        assertEquals(1, shown(find, "账号申诉"));
        ListView list = (ListView) view(find, "lv_accountfind_account");
        assertEquals(5, list.getAdapter().getCount());
        android.view.View row = list.getAdapter().getView(0, null, list);
        assertEquals("jobs_a_h6", ((TextView) row.findViewById(ResourceUtil.getId(find.getContext(), "tv_account_find_username"))).getText());
        // Tapping the row's copy view puts that row's username on the clipboard.
        row.findViewById(ResourceUtil.getId(find.getContext(), "tv_account_find_copy")).performClick();
        ClipboardManager clipboard = (ClipboardManager) find.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("jobs_a_h6", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}

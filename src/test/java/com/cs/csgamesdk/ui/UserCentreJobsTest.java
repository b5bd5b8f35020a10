/*
 * End-to-end tests of the in-game user centre against a stub server. Each test registers a new
 * account, starts the demo game and logs in through the login dialog, then works the float icon,
 * the centre's menu grid, the account security screens or the gift list. Helpers find the newest
 * still-showing dialog of a type (screen), views added straight to the window manager such as the
 * float icon and popups (windowView), and the last message logged under the ConchJNI tag
 * (lastScriptCall). Each step that depends on a server answer or a posted UI update goes through
 * waitFor with a condition. The main field is set by login and used by the helpers, so login must
 * run first in every test.
 */
package com.cs.csgamesdk.ui;

import static com.jy.game.GameHarness.answers;
import static com.jy.game.GameHarness.check;
import static com.jy.game.GameHarness.click;
import static com.jy.game.GameHarness.startGame;
import static com.jy.game.GameHarness.type;
import static com.jy.game.GameHarness.view;
import static com.jy.game.GameHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManagerImpl;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.util.ResourceUtil;
import com.cs.csgamesdk.util.SharedPreferenceUtil;
import com.cs.csgamesdk.widget.LoginDialog;

import demo.MainActivity;
import lanvoMex.SDKManager;
import lanvoMex.SdkJobsTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stub.server.StubServer;

/** Jobs 4-6: the user centre behind the float icon, account security and gifts, each after a login. */
@RunWith(RobolectricTestRunner.class)
public class UserCentreJobsTest {

    /**
     * Set by login() to the started game activity; helpers use it as the context for resource ids
     * and for the window manager.
     */
    private MainActivity main;

    @SuppressWarnings("unchecked")
    @Test
    public void floatIconOpensUserCentreWhoseMenuEntriesOpenTheirScreens() {
        String user = login();
        CSFloatDialog centre = openCentre();
        // The account label is filled after a server answer, hence the wait instead of a direct
        // assert.
        waitFor(() -> text(centre, "cs_float_dialog_username").equals("账号:" + user));
        assertEquals("手机:未绑定", text(centre, "cs_float_dialog_mobile"));
        GridView grid = (GridView) view(centre, "gridview_float_dialog");
        // Both an adapter and at least one child are needed before the entries' labels and icons
        // can be read.
        waitFor(() -> grid.getAdapter() != null && grid.getChildCount() > 0);
        assertEquals("账号安全", text(centre, "cs_style_view_tv0"));
        // the menu icons are the server's pictures, as Glide loads them
        waitFor(() -> {
            // Passes only once the fixed first entry and every grid child hold a bitmap, which
            // means every image load has finished.
            boolean shown = ((ImageView) view(centre, "cs_style_view_iv0")).getDrawable() instanceof BitmapDrawable;
            for (int i = 0; i < grid.getChildCount(); i++) {
                View icon = grid.getChildAt(i).findViewById(ResourceUtil.getId(main, "cs_head_portrait_item_image"));
                shown &= ((ImageView) icon).getDrawable() instanceof BitmapDrawable;
            }
            return shown;
        });

        click(centre, "cs_style_view_0");
        // The fixed first entry opens account security, and it is closed so that nothing stays
        // open for the loop below.
        click(screen(CSAccountSecurity.class), "cs_imageview_close");
        // each grid entry in the server's order: the screen it opens, or the page another app is asked for
        Object[] opens = {CSGiftListDialog.class, CSKefuDialog.class, CSRealNameDialog.class, CSVIPKefuDialog.class,
                "mqqopensdkapi://bizAgent/qm/qr?", CSWechatPublicDialog.class, CSFeedbackActivity.class.getName(),
                CSShareDialog.class, CSShareDialog.class, CSFloatWebview.class, CSVIPPrettyKeFuWebview.class,
                "https://www.sdk-host.example/"};
        // For each index, a Class means a dialog of that type must be showing and is then
        // cancelled. A String is a prefix of the started intent's component class name, or of its
        // data URI when the intent has no component. Started intents are cleared first, so
        // getNextStartedActivity returns the one this tap caused.
        for (int i = 0; i < opens.length; i++) {
            shadowOf(main).clearNextStartedActivities();
            CSFloatDialog c = tapMenuEntry(i);
            if (opens[i] instanceof Class) {
                screen((Class<? extends Dialog>) opens[i]).cancel();
            } else {
                Intent sent = shadowOf(main).getNextStartedActivity();
                // For example, the feedback entry starts an activity by component, so its class
                // name is compared, while a page asked of another app has only a data URI.
                String page = sent.getComponent() != null ? sent.getComponent().getClassName() : sent.getDataString();
                assertTrue(page, page.startsWith((String) opens[i]));
                c.cancel();
            }
        }
        // The entry after the listed ones must be account switching, read by its name key from the
        // adapter's item map.
        CSFloatDialog c = tapMenuEntry(opens.length);
        assertEquals("切换账号", ((Map<?, ?>) ((GridView) view(c, "gridview_float_dialog")).getAdapter().getItem(opens.length)).get("name"));
        // Switching the account ends in a script call and removes both the centre and the float
        // icon.
        waitFor(() -> lastScriptCall().contains("SDKManager.switchAccountBack"));
        assertTrue(!c.isShowing() && floatIcon() == null);
    }

    /** Feedback from the menu reaches the server; then the user centre is back over the game, and the icon after it. */
    @Test
    public void feedbackReturnsToTheCentreAndTheIconOverTheGame() {
        login();
        // Entry 6 is the feedback activity, as in the order checked by the first test.
        tapMenuEntry(6);
        // Builds the feedback activity from the intent found by SdkJobsTest.started, and its
        // dialog is then found as a screen.
        Robolectric.buildActivity(CSFeedbackActivity.class, SdkJobsTest.started(main, CSFeedbackActivity.class)).setup();
        CSFeedbackDialog feedback = screen(CSFeedbackDialog.class);
        ((TextView) view(feedback, "cs_tv_feedback_type")).setText("BUG反馈");
        type(feedback, "et_realname_idcard", "Hero s3");
        type(feedback, "cs_et_feedback_lianxi_fangshi", "13800000000");
        type(feedback, "cs_dt_feedback_content", "the map does not load");
        click(feedback, "btn_realname_submit");
        waitForToast("提交成功，感谢您的反馈");
        // The server must have received type 2 for the bug category chosen above, together with
        // the typed content.
        assertTrue(SdkJobsTest.reported("/api/sdk/v1/feedback.php", "type", "2", "content", "the map does not load"));

        CSFloatDialog centre = screen(CSFloatDialog.class);
        // The centre is back and owned by the game activity, not by the feedback activity;
        // ownerActivity unwraps the context to check that.
        assertSame(main, ownerActivity(centre.getContext()));
        centre.cancel();
        // The icon comes back only after the centre is closed.
        waitFor(() -> floatIcon() != null);
        assertSame(main, ownerActivity(floatIcon().getContext()));
        // Shows that the returned icon still opens the centre when tapped.
        openCentre();
    }

    /**
     * Follows getBaseContext through ContextWrapper layers, such as a dialog's themed wrapper,
     * until it reaches the Activity beneath; a context that is neither throws ClassCastException.
     */
    private static Context ownerActivity(Context context) {
        while (!(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context;
    }

    @Test
    public void accountSecuritySetsQuestionBindsPhoneCertifiesAndChangesPassword() {
        String user = login();
        click(openCentre(), "cs_style_view_l1");
        CSAccountSecurity security = screen(CSAccountSecurity.class);
        // A new account starts with no security question, no bound phone and no real-name check.
        waitFor(() -> text(security, "tv_is_set_question").equals("（未设定）"));
        assertEquals("（未绑定）", text(security, "tv_bind_mobile"));
        assertEquals("（未实名）", text(security, "tv_is_set_realname"));

        click(security, "cs_relativeLayout_set_question");
        CSSetQuestionDialog question = screen(CSSetQuestionDialog.class);
        click(question, "img_questionfindpwd_questionoptions");
        // The question picker is a popup added to the window manager, not a dialog, so it is found
        // through windowView.
        waitFor(() -> windowView("cs_lv_selectquestion") != null && ((ListView) windowView("cs_lv_selectquestion")).getAdapter() != null);
        ((ListView) windowView("cs_lv_selectquestion")).performItemClick(null, 1, 1);
        assertEquals("您的出生地？", text(question, "txt_questionfindpwd_question"));
        type(question, "et_register_answer_mibao", "上海");
        click(question, "btn_bind_mobile_submit");
        // Submitting returns to a fresh security screen, which is looked up again instead of
        // reusing security.
        CSAccountSecurity afterQuestion = screen(CSAccountSecurity.class);
        waitFor(() -> text(afterQuestion, "tv_is_set_question").equals("（已设定）"));

        click(afterQuestion, "cs_relativeLayout_bind_mobile");
        CSBindMobileDialog bind = screen(CSBindMobileDialog.class);
        type(bind, "et_register_username", "13800138000");
        click(bind, "btn_mobilefindpwd_validatecode");
        // The stub server keeps the code it would send by SMS, and the test reads it back to type
        // it in.
        waitFor(() -> StubServer.sms("13800138000") != null);
        type(bind, "et_register_auth_code", StubServer.sms("13800138000"));
        click(bind, "btn_bind_mobile_submit");
        CSAccountSecurity afterBind = screen(CSAccountSecurity.class);
        // The bound number is shown masked to its first three and last four digits, e.g.
        // 138****8000.
        waitFor(() -> text(afterBind, "tv_bind_mobile").equals("（138****8000）"));

        click(afterBind, "cs_relativeLayout_set_realname");
        CSRealNameDialog realName = screen(CSRealNameDialog.class);
        type(realName, "et_realname_name", "张三");
        type(realName, "et_realname_idcard", "110101199003071234");
        click(realName, "btn_realname_submit");
        // The saved age reaching 18 is the only visible sign here that the certification went
        // through.
        waitFor(() -> (Integer) SharedPreferenceUtil.getPreference(main, "cs_user_age", 0) >= 18);
        screen(CSFloatDialog.class).cancel();

        click(openCentre(), "cs_style_view_l1");
        click(screen(CSAccountSecurity.class), "cs_relativeLayout_change_pass");
        CSChangePassDialog change = screen(CSChangePassDialog.class);
        type(change, "et_change_pass_oldpass", "pass1234");
        type(change, "et_change_pass_newpass", "newpass99");
        type(change, "et_change_pass_newpass_repeat", "newpass99");
        click(change, "btn_change_pass_submit");
        // Changing the password logs the account out: the script gets switchAccountBack with an
        // empty argument, and the icon is removed.
        waitFor(() -> lastScriptCall().contains("SDKManager.switchAccountBack('')"));
        assertTrue(!change.isShowing() && floatIcon() == null);

        SDKManager.login();
        // The old password is now refused and the dialog stays open; the new password then logs
        // in.
        LoginDialog refused = submitLogin(user, "pass1234");
        waitForToast("密码错误");
        assertTrue(refused.isShowing());
        loginWith(user, "newpass99");
    }

    @Test
    public void accountSecurityRefusalsKeepTheUserOnTheScreen() {
        login();
        // Counts the ConchJNI lines before the refusals, so the check below proves that none of
        // them reached the script.
        int scriptCalls = ShadowLog.getLogsForTag("ConchJNI").size();
        click(openCentre(), "cs_style_view_l1");
        click(screen(CSAccountSecurity.class), "cs_relativeLayout_change_pass");
        CSChangePassDialog change = screen(CSChangePassDialog.class);
        type(change, "et_change_pass_oldpass", "wrong999");
        type(change, "et_change_pass_newpass", "newpass99");
        type(change, "et_change_pass_newpass_repeat", "newpass99");
        click(change, "btn_change_pass_submit");
        waitForToast("原密码错误");
        assertTrue(change.isShowing() && CSGameSDK.isLogined);
        assertEquals(scriptCalls, ShadowLog.getLogsForTag("ConchJNI").size());

        click(change, "relativeLayout_titlebar_back");
        click(screen(CSAccountSecurity.class), "cs_relativeLayout_bind_mobile");
        CSBindMobileDialog bind = screen(CSBindMobileDialog.class);
        type(bind, "et_register_username", "13900139000");
        click(bind, "btn_mobilefindpwd_validatecode");
        waitFor(() -> StubServer.sms("13900139000") != null);
        type(bind, "et_register_auth_code", "000000");
        click(bind, "btn_bind_mobile_submit");
        waitForToast("验证码错误");
        assertTrue(bind.isShowing());

        click(bind, "relativeLayout_titlebar_back");
        click(screen(CSAccountSecurity.class), "cs_relativeLayout_set_realname");
        CSRealNameDialog realName = screen(CSRealNameDialog.class);
        type(realName, "et_realname_name", "张三");
        // A 14-digit number fails the local format check, so its toast is asserted at once without
        // waiting; the 18-digit number that follows passes that check and is refused by the
        // server.
        type(realName, "et_realname_idcard", "11010119900307");
        click(realName, "btn_realname_submit");
        assertEquals("请输入正确的身份证号码", ShadowToast.getTextOfLatestToast());
        type(realName, "et_realname_idcard", "110101203001011234");
        click(realName, "btn_realname_submit");
        waitForToast("姓名或身份证号码有误");
        assertTrue(realName.isShowing());
    }

    @Test
    public void giftsAreClaimedWithTheCodeCopiedAndNeedPhoneOrRealName() {
        login();
        CSGiftListDialog gifts = openGifts();
        ListView list = (ListView) view(gifts, "lv_gift_list");
        // The stub server's gift list has four rows.
        assertEquals(4, list.getAdapter().getCount());
        receive(list, 0);
        // rowText builds a fresh row view from the adapter each time, so it reflects the current
        // data.
        waitFor(() -> "已领".equals(rowText(list, 0, "cs_tv_receive_gift")));
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        // Claiming puts the gift code on the clipboard.
        String code = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(code, code.startsWith("CS101"));

        // The claimed tab must list exactly this one gift, with the same code.
        click(gifts, "cs_relativeLayout_gift_list_yiling");
        ListView claimed = (ListView) view(gifts, "lv_gift_list_yiling");
        waitFor(() -> claimed.getAdapter() != null);
        assertEquals(1, claimed.getAdapter().getCount());
        assertEquals(code, rowText(claimed, 0, "cs_tv_gift_list_code"));

        // Row 1 needs a bound phone and row 2 needs real-name verification; this account has
        // neither, so each claim opens that screen instead.
        receive(list, 1);
        screen(CSBindMobileDialog.class).cancel();
        receive((ListView) view(openGifts(), "lv_gift_list"), 2);
        screen(CSRealNameDialog.class);
    }

    /** Opens the gift list from the user centre's menu (its first grid entry). */
    private CSGiftListDialog openGifts() {
        tapMenuEntry(0);
        CSGiftListDialog gifts = screen(CSGiftListDialog.class);
        ListView list = (ListView) view(gifts, "lv_gift_list");
        waitFor(() -> list.getAdapter() != null);
        return gifts;
    }

    /** Taps the claim button of a row of the list as the adapter binds it. */
    private static void receive(ListView list, int position) {
        // Builds the row with a null convertView, so its click listener is the one bound for this
        // position, even though the view is never attached to the list.
        list.getAdapter().getView(position, null, list).findViewById(ResourceUtil.getId(list.getContext(), "cs_tv_receive_gift")).performClick();
    }

    private static String rowText(ListView list, int position, String id) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(ResourceUtil.getId(list.getContext(), id))).getText().toString();
    }

    private static void waitForToast(String text) {
        // String.valueOf turns a missing toast into "null", so the comparison never throws.
        waitFor(() -> text.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    /**
     * Assumes at least one ConchJNI line exists; with none, get(-1) throws.
     */
    private static String lastScriptCall() {
        List<ShadowLog.LogItem> items = ShadowLog.getLogsForTag("ConchJNI");
        return items.get(items.size() - 1).msg;
    }

    /** Registers a fresh account on the server, starts the game and logs the account in, as the script asks. */
    private String login() {
        // nanoTime modulo 10^8 gives up to eight digits, so repeated runs register different
        // names.
        String user = "uc" + System.nanoTime() % 100000000;
        StubServer.start();
        StubServer.addAccount(user, "pass1234");
        main = startGame();
        SDKManager.login();
        loginWith(user, "pass1234");
        return user;
    }

    /** Fills the login dialog and waits for the script's login answer, closing the post-login notices on the way. */
    private void loginWith(String user, String password) {
        // Counts earlier login answers, so the wait ends on the answer this login produces.
        int before = answers("lanvoMex.SDKManager.login");
        submitLogin(user, password);
        waitFor(() -> {
            // Iterates over a copy, so closing dialogs cannot disturb the loop; each showing
            // dialog with an iv_close view is closed, which clears the notices shown after login.
            for (Dialog d : new ArrayList<>(ShadowDialog.getShownDialogs())) {
                View close = d.findViewById(ResourceUtil.getId(main, "iv_close"));
                if (d.isShowing() && close != null) {
                    close.performClick();
                }
            }
            return answers("lanvoMex.SDKManager.login") > before;
        });
        // The float icon appears only after the login answer.
        waitFor(() -> floatIcon() != null);
    }

    private static LoginDialog submitLogin(String user, String password) {
        LoginDialog d = screen(LoginDialog.class);
        type(d, "et_login_username", user);
        type(d, "et_login_password", password);
        // Ticks the agreement box before submitting.
        check(d, "cbx_register_jq_procotol");
        click(d, "btn_login_login");
        return d;
    }

    /** The float icon on the window manager, or null. */
    private View floatIcon() {
        return windowView("iv_floatview_left");
    }

    /** A view of a window added straight to the window manager (float icon, popup), or null. */
    private View windowView(String id) {
        // The shadow of the window manager lists the root views added to it; only attached roots
        // count, so a removed icon or popup gives null.
        WindowManagerImpl wm = (WindowManagerImpl) main.getSystemService(Context.WINDOW_SERVICE);
        for (View root : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            View v = root.findViewById(ResourceUtil.getId(main, id));
            if (v != null && root.isAttachedToWindow()) {
                return v;
            }
        }
        return null;
    }

    /** Opens the user centre from the float icon and taps the grid entry at position; returns that centre. */
    private CSFloatDialog tapMenuEntry(int position) {
        CSFloatDialog centre = openCentre();
        GridView grid = (GridView) view(centre, "gridview_float_dialog");
        // the menu and the service info (the QQ group's key) that the centre asks for are in
        waitFor(() -> grid.getAdapter() != null && serviceInfo(centre) != null);
        // The position is passed both as the position and as the row id.
        grid.performItemClick(null, position, position);
        return centre;
    }

    /**
     * Reads the private field by reflection; if the field is missing, the test fails with an
     * AssertionError.
     */
    private static Object serviceInfo(CSFloatDialog centre) {
        try {
            Field info = CSFloatDialog.class.getDeclaredField("kefuInfoData");
            info.setAccessible(true);
            return info.get(centre);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps the float icon and returns the user centre it opens. */
    private CSFloatDialog openCentre() {
        waitFor(() -> floatIcon() != null);
        View icon = floatIcon();
        // A down and an up at the same point, 10 ms apart, make a tap rather than a drag.
        icon.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        icon.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, 5, 0));
        return screen(CSFloatDialog.class);
    }

    /** The dialog of the given type shown last and still showing (a loading dialog may show above it). */
    private static <T extends Dialog> T screen(Class<T> type) {
        Dialog[] found = new Dialog[1];
        waitFor(() -> {
            List<Dialog> shown = ShadowDialog.getShownDialogs();
            // Walks from the newest shown dialog backwards and stops at the first one that matches
            // and is still showing, so a loading dialog above it and an older, dismissed dialog of
            // the same type are both passed over.
            for (int i = shown.size() - 1; i >= 0 && found[0] == null; i--) {
                found[0] = type.isInstance(shown.get(i)) && shown.get(i).isShowing() ? shown.get(i) : null;
            }
            return found[0] != null;
        });
        return type.cast(found[0]);
    }

    private static String text(Dialog d, String id) {
        return ((TextView) view(d, id)).getText().toString();
    }
}

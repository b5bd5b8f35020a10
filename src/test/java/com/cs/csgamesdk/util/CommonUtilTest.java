/*
 * Tests CommonUtil's input rules, its toast-reporting checks and its account store, with
 * Robolectric supplying the context and recording toasts. Before each test, setUp installs a fresh
 * GameParams with game id 101 in the static CSGameSDK.mGameParams, because the store stamps saved
 * accounts with that id and the last-account lookup filters by it. The account tests change the id
 * mid-test to save or look up accounts of other games.
 */
package com.cs.csgamesdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.cs.csgamesdk.entity.Account;
import com.cs.csgamesdk.entity.GameParams;
import com.cs.csgamesdk.sdk.CSGameSDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommonUtilTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        GameParams params = new GameParams();
        params.setGameId("101");
        // Overwritten before every test, so a game id changed by an earlier test does not carry
        // into the next.
        CSGameSDK.mGameParams = params;
    }

    @Test
    public void nameAndPasswordRule_is4To20LettersDigitsUnderscore() {
        assertTrue(CommonUtil.isUserNameCorrect("ab_1"));
        // Exactly 20 characters passes and 21 fails, pinning the upper bound; "abc" pins the lower
        // bound of 4.
        assertTrue(CommonUtil.isPasswordCorrect("abcdefghij0123456789"));
        assertFalse(CommonUtil.isPasswordCorrect("abc"));
        assertFalse(CommonUtil.isPasswordCorrect("abcdefghij01234567890"));
        assertFalse(CommonUtil.isUserNameCorrect("ab c1"));
        // Non-ASCII characters are refused even at a valid length.
        assertFalse(CommonUtil.isUserNameCorrect("用户名字"));
        assertFalse(CommonUtil.isPasswordCorrect(null));
    }

    @Test
    public void phoneNumber_isElevenDigitsFromOne_andIsMasked() {
        assertTrue(CommonUtil.isPhoneNumber("13812345678"));
        assertFalse(CommonUtil.isPhoneNumber("23812345678"));
        assertFalse(CommonUtil.isPhoneNumber("1381234567"));
        // A leading space fails, so the whole text must match, not just a part of it.
        assertFalse(CommonUtil.isPhoneNumber(" 13812345678"));
        // Keeps the first three and last four digits and masks the middle four.
        assertEquals("138****5678", CommonUtil.getNotCompletePhoneNumber("13812345678"));
    }

    @Test
    public void checks_showTheFirstFaultAndRefuse() {
        // Each check shows a toast for the first rule broken and returns false; the latest toast
        // tells which rule fired.
        assertFalse(CommonUtil.checkFormat(context, "ab", "secret1"));
        assertEquals("用户名4-20位字母 数字 下划线", ShadowToast.getTextOfLatestToast());
        // Name and first password are valid, so the mismatch between the two passwords is the
        // first fault.
        assertFalse(CommonUtil.checkModifyPassowrdFormat(context, "player1", "secret1", "secret2"));
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        assertFalse(CommonUtil.checkPasswordSameFormat(context, "s!", "s!"));
        assertEquals("密码4-20位字母 数字 下划线", ShadowToast.getTextOfLatestToast());
        assertFalse(CommonUtil.checkAuthCode(context, "12a4"));
        assertTrue(CommonUtil.checkAuthCode(context, "1234"));
        assertTrue(CommonUtil.checkModifyPassowrdFormat(context, "player1", "secret1", "secret1"));
    }

    @Test
    public void accountStore_keepsLatestLastPerFile_andFiltersTheGame() {
        // Saves player1 and then player2 under game 101, with "other" under game 202 in between,
        // and finally player1 again. Re-saving player1 moves it to the end instead of adding a
        // duplicate, so the file holds three accounts with player1 last.
        CommonUtil.saveLoginAccount(context, "player1", "pw1", Constant.LOGIN_FILE);
        CSGameSDK.mGameParams.setGameId("202");
        CommonUtil.saveLoginAccount(context, "other", "pw9", Constant.LOGIN_FILE);
        CSGameSDK.mGameParams.setGameId("101");
        CommonUtil.saveLoginAccount(context, "player2", "pw2", Constant.LOGIN_FILE);
        CommonUtil.saveLoginAccount(context, "player1", "pw1", Constant.LOGIN_FILE);

        List<Account> all = CommonUtil.getAllAccount(Constant.LOGIN_FILE);
        // getAllAccount returns accounts of every game, including "other" of game 202; only
        // getLastAccountFormGameid filters by the current id.
        assertEquals(3, all.size());
        assertEquals("player1", all.get(2).getUserName());
        assertEquals("101", all.get(2).getGameid());
        assertEquals(Account.JQ_LOGIN, all.get(2).getType());
        assertTrue(all.get(2).getLoginTime().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertEquals("player1", CommonUtil.getLastAccountFormGameid(Constant.LOGIN_FILE).getUserName());

        CommonUtil.updateLoginAccount("player1", "newpw", Constant.LOGIN_FILE);
        // Deleting from the history file leaves the login file as it was, so the updated password
        // is still read from it.
        CommonUtil.deleteLoginAccount("player1", Constant.LOGIN_HISTORY_FILE);
        assertEquals("newpw", CommonUtil.getLastAccountFormGameid(Constant.LOGIN_FILE).getPassword());

        CommonUtil.deleteLoginAccount("player1", Constant.LOGIN_FILE);
        // With player1 gone, the newest account of game 101 is player2; "other" is skipped because
        // it belongs to game 202.
        assertEquals("player2", CommonUtil.getLastAccountFormGameid(Constant.LOGIN_FILE).getUserName());
        CSGameSDK.mGameParams.setGameId("303");
        // No account in the file belongs to game 303, so the lookup gives null.
        assertNull(CommonUtil.getLastAccountFormGameid(Constant.LOGIN_FILE));
    }

    @Test
    public void accountFiles_areSeparate_andQQLoginsAreMarked() {
        // A file that has never been written reads as null, not as an empty list.
        assertNull(CommonUtil.getAllAccount(Constant.REGISTER_FILE));
        CommonUtil.saveAccount(new Account("new1", "pw"), Constant.REGISTER_FILE);
        CommonUtil.saveQQLoginAccount(context, "qq1", "", Constant.LOGIN_HISTORY_FILE);

        assertEquals("new1", CommonUtil.getAllAccount(Constant.REGISTER_FILE).get(0).getUserName());
        assertEquals(Account.QQ_LOGIN, CommonUtil.getLastAccountFormGameid(Constant.LOGIN_HISTORY_FILE).getType());
        assertNull(CommonUtil.getAllAccount(Constant.LOGIN_FILE));
    }
}

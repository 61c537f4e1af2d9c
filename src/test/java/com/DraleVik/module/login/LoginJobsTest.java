/*
 * Drives each login path end to end through LoginScreens: the game's JoyGame.login opens the login
 * activity, the test types and clicks as a player would, and the outcome is read from the
 * listener's record in s.results and from toasts and dialogs. Server answers arrive
 * asynchronously, so steps that wait on the server use await, while checks made on the device are
 * asserted right after the click. Saved accounts, the welcome switch and the phone-user storage
 * are set per test before openLogin, because they decide which screen or dialog login shows first.
 */
package com.DraleVik.module.login;

import static com.DraleVik.module.user.AccountScreens.await;
import static com.DraleVik.module.user.AccountScreens.newMobile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.DraleVik.common.JoyGame;
import com.DraleVik.config.SdkConfig;
import com.DraleVik.remote.bean.UserInfoDao;
import com.DraleVik.stub.SdkServerStub;
import com.DraleVik.user.LoginUser;
import com.DraleVik.util2.ResourceUtils;
import com.DraleVik.util2.SharedPreUtil;
import com.DraleVik.wight.Loading.LoadingDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Each login job as a player does it, from the game's JoyGame.login to its LoginListener.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    /**
     * A new LoginScreens per test, whose constructor brings up the game activity and waits for
     * SdkConfig.initDone before any login call.
     */
    private LoginScreens s;

    @Before
    public void setUp() throws Exception {
        s = new LoginScreens();
    }

    @Test
    public void fastGameLogsInAGuestAfterTheBindPhoneNag() throws Exception {
        s.openLogin();
        s.click("k_frg_login_first_fast_game");
        // The LoadingDialog is excluded so that clickDialog, which always takes the latest dialog,
        // lands on the prompt and not on the spinner.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && !(ShadowDialog.getLatestDialog() instanceof LoadingDialog));
        LoginScreens.clickDialog("core_dialog_negative"); // 快速游戏
        s.awaitLogin();
        // The guest's name follows "login:guest", so only the prefix is checked.
        assertTrue(s.results.toString(), s.results.toString().startsWith("login:guest"));
        // A successful login finishes the login activity.
        assertTrue(s.screen.isFinishing());
    }

    @Test
    public void accountLoginShowsEmptyFieldAndWrongPasswordMessagesThenLogsIn() throws Exception {
        String name = s.registeredAccount("secret1");
        s.openLogin();
        s.click("k_frg_login_first_account_login");
        s.click("k_frg_login_account_pwd_login");
        // The empty-field checks are made on the device and toast right away, so no await is
        // needed, unlike the server's rejection below.
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        s.type("k_frg_login_account_pwd_account_input", name);
        s.click("k_frg_login_account_pwd_login");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        s.type("k_frg_login_account_pwd_password_input", "wrong99");
        s.click("k_frg_login_account_pwd_login");
        // The wrong password is only known once the server answers, so the toast is awaited.
        await(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        s.type("k_frg_login_account_pwd_password_input", "secret1");
        s.click("k_frg_login_account_pwd_login");
        s.awaitLogin();
        // An exact match also proves no failure entry was recorded before the success.
        assertEquals("login:" + name + ";", s.results.toString());
        assertEquals(name + " , 欢迎回来 ", ShadowToast.getTextOfLatestToast()); // the welcome switch is on by default
    }

    @Test
    public void registerLogsInTheOfferedAccount() throws Exception {
        s.openLogin();
        s.click("k_frg_login_first_account_login");
        s.click("k_frg_login_account_pwd_register");
        // The register page comes pre-filled with an offered name, which is the one that must end
        // up logged in.
        String name = s.text("k_account_register_account_name");
        assertTrue(name, name.startsWith("joy"));
        s.click("k_account_register_now");
        s.awaitLogin();
        assertEquals("login:" + name + ";", s.results.toString());
    }

    @Test
    public void phoneCodeLoginUsesTheCodeTheServerSent() throws Exception {
        String mobile = newMobile();
        // Switching the welcome toast off is what the last assertion checks.
        JoyGame.setWelcome(false);
        s.openLogin();
        s.fetchPhoneCode(mobile);
        assertEquals(mobile, s.text("k_frg_login_phone_code_phone_num"));
        // The stub server remembers the code it sent to each mobile, so the test types the real
        // one.
        s.type("k_frg_login_phone_code_input", SdkServerStub.lastCode(mobile));
        s.click("k_frg_login_phone_code_login");
        s.awaitLogin();
        assertEquals("login:" + mobile + ";", s.results.toString());
        assertFalse(ShadowToast.showedToast(mobile + " , 欢迎回来 "));
    }

    @Test
    public void forgottenPasswordIsResetByPhoneCodeAndTheNewOneLogsIn() throws Exception {
        String mobile = newMobile();
        s.openLogin();
        // a phone account (its name is the phone number): log in once by code, then start again
        s.fetchPhoneCode(mobile);
        s.type("k_frg_login_phone_code_input", SdkServerStub.lastCode(mobile));
        s.click("k_frg_login_phone_code_login");
        s.awaitLogin();
        // Clears the first login's entry so the final assertion sees only the login by the new
        // password.
        s.results.setLength(0);
        // Empties the saved switch-account list so the second openLogin starts on the first page;
        // the saved-account test below shows a saved account brings up the auto-login dialog
        // instead.
        SharedPreUtil.saveSwitchUsersToDisk(new java.util.ArrayList<LoginUser>());

        s.openLogin();
        s.click("k_frg_login_first_account_login");
        s.click("k_frg_login_account_pwd_forget_password");
        s.click("l_frg_find_back_password_layout");
        s.type("phoneET", mobile);
        s.click("verifyTv");
        await(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        s.type("verifyET", SdkServerStub.lastCode(mobile));
        s.type("passwordET", "newpass1");
        s.type("againPasswordET", "newpass2");
        s.click("forgetPasswordBtn");
        // The mismatched confirmation is refused on the device before any server call, so the
        // toast is already there.
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
        s.type("againPasswordET", "newpass1");
        s.click("forgetPasswordBtn");
        await(() -> "密码重置成功".equals(ShadowToast.getTextOfLatestToast()));

        // Pops the reset page off the back stack so loginByPassword finds the account page's
        // fields.
        s.screen.getFragmentManager().popBackStackImmediate();
        s.loginByPassword(mobile, "newpass1");
        assertEquals("login:" + mobile + ";", s.results.toString());
    }

    @Test
    public void forgottenAccountListShowsThisDevicesAccountsAndCopiesTheId() throws Exception {
        String name = s.registeredAccount("secret1");
        s.openLogin();
        s.click("k_frg_login_first_account_login");
        s.click("k_frg_login_account_pwd_forget_password");
        s.click("l_frg_find_back_account_layout");
        ListView list = s.view("l_frg_forget_account_listView");
        // The list's adapter is set only once the accounts are loaded.
        await(() -> list.getAdapter() != null);
        int row = -1;
        // Scans every row for the registered name; row stays -1 when it is absent, which the
        // assertion below reports.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(((UserInfoDao) list.getAdapter().getItem(i)).getUserName())) {
                row = i;
            }
        }
        assertTrue("account not listed", row >= 0);
        String uid = ((UserInfoDao) list.getAdapter().getItem(row)).getUserCode();
        // Builds the row's view straight from the adapter and clicks its copy button, which puts
        // the user code on the clipboard.
        list.getAdapter().getView(row, null, list).findViewById(ResourceUtils.getIdResId(s.screen, "l_item_forget_account_copy")).performClick();
        ClipboardManager cm = (ClipboardManager) s.screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(uid, cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("用户ID复制成功", ShadowToast.getTextOfLatestToast());

        s.click("l_forget_account_back");
        // After leaving the account list, popping the back stack returns to the account page for
        // the login.
        s.screen.getFragmentManager().popBackStackImmediate();
        s.loginByPassword(name, "secret1");
        assertEquals("login:" + name + ";", s.results.toString());
    }

    @Test
    public void aSavedAccountLogsInByItselfAfterTwoSeconds() throws Exception {
        String name = s.registeredAccount("secret1");
        SharedPreUtil.saveSwitchUser(s.game, new LoginUser(name, "secret1", LoginUser.LoginType.ACCOUNT_PWD));
        // Hiding the switch-account button is checked on the auto-login dialog below.
        JoyGame.closeChangeAccount(true);
        s.openLogin();
        // 300 ms lets the auto-login dialog appear while staying well short of its 2-second timer.
        LoginScreens.waitMillis(300);
        Dialog auto = ShadowDialog.getLatestDialog();
        assertTrue(auto.isShowing());
        assertEquals(View.GONE, auto.findViewById(ResourceUtils.getIdResId(s.screen, "k_dialog_auto_login_switch_account")).getVisibility());
        assertEquals("账号 " + name + " 登录中...", ((android.widget.TextView) auto.findViewById(
                ResourceUtils.getIdResId(s.screen, "k_dialog_auto_login_account"))).getText().toString());
        // Running the clock past the 2 seconds makes the dialog log in with no click.
        LoginScreens.waitMillis(2000);
        s.awaitLogin();
        assertEquals("login:" + name + ";", s.results.toString());
    }

    @Test
    public void switchAccountPicksAnotherSavedAccountAndEntersTheGame() throws Exception {
        String first = s.registeredAccount("secret1");
        String second = s.registeredAccount("secret2");
        SharedPreUtil.saveSwitchUser(s.game, new LoginUser(first, "secret1", LoginUser.LoginType.ACCOUNT_PWD));
        SharedPreUtil.saveSwitchUser(s.game, new LoginUser(second, "secret2", LoginUser.LoginType.ACCOUNT_PWD));
        s.openLogin();
        LoginScreens.waitMillis(300);
        Dialog auto = ShadowDialog.getLatestDialog();
        View switchAccount = auto.findViewById(ResourceUtils.getIdResId(s.screen, "k_dialog_auto_login_switch_account"));
        assertEquals(View.VISIBLE, switchAccount.getVisibility());
        switchAccount.performClick();
        // Choosing to switch finishes the login activity and starts another one, which next() then
        // builds.
        assertTrue(s.screen.isFinishing());
        s.next();
        // The input shows the account saved last, so here the second one.
        assertEquals(second, ((android.widget.EditText) s.view("l_view_switch_input")).getText().toString());
        s.click("l_view_switch_drop_down");
        // The account list opens in a popup window, found as the application's latest popup.
        ListView popup = (ListView) org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(ResourceUtils.getIdResId(s.screen, "popup_recycler"));
        popup.getAdapter().getView(1, null, popup).performClick(); // the older record
        assertEquals(first, ((android.widget.EditText) s.view("l_view_switch_input")).getText().toString());
        s.click("k_frg_login_account_switch_enter_game");
        s.awaitLogin();
        assertEquals("login:" + first + ";", s.results.toString());
    }

    @Test
    public void savedPhoneAccountsAreKeptOnceAndMoveToTheSwitchListOnlyWhenItIsWritten() throws Exception {
        String a = newMobile();
        String b = newMobile();
        // Saving a to 1111, b to 2222 and a again must leave two entries: the repeat updates a
        // rather than adding a third.
        SharedPreUtil.addOrUpdatePhoneUser(s.game, a, "1111");
        SharedPreUtil.addOrUpdatePhoneUser(s.game, b, "2222");
        SharedPreUtil.addOrUpdatePhoneUser(s.game, a, "1111"); // the same login again
        assertEquals(2, ((java.util.List<?>) SharedPreUtil.getObject(s.game, "key_saveUsers_of_phone")).size());

        // the switch-account file cannot be written (its name is taken by a folder): the saved accounts stay
        java.lang.reflect.Field dir = SharedPreUtil.class.getDeclaredField("STORAGE_DIR"); // fixed once per JVM
        dir.setAccessible(true);
        // The folder takes the path the switch-account file would be written to, so the
        // migration's write fails.
        java.io.File blocked = new java.io.File(dir.get(null) + "SwitchUsers");
        assertTrue(blocked.mkdirs());
        // With the write failing, the phone accounts must stay in their old list, still two
        // entries.
        SharedPreUtil.migratePhoneAndAccountUsers();
        // Removing the folder lets the next migration write the file.
        assertTrue(blocked.delete());
        assertEquals(2, ((java.util.List<?>) SharedPreUtil.getObject(s.game, "key_saveUsers_of_phone")).size());

        SharedPreUtil.migratePhoneAndAccountUsers();
        // After a real migration b is the second record, kept with the PHONE_CODE login type.
        assertEquals(b, SharedPreUtil.loadSwitchUsersFromDisk().get(1).getName());
        assertEquals(LoginUser.LoginType.PHONE_CODE, SharedPreUtil.loadSwitchUsersFromDisk().get(1).getType());
    }

    @Test
    public void agreementLinksOpenTheServiceAndPrivacyPages() throws Exception {
        String name = s.registeredAccount("secret1");
        s.openLogin();
        s.click("k_frg_login_first_account_login");
        // clickLink taps the phrase's span in the tip line, which opens the protocol page for that
        // phrase.
        s.clickLink("k_frg_login_account_pwd_tip", "服务协议");
        assertEquals("服务协议", s.text("l_protocol_title"));
        assertEquals(SdkConfig.agreementUrl, ((android.webkit.WebView) s.view("k_frg_protocol_web_view")).getUrl());
        s.click("l_protocol_back");
        s.clickLink("k_frg_login_account_pwd_tip", "隐私声明");
        assertEquals("隐私声明", s.text("l_protocol_title"));
        assertEquals(SdkConfig.privacyUrl, ((android.webkit.WebView) s.view("k_frg_protocol_web_view")).getUrl());
        // The privacy page has its own back button, l_protocol_back2.
        s.click("l_protocol_back2");
        // After both pages are closed the account page must still log in.
        s.loginByPassword(name, "secret1");
        assertEquals("login:" + name + ";", s.results.toString());
    }

    @Test
    public void theLoadingDialogShowsWhileTheServerAnswers() throws Exception {
        String name = s.registeredAccount("secret1");
        s.openLogin();
        s.click("k_frg_login_first_account_login");
        s.type("k_frg_login_account_pwd_account_input", name);
        s.type("k_frg_login_account_pwd_password_input", "secret1");
        // performClick is used instead of s.click so the main looper is not idled and the loading
        // dialog is seen before the server answers.
        s.view("k_frg_login_account_pwd_login").performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof LoadingDialog);
        assertTrue(loading.isShowing());
        assertTrue(loading.findViewById(ResourceUtils.getIdResId(s.screen, "loadview")) != null);
        s.awaitLogin();
        // The same dialog is dismissed once the login succeeds.
        assertFalse(loading.isShowing());
        assertEquals("login:" + name + ";", s.results.toString());
    }

    @Test
    public void backIsBlockedOnTheFirstPageAndReturnsToItFromTheNext() throws Exception {
        LoginActivity login = s.openLogin();
        android.view.KeyEvent back = new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK);
        // On the first page the back key is consumed, returning true, and the activity is not
        // finished.
        assertTrue(login.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, back));
        assertFalse(login.isFinishing());
        s.click("k_frg_login_first_phone_login");
        login.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, back);
        // Idling lets the back-stack pop run, so the first page's fast-game button shows again.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertTrue(s.view("k_frg_login_first_fast_game").isShown());
        assertFalse(login.isFinishing());
    }
}

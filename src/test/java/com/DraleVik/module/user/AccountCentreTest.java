/*
 * Tests the account centre screens opened from the float ball after a phone login, plus the
 * find-back page reached from the login screen. Every step goes through AccountScreens, which
 * finds views by resource name and sets screen to each activity the SDK starts.
 */
package com.DraleVik.module.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.DraleVik.common.ExtraDataInfo;
import com.DraleVik.common.JoyGame;
import com.DraleVik.remote.bean.LoginDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The account centre opened from the float ball: account info, customer service, and the find-back
 * page of the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountCentreTest {

    private AccountScreens s;

    @Before
    public void setUp() throws Exception {
        s = new AccountScreens();
    }

    @Test
    public void accountInfoCopiesTheUserId() throws Exception {
        LoginDao dao = s.loginWithPhone(AccountScreens.newMobile());
        s.openAccountCentre();
        s.click("l_user_center_account");
        assertEquals("AccountInfoFragment", s.fragment());
        s.click("l_user_info_account_id");
        assertEquals("用户ID复制成功", ShadowToast.getTextOfLatestToast());
        ClipboardManager cmb = (ClipboardManager) s.screen.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied id is the user code from the server's login answer.
        assertEquals(dao.getUserCode(), cmb.getPrimaryClip().getItemAt(0).getText().toString());
        s.click("l_account_center_base_back");
        assertEquals("AccountCenterFragment", s.fragment());
    }

    @Test
    public void accountInfoCopiesTheUserCodeTheGameReported() throws Exception {
        s.loginWithPhone(AccountScreens.newMobile());
        ExtraDataInfo role = new ExtraDataInfo();
        role.setScene_Id("enterServer");
        role.setUserCode("game-user-7");
        JoyGame.setExtraData(s.game, role);
        ShadowLooper.idleMainLooper();
        // The user code the game reported on entering a server is still what the info page copies
        // after roleOut.
        JoyGame.roleOut();
        s.openAccountCentre();
        s.click("l_user_center_account");
        s.click("l_user_info_account_id");
        ClipboardManager cmb = (ClipboardManager) s.screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("game-user-7", cmb.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void customerServiceShowsTheServersContactsAndOpensTheQqGroup() throws Exception {
        s.loginWithPhone(AccountScreens.newMobile());
        s.openAccountCentre();
        s.click("l_user_center_custom_service");
        // These contact values come from the SdkServerStub answer for customer service.
        assertEquals("400-000-0000", s.text("id_service_phone"));
        assertEquals("10001", s.text("id_service_qq"));
        assertEquals("20002", s.text("id_service_qq_group"));
        s.click("id_service_qq_group_layout");
        // Tapping the group row first asks through the SDK dialog, and the positive button starts
        // a view intent whose data holds uin=20002.
        assertEquals("加入QQ群", s.dialogText());
        s.clickDialog(true);
        Intent view = shadowOf(s.screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(view.getDataString(), view.getDataString().contains("uin=20002"));
        s.click("l_service_close");
        // The close button finishes the whole account centre activity.
        assertTrue(s.screen.isFinishing());
    }

    @Test
    public void findBackLeadsToCustomerServiceAndBack() throws Exception {
        // There is no login here: the test opens the login screen, then its account login, then
        // the forgotten-password page, then the service page.
        s.openLogin();
        s.click("k_frg_login_first_account_login");
        s.click("k_frg_login_account_pwd_forget_password");
        s.click("l_frg_find_back_service_layout");
        assertEquals("400-000-0000", s.text("id_service_phone"));
        // opened from the login screen the service page has no close button
        assertEquals(View.GONE, s.view("l_service_close").getVisibility());
        s.click("l_service_back");
        s.click("l_find_back_back");
        // Both back buttons lead back to the account login page, so the forgot-password link is
        // shown again.
        assertTrue(s.view("k_frg_login_account_pwd_forget_password").isShown());
    }
}

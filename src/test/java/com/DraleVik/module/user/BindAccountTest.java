/*
 * Drives the bind-account page as a guest through AccountScreens. It starts BaseAccountActivity
 * with showingType 8 and checks that confirming with no account name only raises a toast. It then
 * fills the name and the same password twice and accepts the one-time-binding dialog. Finally it
 * waits until SdkConfig.accountName carries the new name, then checks the user record and the
 * server's view of the password.
 */
package com.DraleVik.module.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.DraleVik.config.SdkConfig;
import com.DraleVik.module.user.fragment.account.BaseAccountActivity;
import com.DraleVik.user.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * A guest binds an account name and password (the page the login switch screen opens, type 8).
 */
@RunWith(RobolectricTestRunner.class)
public class BindAccountTest {

    @Test
    public void aGuestBindsAnAccount() throws Exception {
        AccountScreens s = new AccountScreens();
        s.loginAsGuest();
        // The name is built from a fresh newMobile() value, so repeated runs bind distinct account
        // names.
        String name = "bind" + AccountScreens.newMobile();
        s.game.startActivity(new Intent(s.game, BaseAccountActivity.class).putExtra("showingType", 8));
        s.openStarted();
        // Confirming before typing anything exercises the local empty-name check, which answers
        // with a toast and no dialog.
        s.click("l_change_account_ensure");
        assertEquals("账号不能为空", ShadowToast.getTextOfLatestToast());
        s.type("l_frg_change_account_input", name);
        s.type("l_frg_change_account_pwd_once_input", "bindpw1");
        s.type("l_frg_change_account_pwd_twice_input", "bindpw1");
        s.click("l_change_account_ensure");
        // The second confirm with a valid form shows a dialog rather than a toast, so its text is
        // read with dialogText().
        assertEquals("此账号只可绑定一次，绑定后不可修改", s.dialogText());
        s.clickDialog(true);
        // Binding finishes after the dialog is accepted and not within the click, so the test
        // polls SdkConfig.accountName instead of asserting at once.
        AccountScreens.await(() -> name.equals(SdkConfig.accountName));
        assertEquals(name, UserManager.getInstance().getUser().getUserName());
        assertTrue(s.serverAcceptsPassword(name, "bindpw1"));
    }
}

/*
 * Covers both password-change routes under account info. Each test logs in through AccountScreens
 * and walks account centre, account, then change password to the chosen method's page. It checks
 * one local validation or server rejection first, then a successful change. It ends by asking the
 * server whether the new password is accepted.
 */
package com.DraleVik.module.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.DraleVik.stub.SdkServerStub;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Change the password from account info: by the old password, and by a phone code.
 */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

    private AccountScreens s;
    /**
     * JUnit builds a new instance for every test method, so each test gets its own mobile from
     * newMobile().
     */
    private final String mobile = AccountScreens.newMobile();

    @Before
    public void setUp() throws Exception {
        s = new AccountScreens();
    }

    @Test
    public void changeByTheOldPassword() throws Exception {
        String name = "acc" + mobile;
        // A name-and-password login gives the old-password route something to verify against.
        s.loginWithNewAccount(name, "oldpass1");
        s.openAccountCentre();
        s.click("l_user_center_account");
        s.click("l_user_info_change_pwd");
        s.click("l_frg_base_change_pwd_password");
        // Confirming with empty fields hits the local check for the missing old password, which
        // shows a toast at once, so no wait is needed.
        s.click("pwdchangesPwdBtn");
        assertEquals("原密码不能为空", ShadowToast.getTextOfLatestToast());
        s.type("oldPasswordET", "oldpass1");
        s.type("newPasswordET", "newpass1");
        s.type("againPasswordET", "newpass1");
        s.click("pwdchangesPwdBtn");
        // Success depends on the server's reply, so this waits for the toast instead of reading
        // the latest one immediately.
        s.awaitToast("修改密码成功");
        assertEquals("ChangePasswordFragment", s.fragment());
        assertTrue(s.serverAcceptsPassword(name, "newpass1"));
    }

    @Test
    public void changeByPhoneCode() throws Exception {
        s.loginWithPhone(mobile);
        s.openAccountCentre();
        s.click("l_user_center_account");
        s.click("l_user_info_change_pwd");
        s.click("l_frg_base_change_pwd_phone");
        // The phone page comes prefilled with the number the user logged in with.
        assertEquals(mobile, s.text("phoneET"));
        s.click("verifyTv");
        s.awaitToast("验证码已发送");
        // A wrong code "x" is sent first to see the server reject it. The same form is then reused
        // with the code SdkServerStub issued for this mobile.
        s.type("verifyET", "x");
        s.type("passwordET", "newpass2");
        s.type("againpasswordET", "newpass2");
        s.click("changesUserPasswordBtn");
        s.awaitToast("验证码错误");
        s.type("verifyET", SdkServerStub.lastCode(mobile));
        s.click("changesUserPasswordBtn");
        s.awaitToast("密码重置成功");
        assertTrue(s.serverAcceptsPassword(mobile, "newpass2"));
    }
}

/*
 * Binds a phone to a name-and-password account and unbinds it from a phone-logged account, both
 * through the account-info pages. A code is requested with verifyTv, and a wrong code is tried
 * before the one SdkServerStub.lastCode returns. Results are read from the global SdkConfig flags,
 * the current user and the fragment the screen lands on.
 */
package com.DraleVik.module.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.DraleVik.config.SdkConfig;
import com.DraleVik.stub.SdkServerStub;
import com.DraleVik.user.UserManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Bind and unbind the phone from account info, with the code the server stand-in issued.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneBindingTest {

    private AccountScreens s;
    /**
     * Each test instance draws its own number, so the two tests never share a mobile.
     */
    private final String mobile = AccountScreens.newMobile();

    @Before
    public void setUp() throws Exception {
        s = new AccountScreens();
    }

    @Test
    public void bindPhoneWithTheIssuedCode() throws Exception {
        // Logging in by account name leaves the phone unbound, which the bind page needs.
        s.loginWithNewAccount("acc" + mobile, "secret1");
        s.openAccountCentre();
        s.click("l_user_center_account");
        s.click("l_user_info_bind_phone");
        s.type("phoneET", mobile);
        s.click("verifyTv");
        s.awaitToast("验证码已发送");
        s.type("verifyET", "x");
        s.click("bindPhoneBtn");
        s.awaitToast("验证码错误");
        // lastCode hands back the code the server issued for this mobile after verifyTv, so the
        // code must be requested first.
        s.type("verifyET", SdkServerStub.lastCode(mobile));
        s.click("bindPhoneBtn");
        s.awaitToast("绑定手机成功");
        assertTrue(SdkConfig.phoneBound);
        assertEquals(mobile, SdkConfig.mobileNum);
        // Once bound, the user's name reads as the mobile.
        assertEquals(mobile, UserManager.getInstance().getUser().getUserName());
        assertEquals("AccountInfoFragment", s.fragment());
    }

    @Test
    public void unbindPhoneWithTheIssuedCode() throws Exception {
        // Logging in with the phone makes it the bound number, so the unbind entry applies and
        // phoneET is prefilled.
        s.loginWithPhone(mobile);
        s.openAccountCentre();
        s.click("l_user_center_account");
        s.click("l_user_info_unbind_phone");
        assertEquals(mobile, s.text("phoneET"));
        s.click("unbindingPhoneBtn");
        // Pressing unbind before requesting a code trips the local empty-code check, shown as an
        // immediate toast.
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        s.click("verifyTv");
        s.awaitToast("验证码已发送");
        s.type("verifyET", SdkServerStub.lastCode(mobile));
        s.click("unbindingPhoneBtn");
        s.awaitToast("解绑成功");
        assertFalse(SdkConfig.phoneBound);
        // the page urges to bind again; "取消" goes back to account info
        s.clickDialog(false);
        assertEquals("AccountInfoFragment", s.fragment());
    }
}

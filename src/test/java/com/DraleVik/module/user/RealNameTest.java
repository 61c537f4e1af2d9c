/*
 * Exercises the three JoyGame real-name entry points against one freshly registered account per
 * test. Each call's outcome reaches a shared callback that appends to one string. A single
 * equality check on that string therefore shows both which callback ran and how many times. The
 * form is driven through fillForm, and SdkConfig flags decide whether the form must be filled or
 * may be closed.
 */
package com.DraleVik.module.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.DraleVik.common.IRealNameCallbackAdapter;
import com.DraleVik.common.JoyGame;
import com.DraleVik.config.SdkConfig;
import com.DraleVik.remote.bean.LoginDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Real name: JoyGame.isReal, fetchRealNameStatus and showRealNamePage, and the form that sends the
 * name and ID card to the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class RealNameTest {

    /**
     * An ID number the form and server accept, unlike the "12345" used to provoke the error toast.
     */
    private static final String ADULT_ID = "110101199001011234";

    private AccountScreens s;
    private LoginDao user;
    /**
     * Collects each callback as "kind:args;". For example, a successful check for user code U
     * yields "realName:U/1;".
     */
    private final StringBuilder result = new StringBuilder();
    private final IRealNameCallbackAdapter callback = new IRealNameCallbackAdapter() {
        @Override
        public void realName(String uid, int state) {
            result.append("realName:").append(uid).append('/').append(state).append(';');
        }

        @Override
        public void notRealName(String msg) {
            result.append("notRealName:").append(msg).append(';');
        }

        @Override
        public void fetchRealNameStatusError(String msg) {
            result.append("error:").append(msg).append(';');
        }
    };

    @Before
    public void setUp() throws Exception {
        s = new AccountScreens();
        // A new account per test starts without real name, so the first status fetch reports
        // notRealName.
        user = s.loginWithNewAccount("rn" + AccountScreens.newMobile(), "secret1");
    }

    /**
     * Types both fields and submits. An empty name is caught locally with a toast before anything
     * is sent.
     */
    private void fillForm(String name, String id) {
        s.type("l_real_name_input_name", name);
        s.type("l_real_name_input_id", id);
        s.click("l_real_name_ensure");
    }

    @Test
    public void isRealSendsTheFormAndTheResultReachesTheCallback() throws Exception {
        JoyGame.isReal(s.game, callback);
        s.openStarted();
        fillForm("", ADULT_ID);
        assertEquals("身份证姓名不能为空", ShadowToast.getTextOfLatestToast());
        fillForm("张三", ADULT_ID);
        // The server answer arrives asynchronously, so the test waits for the first callback
        // entry.
        AccountScreens.await(() -> result.length() > 0);
        assertEquals("realName:" + user.getUserCode() + "/1;", result.toString());
        assertTrue(SdkConfig.realNameDone);
        assertTrue(s.screen.isFinishing());
    }

    @Test
    public void fetchRealNameStatusFollowsTheFormOfAccountInfo() throws Exception {
        JoyGame.fetchRealNameStatus(s.game, callback);
        // Asserted right after the call, so the callback is expected to have run before
        // fetchRealNameStatus returned.
        assertEquals("notRealName:未实名;", result.toString());
        s.openAccountCentre();
        s.click("l_user_center_account");
        s.click("l_user_info_real_name_verify");
        fillForm("张三", "12345");
        s.awaitToast("身份证信息有误");
        fillForm("张三", ADULT_ID);
        s.awaitToast("实名认证成功");
        assertEquals("AccountInfoFragment", s.fragment());
        // Clears the buffer so the second fetch is checked on its own.
        result.setLength(0);
        JoyGame.fetchRealNameStatus(s.game, callback);
        assertEquals("realName:" + user.getUserCode() + "/1;", result.toString());
    }

    @Test
    public void showRealNamePageAsksWithTheTipFirst() throws Exception {
        // The tip is shown in a dialog first, and the form opens only after it is accepted.
        JoyGame.showRealNamePage(s.game, "请先实名", callback);
        assertEquals("请先实名", s.dialogText());
        s.clickDialog(true);
        s.openStarted();
        // real name is required: closing only shows the notice
        s.click("l_real_name_close");
        assertEquals(SdkConfig.realNameNotice, s.dialogText());
        s.clickDialog(true);
        fillForm("张三", ADULT_ID);
        AccountScreens.await(() -> result.length() > 0);
        assertEquals("realName:" + user.getUserCode() + "/1;", result.toString());
    }

    @Test
    public void closingAnOptionalFormReachesOnRealNameCancelled() throws Exception {
        // With real name not required, closing the form finishes the screen and reports
        // notRealName instead of showing the notice.
        SdkConfig.realNameEnabled = false;
        JoyGame.isReal(s.game, callback);
        s.openStarted();
        s.click("l_real_name_close");
        assertEquals("notRealName:未实名;", result.toString());
        assertTrue(s.screen.isFinishing());
    }
}

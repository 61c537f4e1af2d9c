/*
 * Checks that JoyGame.payment, called on a fresh game with no login, shows only the log-in prompt
 * toast and starts no activity from either the game activity or the application.
 */
package com.DraleVik.module.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.DraleVik.common.JoyGame;
import com.DraleVik.common.PaymentInfo;
import com.DraleVik.module.user.AccountScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * A payment asked for before login only asks the player to log in.
 */
@RunWith(RobolectricTestRunner.class)
public class PayLoggedOutTest {

    @Test
    public void paymentWhileLoggedOutAsksToLogIn() throws Exception {
        AccountScreens s = new AccountScreens();
        PaymentInfo info = new PaymentInfo();
        info.setBillNo("bill-logged-out");
        info.setProductId("1");

        JoyGame.payment(s.game, info);
        // Runs the work posted to the main looper, so the toast and any start request exist before
        // the checks.
        ShadowLooper.idleMainLooper();

        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        // Both contexts are checked because a pay screen may be started through either one, which
        // PayScreens.orderOnly also allows for.
        assertNull(shadowOf(s.game).getNextStartedActivity());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}

/*
 * Logs in by phone before each test, then drives the float ball found in the game's window through
 * touch events on its first child. It checks a tap, a drag released near the left edge, a drop on
 * the top centre that asks to hide the ball, a quick pause and resume, and a ball kept after that
 * dialog is refused.
 */
package com.DraleVik.module.point;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.DraleVik.common.JoyGame;
import com.DraleVik.config.SdkConfig;
import com.DraleVik.module.user.AccountScreens;
import com.DraleVik.util2.DialogUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The float ball after login: it shows, a tap opens the account centre, a drag snaps it to the
 * nearest side, a drop on the top zone hides it.
 */
@RunWith(RobolectricTestRunner.class)
public class FloatBallTest {

    private AccountScreens s;
    private FloatWidget ball;

    @Before
    public void setUp() throws Exception {
        s = new AccountScreens();
        s.loginWithPhone(AccountScreens.newMobile());
        ball = s.floatBall();
        assertTrue("no float ball after login", ball != null && ball.isShown());
    }

    private void touch(int action, float x, float y) {
        s.touchFloatBall(action, x, y);
    }

    private int ballX() {
        return ((WindowManager.LayoutParams) ball.getLayoutParams()).x;
    }

    @Test
    public void aTapOpensTheAccountCentre() throws Exception {
        s.openAccountCentre();
        assertEquals("AccountCenterFragment", s.fragment());
    }

    @Test
    public void aDragSnapsToTheNearestSide() throws Exception {
        // The ball is released at x 120, nearer the left edge, so it is expected to snap to x 0.
        touch(MotionEvent.ACTION_DOWN, 10, 10);
        touch(MotionEvent.ACTION_MOVE, 120, 300);
        touch(MotionEvent.ACTION_UP, 120, 300);
        AccountScreens.await(() -> ballX() == 0);
        assertTrue(ball.isShown());
    }

    @Test
    public void aDropOnTheTopZoneHidesIt() throws Exception {
        // Half the display width puts the drop at the horizontal centre, and y 20 is near the top.
        int middle = s.game.getResources().getDisplayMetrics().widthPixels / 2;
        touch(MotionEvent.ACTION_DOWN, 10, 10);
        touch(MotionEvent.ACTION_MOVE, middle, 300);
        touch(MotionEvent.ACTION_MOVE, middle, 20);
        touch(MotionEvent.ACTION_UP, middle, 20);
        assertEquals("隐藏悬浮球？摇一摇手机可以重新显示", s.dialogText());
        s.clickDialog(true);
        AccountScreens.await(() -> ball.getVisibility() == View.GONE);
        // Confirming the dialog also turns off SdkConfig.floatBallAllowed.
        assertFalse(SdkConfig.floatBallAllowed);
    }

    @Test
    public void aQuickPauseAndResumeLeavesTheBallShown() throws Exception {
        JoyGame.onPause(s.game);
        JoyGame.onResume(s.game);
        // well past the 200 ms after which the pause's hide sets the ball GONE
        for (int i = 0; i < 40; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(View.VISIBLE, ball.getVisibility());
    }

    @Test
    public void aBallKeptAfterTheHideDialogOpensTheAccountCentreOnATap() throws Exception {
        int middle = s.game.getResources().getDisplayMetrics().widthPixels / 2;
        touch(MotionEvent.ACTION_DOWN, 10, 10);
        touch(MotionEvent.ACTION_MOVE, middle, 300);
        touch(MotionEvent.ACTION_MOVE, middle, 20);
        touch(MotionEvent.ACTION_UP, middle, 20);
        // The ball is set GONE while the hide dialog shows, and refusing the dialog brings it
        // back.
        AccountScreens.await(() -> ball.getVisibility() == View.GONE);
        s.clickDialog(false);
        AccountScreens.await(() -> ball.getVisibility() == View.VISIBLE);

        s.openAccountCentre();
        assertEquals("AccountCenterFragment", s.fragment());
        // After a refusal, a tap must open the account centre without the hide dialog showing
        // again.
        assertFalse("the tap asked to hide the ball again", DialogUtils.isShowing());
    }
}

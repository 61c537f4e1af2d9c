/*
 * Puts a WindDriftAdView into a plain activity's FrameLayout and follows it through load, tap, ad
 * screen and its own close. It reuses the DriftAds rule, Recorder, waitFor and closeButton from
 * WindDriftAdTest. The view stays INVISIBLE until the load callback arrives and then shows its
 * icon. Child 0 is the tap target; child 1 is the close button, which detaches the view and
 * reports view closed.
 */
package com.sigmob.windad.Drift;

import static com.sigmob.windad.Drift.WindDriftAdTest.closeButton;
import static com.sigmob.windad.Drift.WindDriftAdTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import com.sigmob.sdk.base.common.AdActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * The drift view in a game's layout against the ad server stand-in: shown once its icon is in,
 * a tap opens the ad, its close button takes it away.
 */
@RunWith(RobolectricTestRunner.class)
public class WindDriftAdViewTest {
    /**
     * The same rule as in WindDriftAdTest gives this test its own started server and inited SDK.
     */
    @Rule
    public final WindDriftAdTest.DriftAds ads = new WindDriftAdTest.DriftAds();
    private final List<String> calls = new ArrayList<>();

    @Test
    public void appearsWithItsIconOpensTheAdOnATapAndClosesOnItsButton() throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout layout = new FrameLayout(game);
        game.setContentView(layout);
        WindDriftAdView drift = new WindDriftAdView(game, "drift-1", new WindDriftAdTest.Recorder(calls));
        layout.addView(drift, new FrameLayout.LayoutParams(200, 200));
        // Checked right after addView with no looper idle, so the view must start hidden rather
        // than hide later.
        assertEquals(View.INVISIBLE, drift.getVisibility());
        waitFor(() -> calls.contains("loaded drift-1"));
        assertEquals(View.VISIBLE, drift.getVisibility());
        // iconView is read directly, so this test needs that field visible within the package.
        assertTrue(drift.iconView.getDrawable() != null);

        // the player taps the icon, then closes the ad screen it opens
        drift.getChildAt(0).performClick();
        waitFor(() -> calls.contains("exposured drift-1"));
        // The view starts AdActivity from the game activity, so the intent is taken from the
        // game's shadow, not the application's as in WindDriftAdTest.
        Intent opened = shadowOf(game).getNextStartedActivity();
        assertEquals(AdActivity.class.getName(), opened.getComponent().getClassName());
        ActivityController<AdActivity> screen = Robolectric.buildActivity(AdActivity.class, opened).setup();
        closeButton(screen.get()).performClick();
        screen.pause().stop().destroy();
        waitFor(() -> calls.contains("closed drift-1"));

        // then taps the drift view's own close button
        assertSame(layout, drift.getParent());
        drift.getChildAt(1).performClick();
        // There is no wait here: the removal from the parent and the view closed callback must
        // both happen inside the click.
        assertNull(drift.getParent());
        assertTrue(calls.contains("view closed drift-1"));
    }
}

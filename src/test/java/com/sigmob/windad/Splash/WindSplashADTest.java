/*
 * Runs WindSplashAD in Robolectric against an AdServerStub serving splash-1 and rv-1, with a
 * listener that records present, fail, click and close as strings in events. start() inits WindAds
 * and gives each test an activity whose content is an empty FrameLayout container; the splash
 * fills it and must empty it on close. The tests cover the countdown and reuse of cached ads, the
 * app title, a placement with no strategy, a strategy naming an unknown platform (fed in by
 * reflection) and a fetch that outruns the fetch delay.
 */
package com.sigmob.windad.Splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sigmob.sdk.base.models.ADStrategy;
import com.sigmob.stub.AdServerStub;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindAdOptions;
import com.sigmob.windad.WindAds;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A game's splash ad through WindSplashAD, against the ad server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class WindSplashADTest {
    private final AdServerStub server = new AdServerStub().placement("splash-1", 2).placement("rv-1", 1);
    private final List<String> events = new ArrayList<>();
    private Activity activity;
    private FrameLayout container;

    private final WindSplashADListener listener = new WindSplashADListener() {
        public void onSplashAdSuccessPresentScreen() {
            events.add("present");
        }

        public void onSplashAdFailToPresent(WindAdError error, String placementId) {
            // Uses error.name(), so entries read like "fail ERROR_SIGMOB_STRATEGY_EMPTY nope".
            events.add("fail " + error.name() + " " + placementId);
        }

        public void onSplashAdClicked() {
            events.add("click");
        }

        public void onSplashClosed() {
            events.add("close");
        }
    };

    @Before
    public void start() throws Exception {
        server.start();
        // Reset so that the assert below sees this start's init and not a flag left from an
        // earlier test.
        WindAds.isInited = false;
        WindAds.sharedAds().startWithOptions(RuntimeEnvironment.getApplication(), new WindAdOptions("app-1", server.configUrl()));
        // waitFor(null) pumps at least 32 rounds of about 10 ms before it can return on isInited,
        // and gives up silently after 500 rounds, leaving the failure to the assert below.
        waitFor(null);
        assertTrue(WindAds.isInited);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void splashShowsCountsDownClosesAndTheNextComesFromTheCache() throws Exception {
        new WindSplashAD(activity, container, new WindSplashAdRequest("splash-1", "user-1", null), listener);
        waitFor("present");
        ImageView image = find(container, ImageView.class, null);
        assertNotNull(image.getDrawable());
        // The countdown label is read before any looper time passes, so it must show 3 as soon as
        // present is reported.
        assertEquals("跳过 3", find(container, TextView.class, "跳过").getText().toString());
        // Moving the looper clock 4 s lets the countdown that began at 3 run out without real
        // waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        waitFor("close");
        // Closing must remove every view the splash added to the container.
        assertEquals(0, container.getChildCount());
        // The idle wait lets background fetches finish, so the count is settled: two /ads requests
        // after the first splash.
        waitFor(null);
        int adRequests = count("/ads");
        assertEquals(2, adRequests);

        events.clear();
        new WindSplashAD(activity, container, new WindSplashAdRequest("splash-1", "user-1", null), listener);
        waitFor("present");
        // The second splash makes no new /ads request, so it must be served from what those
        // earlier requests stored.
        assertEquals(adRequests, count("/ads"));
        ((View) find(container, ImageView.class, null).getParent()).performClick();
        waitFor("click");
        // Tapping the countdown label ends the splash early and must still report close.
        find(container, TextView.class, "跳过").performClick();
        waitFor("close");
        assertEquals("[present, click, close]", events.toString());
    }

    @Test
    public void appTitleShowsInTheBottomBar() throws Exception {
        WindSplashAdRequest request = new WindSplashAdRequest("splash-1", "user-1", null);
        request.setAppTitle("Demo Game");
        new WindSplashAD(activity, container, request, listener);
        waitFor("present");
        // Searched from the decor view rather than the container, so the title may sit outside the
        // container.
        TextView title = find((ViewGroup) activity.getWindow().getDecorView(), TextView.class, "Demo Game");
        // isShown is true only when the view and all its ancestors are visible.
        assertTrue(title.isShown());
    }

    @Test
    public void placementNotServedFailsWithEmptyStrategy() throws Exception {
        new WindSplashAD(activity, container, new WindSplashAdRequest("nope", "user-1", null), listener);
        waitFor("fail");
        // "nope" is not among the server's placements, so no strategy comes back.
        assertEquals("[fail ERROR_SIGMOB_STRATEGY_EMPTY nope]", events.toString());
    }

    @Test
    public void strategyOfAnUnknownPlatformFailsOnce() throws Exception {
        WindSplashAdRequest request = new WindSplashAdRequest("nope", "user-1", null);
        // This first load only produces an instance whose constructor has run; its failure is
        // cleared before the real check.
        WindSplashAD splash = new WindSplashAD(activity, container, request, listener);
        waitFor("fail");
        events.clear();
        // dispatchStrategies is private and is matched by exact name and parameter types, so
        // renaming it or changing its parameters breaks this test at run time, not at compile
        // time.
        Method dispatch = WindSplashAD.class.getDeclaredMethod("dispatchStrategies", Activity.class, ViewGroup.class, int.class, WindSplashAdRequest.class, List.class);
        dispatch.setAccessible(true);
        dispatch.invoke(splash, activity, container, 3, request,
                Collections.singletonList(new ADStrategy(null, "admob", null, "admob", "app-1", "key-1", "nope")));
        waitFor(null);
        // Exactly one fail must come for the single strategy given.
        assertEquals("[fail ERROR_SIGMOB_NOT_FOUD_ADAPTER nope]", events.toString());
    }

    @Test
    public void adPastTheFetchDelayFailsWithTimeout() throws Exception {
        server.adsDelay(500);
        WindSplashAdRequest request = new WindSplashAdRequest("splash-1", "user-1", null);
        request.setFetchDelay(1);
        new WindSplashAD(activity, container, request, listener);
        // Pumps until the /ads request has reached the server (or 500 rounds pass), so the timeout
        // below is measured against a fetch that is already in flight.
        for (int i = 0; i < 500 && count("/ads") == 0; i++) {
            pump();
        }
        // Looper time moves 1100 ms while little real time passes, so the timeout fires before the
        // server's delayed answer can land.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals("[fail ERROR_SIGMOB_SPLASH_TIMEOUT splash-1]", events.toString());
        // This real sleep lets the delayed answer arrive while the server still runs; the assert
        // has already been made, so a late answer cannot change the result.
        Thread.sleep(700);
    }

    /**
     * Counts received paths by prefix, so "/ads" also matches paths that carry a query string.
     */
    private int count(String path) {
        int n = 0;
        for (String p : server.received()) {
            if (p.startsWith(path)) {
                n++;
            }
        }
        return n;
    }

    /** Runs the main looper until the event starts one heard, or (null) until the client is idle. */
    private void waitFor(String event) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            pump();
            // With an event, only the latest entry counts, matched by prefix, so an earlier match
            // followed by another event does not end the wait. Without an event, it needs isInited
            // and i > 30. Either way it returns silently after 500 rounds and leaves the failure
            // to the caller's asserts.
            if (event == null ? WindAds.isInited && i > 30 : !events.isEmpty() && events.get(events.size() - 1).startsWith(event)) {
                return;
            }
        }
    }

    private static void pump() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(10);
    }

    /**
     * Depth-first search for the first view of the given type whose text starts with text; a null
     * text skips that check. A non-null text casts to TextView, so it must only be given with
     * TextView types.
     */
    private static <T extends View> T find(ViewGroup group, Class<T> type, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (type.isInstance(child) && (text == null || ((TextView) child).getText().toString().startsWith(text))) {
                return type.cast(child);
            }
            if (child instanceof ViewGroup) {
                T found = find((ViewGroup) child, type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

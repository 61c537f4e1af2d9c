/*
 * Drives WindDriftAd end to end in Robolectric against an AdServerStub. Each test starts the SDK
 * through the DriftAds rule and builds ads with a Recorder, which turns every listener callback
 * into a string in calls. The test then polls with waitFor until the expected string appears. The
 * main test loads an ad, checks the downloaded icon file, calls action to start AdActivity, closes
 * that screen through its last child view and checks that the server saw a click track. The other
 * tests check that closing one screen closes only one of two ads, and that unknown or empty
 * placements end in onDriftAdError.
 */
package com.sigmob.windad.Drift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.sigmob.sdk.base.common.AdActivity;
import com.sigmob.stub.AdServerStub;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindAdOptions;
import com.sigmob.windad.WindAds;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The headless drift ad against the ad server stand-in: load, icon file, action, close.
 */
@RunWith(RobolectricTestRunner.class)
public class WindDriftAdTest {
    /**
     * JUnit runs before() ahead of every test and after() once it ends, so each test gets a
     * started server and a freshly inited WindAds.
     */
    @Rule
    public final DriftAds ads = new DriftAds();
    /**
     * Callback strings in the order the Recorder heard them; JUnit makes a new test instance per
     * test, so no test sees another's calls.
     */
    private final List<String> calls = new ArrayList<>();

    /** The ad server stand-in with the drift placement, and the ads started against it; stopped after. */
    static final class DriftAds extends ExternalResource {
        /**
         * Only drift-1 is served, which is why "no-such-drift" in
         * unknownPlacementReachesOnDriftAdError ends in an error.
         */
        final AdServerStub server = new AdServerStub().placement("drift-1", 3);

        @Override
        protected void before() throws Throwable {
            server.start();
            // Reset before starting, so the wait below waits for this start's init and not for a
            // flag left true by an earlier test.
            WindAds.isInited = false;
            WindAds.sharedAds().startWithOptions(RuntimeEnvironment.getApplication(), new WindAdOptions("app-3", server.configUrl()));
            // Tests begin only once isInited is true again; if it never becomes true, this fails
            // with "timed out" after 10 s.
            waitFor(() -> WindAds.isInited);
        }

        @Override
        protected void after() {
            // ExternalResource calls after() even when the test fails, so the server never
            // outlives its test.
            server.stop();
        }
    }

    @Test
    public void loadsGivesItsIconAndItsActionOpensTheAd() throws Exception {
        WindDriftAd ad = new WindDriftAd(RuntimeEnvironment.getApplication(), "drift-1", new Recorder(calls));
        ad.loadAd();
        waitFor(() -> calls.contains("loaded drift-1"));
        File icon = ad.getIconFile();
        // Both checks sit in one assert: the icon must exist as a regular file and hold at least
        // one byte.
        assertTrue(icon.isFile() && icon.length() > 0);

        ad.action();
        waitFor(() -> calls.contains("exposured drift-1"));
        // getNextStartedActivity removes the intent from Robolectric's record of started
        // activities, so each launch is returned only once.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AdActivity.class.getName(), opened.getComponent().getClassName());

        // the player closes the ad screen
        ActivityController<AdActivity> screen = Robolectric.buildActivity(AdActivity.class, opened).setup();
        closeButton(screen.get()).performClick();
        screen.pause().stop().destroy();
        waitFor(() -> calls.contains("closed drift-1"));
        // received() holds the paths the server got; the action must have sent a click track by
        // the time the ad reports closed.
        assertTrue(ads.server.received().toString().contains("/track?event=AD_CLICK"));
    }

    @Test
    public void closingOneAdScreenClosesOnlyItsAd() throws Exception {
        List<String> otherCalls = new ArrayList<>();
        WindDriftAd ad = new WindDriftAd(RuntimeEnvironment.getApplication(), "drift-1", new Recorder(calls));
        // Both ads use the same placement but separate recorders, so a close can be told apart by
        // the list it lands in.
        WindDriftAd other = new WindDriftAd(RuntimeEnvironment.getApplication(), "drift-1", new Recorder(otherCalls));
        ad.loadAd();
        other.loadAd();
        waitFor(() -> calls.contains("loaded drift-1") && otherCalls.contains("loaded drift-1"));
        ad.action();
        other.action();
        // Only one started intent is taken, so the screen built below belongs to just one of the
        // two ads.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();

        ActivityController<AdActivity> screen = Robolectric.buildActivity(AdActivity.class, opened).setup();
        closeButton(screen.get()).performClick();
        screen.pause().stop().destroy();
        // Either ad may own the screen, so the wait accepts a close on either list.
        waitFor(() -> calls.contains("closed drift-1") || otherCalls.contains("closed drift-1"));
        // Fails only if both recorders heard a close; the wait above already requires at least
        // one.
        assertFalse(calls.contains("closed drift-1") && otherCalls.contains("closed drift-1"));
    }

    @Test
    public void unknownPlacementReachesOnDriftAdError() throws Exception {
        new WindDriftAd(RuntimeEnvironment.getApplication(), "no-such-drift", new Recorder(calls)).loadAd();
        // Any first callback ends the wait; the exact list check below then rules out a load
        // success or a second callback.
        waitFor(() -> !calls.isEmpty());
        // The list must hold exactly one entry, which Recorder builds from the error's toString
        // and the placement.
        assertEquals("[error " + WindAdError.ERROR_SIGMOB_REQUEST + " no-such-drift]", calls.toString());
    }

    @Test
    public void emptyPlacementReachesOnDriftAdErrorAtOnce() throws Exception {
        new WindDriftAd(RuntimeEnvironment.getApplication(), "", new Recorder(calls)).loadAd();
        // its load still asks, and the answer (logged as two points after the request's one) is dropped
        waitFor(() -> ads.server.received().stream().filter(p -> p.equals("/log")).count() >= 3);
        // The empty id leaves a trailing space in the entry, because Recorder appends " " and then
        // the empty placement.
        assertEquals("[error " + WindAdError.ERROR_SIGMOB_REQUEST + " ]", calls.toString());
    }

    /**
     * Takes the last child of the first view in the content frame, so this depends on AdActivity
     * adding its close button after every other view of that layout; if that order changes, the
     * tests click something else.
     */
    static android.view.View closeButton(Activity screen) {
        ViewGroup content = screen.findViewById(android.R.id.content);
        ViewGroup layout = (ViewGroup) content.getChildAt(0);
        return layout.getChildAt(layout.getChildCount() - 1);
    }

    /**
     * Polls every 10 ms and idles the main looper each round so that posted callbacks run; it
     * fails with "timed out" once 10000 ms have passed, and idles once more after success so that
     * work posted by the awaited callback also runs.
     */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Writes down every callback, in order. */
    static final class Recorder implements WindDriftAdListener {
        /**
         * The list is shared with the test, not copied, so the test sees each entry as soon as it
         * is added.
         */
        private final List<String> calls;

        Recorder(List<String> calls) {
            this.calls = calls;
        }

        public void onDriftAdLoadSuccess(String placementId) {
            calls.add("loaded " + placementId);
        }

        public void onDriftAdError(WindAdError error, String placementId) {
            calls.add("error " + error + " " + placementId);
        }

        public void onDriftAdExposured(String placementId) {
            calls.add("exposured " + placementId);
        }

        public void onDriftAdClosed(String placementId) {
            calls.add("closed " + placementId);
        }

        /**
         * Only this callback separates the drift view's own close from the ad screen's close
         * reported by onDriftAdClosed.
         */
        public void onDriftAdViewClosed(String placementId) {
            calls.add("view closed " + placementId);
        }
    }
}

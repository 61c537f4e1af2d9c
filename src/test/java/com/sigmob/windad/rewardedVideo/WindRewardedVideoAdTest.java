/*
 * Exercises WindRewardedVideoAd from sharedInstance in Robolectric against an AdServerStub serving
 * rv-show and rv-early. startAds inits WindAds, makes every MediaPlayer report a 15000 ms video
 * and installs a listener that records each callback in events. The main test loads the ad, shows
 * AdActivity and steps the looper clock through countdown, skip, end, click and close, then checks
 * the reward. The other tests cover load errors before init or with an empty id, show before the
 * ad is ready, and a fresh load on WindAdRequestController waiting for every strategy to fail
 * again. Each test sets its own listener on the ad.
 */
package com.sigmob.windad.rewardedVideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sigmob.sdk.base.common.AdActivity;
import com.sigmob.sdk.base.models.ADStrategy;
import com.sigmob.sdk.videoAd.BaseVideoView;
import com.sigmob.stub.AdServerStub;
import com.sigmob.windad.WindAdAdapterError;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindAdOptions;
import com.sigmob.windad.WindAds;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Rewarded video through WindRewardedVideoAd against the ad server stand-in: load, ready, show in
 * the player, close with the reward, and the load and show errors.
 */
@RunWith(RobolectricTestRunner.class)
public class WindRewardedVideoAdTest {
    private final AdServerStub server = new AdServerStub().placement("rv-show", 1).placement("rv-early", 1);
    private final List<String> events = new ArrayList<>();
    /**
     * Set by onVideoAdClosed; it stays null until the ad closes.
     */
    private WindRewardInfo rewardInfo;
    private final WindRewardedVideoAd ad = WindRewardedVideoAd.sharedInstance();

    private void startAds() throws Exception {
        server.start();
        WindAds.isInited = false;
        WindAds.sharedAds().startWithOptions(RuntimeEnvironment.getApplication(), new WindAdOptions("app-rv", server.configUrl()));
        // Unlike the other events, "inited" is checked against WindAds.isInited and fails the test
        // after 500 rounds.
        waitFor("inited");
        // The stand-in's video is 15 s long; Robolectric's MediaPlayer plays it by the clock.
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource dataSource) {
                // Every data source reports a 15000 ms duration and no preparation delay, so the
                // countdown below can be traced from the clock.
                return new ShadowMediaPlayer.MediaInfo(15000, 0);
            }
        });
        ad.setWindRewardedVideoAdListener(new WindRewardedVideoAdListener() {
            public void onVideoAdLoadSuccess(String pid) { events.add("loadSuccess " + pid); }
            public void onVideoAdPreLoadSuccess(String pid) { events.add("preLoadSuccess " + pid); }
            public void onVideoAdPreLoadFail(String pid) { events.add("preLoadFail " + pid); }
            public void onVideoAdPlayStart(String pid) { events.add("playStart " + pid); }
            public void onVideoAdPlayEnd(String pid) { events.add("playEnd " + pid); }
            public void onVideoAdClicked(String pid) { events.add("clicked " + pid); }
            // The reward is stored before the event is added, so rewardInfo is already set once
            // waitFor("closed rv-show") returns.
            public void onVideoAdClosed(WindRewardInfo info, String pid) { rewardInfo = info; events.add("closed " + pid); }
            public void onVideoAdLoadError(WindAdError error, String pid) { events.add("loadError " + error.name() + " " + pid); }
            public void onVideoAdPlayError(WindAdError error, String pid) { events.add("playError " + error.name() + " " + pid); }
        });
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void loadShowAndCloseGivesTheReward() throws Exception {
        startAds();
        Map<String, Object> options = new HashMap<>();
        options.put("reward_name", "coins");
        options.put("reward_amount", 10);
        WindVideoAdRequest request = new WindVideoAdRequest("rv-show", "user-1", options);
        // loadAd returning true only means the request was accepted; success arrives later through
        // onVideoAdLoadSuccess.
        assertTrue(ad.loadAd(request));
        waitFor("loadSuccess rv-show");
        assertTrue(ad.isReady("rv-show"));

        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(ad.show(game, request));
        // The player is started from the game activity, so its intent is taken from the game's
        // shadow.
        Intent started = shadowOf(game).getNextStartedActivity();
        ActivityController<AdActivity> player = Robolectric.buildActivity(AdActivity.class, started).setup();
        View screen = player.get().getWindow().getDecorView();
        idle(Duration.ofSeconds(2));
        assertTrue(events.contains("playStart rv-show"));
        // The countdown is the TextView whose whole text is digits, because find uses matches,
        // which must cover the full string.
        int secondsLeft = Integer.parseInt(find(screen, TextView.class, "\\d+").getText().toString());
        // After 2 s of a 15000 ms video it reads 15 − 2 = 13, or 14 if it rounds up or lags one
        // tick.
        assertTrue(secondsLeft == 13 || secondsLeft == 14);
        assertFalse(find(screen, TextView.class, "Close").isShown());
        assertFalse(find(screen, TextView.class, "Skip").isShown());

        // At 6 s in, the skip label must be shown; Close stays hidden until the video ends.
        idle(Duration.ofSeconds(4));
        assertTrue(find(screen, TextView.class, "Skip").isShown());
        // At 16 s in, past the 15 s end, playEnd must have fired and Close must be shown.
        idle(Duration.ofSeconds(10));
        assertTrue(events.contains("playEnd rv-show"));
        assertTrue(find(screen, TextView.class, "Close").isShown());

        find(screen, BaseVideoView.class, null).performClick();
        idle(Duration.ZERO);
        assertTrue(events.contains("clicked rv-show"));
        // For example, with a config URL ending in /config, the landing intent must carry that URL
        // with /config replaced by /landing?rv-show.
        assertEquals(server.configUrl().replace("/config", "/landing?rv-show"), shadowOf(player.get()).getNextStartedActivity().getDataString());

        find(screen, TextView.class, "Close").performClick();
        // Close finishes the player at once; the lifecycle steps that follow let it report closed.
        assertTrue(player.get().isFinishing());
        player.pause().stop().destroy();
        waitFor("closed rv-show");
        assertEquals("coins", rewardInfo.getRewardName());
        assertEquals(10, rewardInfo.getRewardAmount());
        assertEquals("user-1", rewardInfo.getUserId());
        assertTrue(rewardInfo.isComplete());
        // A shown ad is used up, so the placement is no longer ready after closing.
        assertFalse(ad.isReady("rv-show"));
    }

    @Test
    public void loadWithoutPlacementOrBeforeInitFails() throws Exception {
        // Set false without starting the SDK, so the first load meets an SDK that is not inited.
        WindAds.isInited = false;
        startListenerOnly();
        ad.loadAd(new WindVideoAdRequest("rv-show", "user-1", null));
        // The expected list shows that an empty id is reported with a null placement, not with the
        // empty string.
        ad.loadAd(new WindVideoAdRequest("", "user-1", null));
        // Idling runs any error callbacks that were posted to the main looper before the check.
        idle(Duration.ZERO);
        assertEquals("[loadError ERROR_SIGMOB_NOT_INIT rv-show, loadError ERROR_SIGMOB_PLACEMNT_ID_IS_EMPTY null]", events.toString());
    }

    @Test
    public void showBeforeTheAdIsReadyFails() throws Exception {
        startAds();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // show returns false, reports NOT_READY through the listener and starts no activity.
        assertFalse(ad.show(game, new WindVideoAdRequest("rv-early", "user-1", null)));
        waitFor("playError ERROR_SIGMOB_NOT_READY rv-early");
        assertEquals(null, shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void aNewLoadWaitsForEveryStrategyAgainBeforeItFails() throws Exception {
        // No server is started here; the controller is driven by hand through its adapter failure
        // callbacks.
        startListenerOnly();
        WindAdRequestController controller = new WindAdRequestController(new WindVideoAdRequest("rv-two", "user-1", null), ad, ad, ad, ad);
        ADStrategy first = new ADStrategy(null, "admob", null, "admob", "app-1", "key-1", "rv-two");
        ADStrategy second = new ADStrategy(null, "vungle", null, "vungle", "app-1", "key-1", "rv-two");
        // The strategies are set directly, so the controller goes through these two and nothing
        // from a server.
        controller.strategies = new ArrayList<>(Arrays.asList(first, second));
        WindAdAdapterError noFill = new WindAdAdapterError(1, "no fill");
        String failed = "loadError RTB_SIG_DSP_NO_ADS_ERROR rv-two";

        // First round: both strategies fail, which yields one load error.
        controller.loadAd(true);
        controller.adapterDidFailToLoadRewardVideoAdWithStrategy(first, noFill, "rv-two");
        controller.adapterDidFailToLoadRewardVideoAdWithStrategy(second, noFill, "rv-two");
        idle(Duration.ZERO);
        // Second round: after only the first strategy fails again, no new error may come, so
        // failures from the first round must not count toward this load.
        controller.loadAd(true);
        controller.adapterDidFailToLoadRewardVideoAdWithStrategy(first, noFill, "rv-two");
        idle(Duration.ZERO);
        assertEquals(Arrays.asList(failed), events);
        controller.adapterDidFailToLoadRewardVideoAdWithStrategy(second, noFill, "rv-two");
        idle(Duration.ZERO);
        // Once the second strategy also fails, the second load reports its own error.
        assertEquals(Arrays.asList(failed, failed), events);
    }

    /**
     * Records only load errors, so the strategy test sees nothing else.
     */
    private void startListenerOnly() throws Exception {
        ad.setWindRewardedVideoAdListener(new WindRewardedVideoAdListener() {
            public void onVideoAdLoadSuccess(String pid) { }
            public void onVideoAdPreLoadSuccess(String pid) { }
            public void onVideoAdPreLoadFail(String pid) { }
            public void onVideoAdPlayStart(String pid) { }
            public void onVideoAdPlayEnd(String pid) { }
            public void onVideoAdClicked(String pid) { }
            public void onVideoAdClosed(WindRewardInfo info, String pid) { }
            public void onVideoAdLoadError(WindAdError error, String pid) { events.add("loadError " + error.name() + " " + pid); }
            public void onVideoAdPlayError(WindAdError error, String pid) { }
        });
    }

    /**
     * Checks the view itself first, then its children depth-first; text is a regex matched against
     * the whole text, unlike the prefix match in WindSplashADTest.
     */
    private static <T extends View> T find(View view, Class<T> type, String text) {
        if (type.isInstance(view) && (text == null || ((TextView) view).getText().toString().matches(text))) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Moves the looper clock by duration, running everything that falls due, then runs what is
     * ready; Duration.ZERO only does the latter.
     */
    private static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Needs an exact entry in events, found anywhere in the list, and fails with the list of
     * events after 500 rounds of about 10 ms.
     */
    private void waitFor(String event) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (event.equals("inited") ? WindAds.isInited : events.contains(event)) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no " + event + " in " + events);
    }
}

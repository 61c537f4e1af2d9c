/*
 * Runs the ad client end to end under Robolectric against an AdServerStub with three placements. A
 * bare Activity hosts the ads; after WindAds init, three steps load and show a rewarded video, a
 * splash and a drift view in turn. One Printer listens for all three ad kinds and writes every
 * callback to GameActivity.CALLBACKS, which the steps poll through last(). Playback and countdowns
 * finish by advancing the main looper's clock rather than by real waiting, and the server is
 * stopped in finally even if init or a step throws.
 */
package com.DraleVik.example;

import static com.DraleVik.example.ExampleHost.last;
import static com.DraleVik.example.ExampleHost.step;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sigmob.sdk.base.common.AdActivity;
import com.sigmob.stub.AdServerStub;
import com.sigmob.windad.Drift.WindDriftAdListener;
import com.sigmob.windad.Drift.WindDriftAdView;
import com.sigmob.windad.Splash.WindSplashAD;
import com.sigmob.windad.Splash.WindSplashADListener;
import com.sigmob.windad.Splash.WindSplashAdRequest;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.rewardedVideo.WindRewardInfo;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAd;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAdListener;
import com.sigmob.windad.rewardedVideo.WindVideoAdRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Predicate;

/**
 * A game with the ad client against the ad server stand-in: starts WindAds, then loads and shows a
 * rewarded video, a splash and a drift view:
 * mvn -B test -Dtest='Play*' -Dsurefire.failIfNoSpecifiedTests=false
 * Callbacks are printed with "[game]", screens are saved to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayAds {

    /**
     * A plain Activity, so JoyGame never runs here; its content frame holds the splash and drift
     * views.
     */
    private Activity game;

    @Test
    public void play() throws Exception {
        // Registers three placement ids, each with a number; the requests below use these ids.
        AdServerStub server = new AdServerStub().placement("rv-demo", 1).placement("splash-demo", 2).placement("drift-demo", 3);
        server.start();
        try {
            game = Robolectric.buildActivity(Activity.class).setup().get();
            ExampleHost.startAds(game.getApplicationContext(), server);
            // The steps share the Activity and run in order; step() prints a failure and goes on
            // to the next.
            step("rewarded video", this::rewardedVideo);
            step("splash", this::splash);
            step("drift view", this::drift);
            System.out.println("[host] callbacks: " + GameActivity.CALLBACKS);
        } finally {
            server.stop();
        }
    }

    private void rewardedVideo() throws Exception {
        // Robolectric decodes no video: its MediaPlayer plays the stand-in's 15 s file by the clock
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(15000, 0));
        WindRewardedVideoAd ad = WindRewardedVideoAd.sharedInstance();
        ad.setWindRewardedVideoAdListener(new Printer());
        Map<String, Object> options = new HashMap<>();
        options.put("reward_name", "gold");
        options.put("reward_amount", 50);
        // The reward options travel with the request, and the same request is later passed to
        // show().
        WindVideoAdRequest request = new WindVideoAdRequest("rv-demo", "demo-user", options);
        ad.loadAd(request);
        // Loading is asynchronous, so the run waits until the placement reports ready.
        ExampleHost.await(() -> ad.isReady("rv-demo"));
        ad.show(game, request);
        // show() leaves an intent for AdActivity in Robolectric's queue; the player is built from
        // that intent and set up by hand.
        ActivityController<AdActivity> player = Robolectric.buildActivity(AdActivity.class,
                shadowOf(game).getNextStartedActivity()).setup();
        // At 6 s of looper time into the 15 s video the playing screen is saved. Another 10 s
        // brings it to 16 s, past the end, before Close is looked for.
        idle(Duration.ofSeconds(6));
        ExampleHost.screen(player.get(), "ads-rewarded-video");
        idle(Duration.ofSeconds(10));
        // Close is matched by its visible text, searching depth first through the player's window.
        ExampleHost.findView(player.get().getWindow().getDecorView(), text("Close")).performClick();
        // The player's lifecycle is ended explicitly after the click.
        player.pause().stop().destroy();
        // The step ends once onVideoAdClosed is the latest callback.
        ExampleHost.await(() -> last().startsWith("onVideoAdClosed"));
    }

    private void splash() throws Exception {
        ViewGroup container = game.findViewById(android.R.id.content);
        // Only the constructor is called and the object is not kept; the run then follows it
        // through its callbacks.
        new WindSplashAD(game, container, new WindSplashAdRequest("splash-demo", "demo-user", null), new Printer());
        // Uses equals, not startsWith, since the splash callbacks print no arguments.
        ExampleHost.await(() -> last().equals("onSplashAdSuccessPresentScreen"));
        ExampleHost.screen(game, "ads-splash");
        // the player waits for the countdown
        idle(Duration.ofSeconds(4));
        ExampleHost.await(() -> last().equals("onSplashClosed"));
    }

    private void drift() throws Exception {
        WindDriftAdView drift = new WindDriftAdView(game, "drift-demo", new Printer());
        // 90 dp converted to pixels at the screen's density, used for both width and height; the
        // view is pinned to the end edge and centred vertically.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90, game.getResources().getDisplayMetrics());
        ((ViewGroup) game.findViewById(android.R.id.content)).addView(drift,
                new FrameLayout.LayoutParams(size, size, Gravity.END | Gravity.CENTER_VERTICAL));
        // Waits, up to await's 15 s, for the view to become VISIBLE before the screen is saved.
        ExampleHost.await(() -> drift.getVisibility() == View.VISIBLE);
        ExampleHost.screen(game, "ads-drift-view");
    }

    private static Predicate<View> text(String text) {
        // An exact, case-sensitive match on any TextView, Buttons included.
        return v -> v instanceof TextView && ((TextView) v).getText().toString().equals(text);
    }

    private static void idle(Duration duration) {
        // idleFor moves the looper clock forward by the duration, running tasks as they fall due;
        // idle() then runs those posted for the new time.
        shadowOf(Looper.getMainLooper()).idleFor(duration);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Prints every ad callback the game gets. */
    private static final class Printer implements WindRewardedVideoAdListener, WindSplashADListener, WindDriftAdListener {
        /**
         * Each line starts with the callback's name, which the steps match with startsWith or
         * equals; any arguments follow, separated by spaces.
         */
        public void onVideoAdLoadSuccess(String pid) { GameActivity.print("onVideoAdLoadSuccess " + pid); }
        public void onVideoAdPreLoadSuccess(String pid) { GameActivity.print("onVideoAdPreLoadSuccess " + pid); }
        public void onVideoAdPreLoadFail(String pid) { GameActivity.print("onVideoAdPreLoadFail " + pid); }
        public void onVideoAdPlayStart(String pid) { GameActivity.print("onVideoAdPlayStart " + pid); }
        public void onVideoAdPlayEnd(String pid) { GameActivity.print("onVideoAdPlayEnd " + pid); }
        public void onVideoAdClicked(String pid) { GameActivity.print("onVideoAdClicked " + pid); }
        public void onVideoAdClosed(WindRewardInfo info, String pid) { GameActivity.print("onVideoAdClosed " + info + " " + pid); }
        public void onVideoAdLoadError(WindAdError error, String pid) { GameActivity.print("onVideoAdLoadError " + error + " " + pid); }
        public void onVideoAdPlayError(WindAdError error, String pid) { GameActivity.print("onVideoAdPlayError " + error + " " + pid); }
        public void onSplashAdSuccessPresentScreen() { GameActivity.print("onSplashAdSuccessPresentScreen"); }
        public void onSplashAdFailToPresent(WindAdError error, String pid) { GameActivity.print("onSplashAdFailToPresent " + error + " " + pid); }
        public void onSplashAdClicked() { GameActivity.print("onSplashAdClicked"); }
        public void onSplashClosed() { GameActivity.print("onSplashClosed"); }
        public void onDriftAdLoadSuccess(String pid) { GameActivity.print("onDriftAdLoadSuccess " + pid); }
        public void onDriftAdError(WindAdError error, String pid) { GameActivity.print("onDriftAdError " + error + " " + pid); }
        public void onDriftAdExposured(String pid) { GameActivity.print("onDriftAdExposured " + pid); }
        public void onDriftAdClosed(String pid) { GameActivity.print("onDriftAdClosed " + pid); }
        public void onDriftAdViewClosed(String pid) { GameActivity.print("onDriftAdViewClosed " + pid); }
    }
}

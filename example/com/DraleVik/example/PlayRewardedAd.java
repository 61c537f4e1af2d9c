package com.DraleVik.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.sigmob.sdk.base.common.AdActivity;
import com.sigmob.sdk.videoAd.BaseVideoView;
import com.sigmob.stub.AdServerStub;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.rewardedVideo.WindRewardInfo;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAd;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAdListener;
import com.sigmob.windad.rewardedVideo.WindVideoAdRequest;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/**
 * A game's rewarded video against the ad server stand-in: init, load, show (the player plays the
 * stand-in's 15 s video by Robolectric's clock), click, close with the reward, then the errors of
 * an empty placement and of a show that is not ready. Player screens go to target/screens/.
 * Runs on Robolectric: mvn -B test -Dtest='Play*' -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayRewardedAd {
    private boolean loaded;
    private boolean closed;

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(PlayRewardedAd.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void play() throws Exception {
        AdServerStub server = new AdServerStub().placement("rv-demo", 1);
        server.start();
        try {
            ExampleHost.startAds(RuntimeEnvironment.getApplication(), server);
            // Robolectric does not decode video: its MediaPlayer plays the 15 s file by the clock.
            ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
                @Override
                public ShadowMediaPlayer.MediaInfo get(DataSource dataSource) {
                    return new ShadowMediaPlayer.MediaInfo(15000, 0);
                }
            });
            WindRewardedVideoAd ad = WindRewardedVideoAd.sharedInstance();
            ad.setWindRewardedVideoAdListener(new Listener());

            Map<String, Object> options = new HashMap<>();
            options.put("reward_name", "gold");
            options.put("reward_amount", 50);
            WindVideoAdRequest request = new WindVideoAdRequest("rv-demo", "demo-user", options);
            ad.loadAd(request);
            ExampleHost.await(() -> loaded);
            System.out.println("isReady(rv-demo): " + ad.isReady("rv-demo"));

            Activity game = Robolectric.buildActivity(Activity.class).setup().get();
            ad.show(game, request);
            Intent started = shadowOf(game).getNextStartedActivity();
            ActivityController<AdActivity> player = Robolectric.buildActivity(AdActivity.class, started).setup();
            View screen = player.get().getWindow().getDecorView();
            idle(Duration.ofSeconds(6));
            System.out.println("countdown " + find(screen, "\\d+").getText() + ", skip shown " + find(screen, "Skip").isShown());
            ExampleHost.save(screen, new File(ExampleHost.SCREENS, "rv-player.png"));
            idle(Duration.ofSeconds(10));
            System.out.println("close shown " + find(screen, "Close").isShown());
            ExampleHost.save(screen, new File(ExampleHost.SCREENS, "rv-player-end.png"));

            ExampleHost.findView(screen, BaseVideoView.class::isInstance).performClick();
            idle(Duration.ZERO);
            System.out.println("click opens " + shadowOf(player.get()).getNextStartedActivity().getDataString());
            find(screen, "Close").performClick();
            player.pause().stop().destroy();
            ExampleHost.await(() -> closed);

            ad.loadAd(new WindVideoAdRequest("", "demo-user", null));
            ad.show(game, new WindVideoAdRequest("rv-demo", "demo-user", null));
            idle(Duration.ZERO);
        } finally {
            server.stop();
        }
    }

    private class Listener implements WindRewardedVideoAdListener {
        public void onVideoAdLoadSuccess(String pid) { loaded = true; System.out.println("onVideoAdLoadSuccess " + pid); }
        public void onVideoAdPreLoadSuccess(String pid) { System.out.println("onVideoAdPreLoadSuccess " + pid); }
        public void onVideoAdPreLoadFail(String pid) { System.out.println("onVideoAdPreLoadFail " + pid); }
        public void onVideoAdPlayStart(String pid) { System.out.println("onVideoAdPlayStart " + pid); }
        public void onVideoAdPlayEnd(String pid) { System.out.println("onVideoAdPlayEnd " + pid); }
        public void onVideoAdClicked(String pid) { System.out.println("onVideoAdClicked " + pid); }
        public void onVideoAdClosed(WindRewardInfo info, String pid) { closed = true; System.out.println("onVideoAdClosed " + info + " " + pid); }
        public void onVideoAdLoadError(WindAdError error, String pid) { System.out.println("onVideoAdLoadError " + error.name() + " " + pid); }
        public void onVideoAdPlayError(WindAdError error, String pid) { System.out.println("onVideoAdPlayError " + error.name() + " " + pid); }
    }

    private static TextView find(View view, String text) {
        return (TextView) ExampleHost.findView(view, v -> v instanceof TextView && ((TextView) v).getText().toString().matches(text));
    }

    private static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
        shadowOf(Looper.getMainLooper()).idle();
    }
}

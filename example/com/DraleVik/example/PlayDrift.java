package com.DraleVik.example;

import android.app.Activity;
import android.content.Intent;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.sigmob.sdk.base.common.AdActivity;
import com.sigmob.stub.AdServerStub;
import com.sigmob.windad.Drift.WindDriftAd;
import com.sigmob.windad.Drift.WindDriftAdListener;
import com.sigmob.windad.Drift.WindDriftAdView;
import com.sigmob.windad.WindAdError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import static org.robolectric.Shadows.shadowOf;

/**
 * The example game with drift ads from the ad server stand-in: a headless drift ad (load, icon
 * file, action), the drift view floating over the game screen (tap, close of the ad screen, its
 * close button), and a placement the server does not know. Run with the other example runs:
 * mvn -B test -Dtest='Play*' -Dsurefire.failIfNoSpecifiedTests=false
 * Callbacks are printed with "[game]", screens are saved to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayDrift {

    @Test
    public void play() throws Exception {
        ExampleHost.start();
        AdServerStub ads = new AdServerStub().placement("drift-demo", 3);
        ads.start();
        try {
            GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
            ExampleHost.startAds(game.getApplicationContext(), ads);

            System.out.println("[host] --- headless drift ad");
            WindDriftAd ad = new WindDriftAd(game, "drift-demo", new Printer());
            ad.loadAd();
            ExampleHost.await(() -> ad.getIconFile() != null);
            File icon = ad.getIconFile();
            GameActivity.print("icon file " + icon.getName() + ", " + icon.length() + " bytes");
            ad.action();
            closeAdScreen(game);

            System.out.println("[host] --- drift view");
            WindDriftAdView drift = new WindDriftAdView(game, "drift-demo", new Printer());
            int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90, game.getResources().getDisplayMetrics());
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size, Gravity.END | Gravity.CENTER_VERTICAL);
            ((ViewGroup) game.findViewById(android.R.id.content)).addView(drift, params);
            ExampleHost.await(() -> drift.getVisibility() == View.VISIBLE);
            ExampleHost.screen(game, "drift-view");
            drift.getChildAt(0).performClick();
            closeAdScreen(game);
            drift.getChildAt(1).performClick();
            ExampleHost.screen(game, "drift-view-closed");

            System.out.println("[host] --- unknown placement");
            new WindDriftAd(game, "no-such-drift", new Printer()).loadAd();
            ExampleHost.await(() -> GameActivity.CALLBACKS.contains("onDriftAdError " + WindAdError.ERROR_SIGMOB_REQUEST + " no-such-drift"));
        } finally {
            ads.stop();
        }
    }

    /** Shows the ad screen the game opened, then the player closes it. */
    private static void closeAdScreen(Activity game) throws Exception {
        Intent next = shadowOf(game).getNextStartedActivity();
        if (next == null) {
            System.out.println("[host] no ad screen opened");
            return;
        }
        ActivityController<AdActivity> screen = Robolectric.buildActivity(AdActivity.class, next).setup();
        ExampleHost.screen(screen.get(), "drift-ad");
        ViewGroup layout = (ViewGroup) ((ViewGroup) screen.get().findViewById(android.R.id.content)).getChildAt(0);
        layout.getChildAt(layout.getChildCount() - 1).performClick();
        screen.pause().stop().destroy();
        ExampleHost.await(() -> ExampleHost.last().startsWith("onDriftAdClosed"));
    }

    private static final class Printer implements WindDriftAdListener {
        public void onDriftAdLoadSuccess(String placementId) {
            GameActivity.print("onDriftAdLoadSuccess " + placementId);
        }

        public void onDriftAdError(WindAdError error, String placementId) {
            GameActivity.print("onDriftAdError " + error + " " + placementId);
        }

        public void onDriftAdExposured(String placementId) {
            GameActivity.print("onDriftAdExposured " + placementId);
        }

        public void onDriftAdClosed(String placementId) {
            GameActivity.print("onDriftAdClosed " + placementId);
        }

        public void onDriftAdViewClosed(String placementId) {
            GameActivity.print("onDriftAdViewClosed " + placementId);
        }
    }
}

package com.DraleVik.example;

import static com.DraleVik.example.ExampleHost.last;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sigmob.stub.AdServerStub;
import com.sigmob.windad.Splash.WindSplashAD;
import com.sigmob.windad.Splash.WindSplashADListener;
import com.sigmob.windad.Splash.WindSplashAdRequest;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindAds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/**
 * The example game's splash ad against the ad server stand-in: a placement the stand-in does not
 * serve; an ad slower than the fetch delay; one shown in the game's container with its countdown,
 * clicked and skipped; the next one from the cache with the app's bottom bar, ending by its
 * countdown. Same start command as PlayGame (or -Dtest=PlaySplash); screens are saved as
 * target/screens/NN-splash*.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlaySplash {

    @Test
    public void play() throws Exception {
        ExampleHost.start();
        AdServerStub ads = new AdServerStub().placement("splash-demo", 2);
        ads.start();
        try {
            GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
            ViewGroup container = game.findViewById(android.R.id.content);
            WindAds.isInited = false;
            ExampleHost.startAds(game.getApplicationContext(), ads);

            System.out.println("[host] --- splash for a placement the stand-in does not serve");
            new WindSplashAD(game, container, new WindSplashAdRequest("not-served", "demo-user", null), new Printer());
            ExampleHost.await(() -> last().startsWith("onSplashAdFailToPresent"));

            System.out.println("[host] --- splash whose ad comes after the fetch delay (1 s)");
            ads.adsDelay(1500);
            WindSplashAdRequest slow = new WindSplashAdRequest("splash-demo", "demo-user", null);
            slow.setFetchDelay(1);
            int before = ads.received().size();
            new WindSplashAD(game, container, slow, new Printer());
            ExampleHost.await(() -> ads.received().subList(before, ads.received().size()).contains("/ads"));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
            ExampleHost.await(() -> last().startsWith("onSplashAdFailToPresent"));
            ads.adsDelay(0);
            Thread.sleep(1500);

            System.out.println("[host] --- splash in the game's container: click, then skip");
            new WindSplashAD(game, container, new WindSplashAdRequest("splash-demo", "demo-user", null), new Printer());
            ExampleHost.await(() -> last().equals("onSplashAdSuccessPresentScreen"));
            ExampleHost.screen(game, "splash");
            ((View) ExampleHost.findView(container, ImageView.class::isInstance).getParent()).performClick();
            ExampleHost.await(() -> last().equals("onSplashAdClicked"));
            ExampleHost.findView(container, v -> v instanceof TextView && ((TextView) v).getText().toString().startsWith("跳过")).performClick();
            ExampleHost.await(() -> last().equals("onSplashClosed"));
            // the next ad is fetched into the cache after the close
            Thread.sleep(300);
            ExampleHost.await(() -> false);

            System.out.println("[host] --- next splash, from the cache, with the app's title: ends by its countdown");
            int adRequests = ads.received().size();
            WindSplashAdRequest titled = new WindSplashAdRequest("splash-demo", "demo-user", null);
            titled.setAppTitle("Demo Game");
            titled.setAppDesc("An example game");
            new WindSplashAD(game, container, titled, new Printer());
            ExampleHost.await(() -> last().equals("onSplashAdSuccessPresentScreen"));
            System.out.println("[host] shown from the cache: " + !ads.received().subList(adRequests, ads.received().size()).contains("/ads"));
            ExampleHost.screen(game, "splash-app-bar");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            ExampleHost.await(() -> last().equals("onSplashClosed"));
        } finally {
            ads.stop();
        }
    }

    private static final class Printer implements WindSplashADListener {
        public void onSplashAdSuccessPresentScreen() {
            GameActivity.print("onSplashAdSuccessPresentScreen");
        }

        public void onSplashAdFailToPresent(WindAdError error, String placementId) {
            GameActivity.print("onSplashAdFailToPresent " + error + " " + placementId);
        }

        public void onSplashAdClicked() {
            GameActivity.print("onSplashAdClicked");
        }

        public void onSplashClosed() {
            GameActivity.print("onSplashClosed");
        }
    }
}

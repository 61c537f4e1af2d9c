package com.DraleVik.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sigmob.stub.AdServerStub;
import com.sigmob.windad.Splash.WindSplashAD;
import com.sigmob.windad.Splash.WindSplashADListener;
import com.sigmob.windad.Splash.WindSplashAdRequest;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindAdOptions;
import com.sigmob.windad.WindAds;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * A game's splash ad against the ad server stand-in: a placement the stand-in does not serve; an ad
 * slower than the fetch delay; one shown in the game's container with its countdown, clicked and
 * skipped; the next one from the cache with the app's bottom bar, ending by its countdown.
 * Callbacks are printed with "[splash]", screens are saved to target/screens/. Runs on Robolectric:
 * mvn -B test -Dtest='Play*' -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlaySplash {

    private final StringBuilder heard = new StringBuilder();

    public static void main(String[] args) {
        System.exit(JUnitCore.runClasses(PlaySplash.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void play() throws Exception {
        AdServerStub server = new AdServerStub().placement("splash-demo", 2);
        server.start();
        try {
            WindAds.isInited = false;
            WindAds.sharedAds().startWithOptions(RuntimeEnvironment.getApplication(), new WindAdOptions("demo-app", server.configUrl()));
            await(() -> WindAds.isInited);
            Activity game = Robolectric.buildActivity(Activity.class).setup().get();
            FrameLayout container = new FrameLayout(game);
            container.setBackgroundColor(Color.DKGRAY);
            game.setContentView(container);

            new WindSplashAD(game, container, new WindSplashAdRequest("not-served", "demo-user", null), listener("not-served"));
            await(() -> heard.indexOf("not-served") >= 0);

            server.adsDelay(1500);
            WindSplashAdRequest slow = new WindSplashAdRequest("splash-demo", "demo-user", null);
            slow.setFetchDelay(1);
            heard.setLength(0);
            new WindSplashAD(game, container, slow, listener("splash-demo"));
            int before = server.received().size();
            await(() -> server.received().subList(before, server.received().size()).contains("/ads"));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
            await(() -> heard.indexOf("fail") >= 0);
            server.adsDelay(0);
            Thread.sleep(1500);
            heard.setLength(0);

            new WindSplashAD(game, container, new WindSplashAdRequest("splash-demo", "demo-user", null), listener("splash-demo"));
            await(() -> heard.indexOf("present") >= 0);
            screen(game, "splash");
            ((View) find(container, ImageView.class, null).getParent()).performClick();
            await(() -> heard.indexOf("clicked") >= 0);
            find(container, TextView.class, "跳过").performClick();
            await(() -> heard.indexOf("closed") >= 0);
            await(() -> false);

            int adRequests = server.received().size();
            WindSplashAdRequest titled = new WindSplashAdRequest("splash-demo", "demo-user", null);
            titled.setAppTitle("Demo Game");
            titled.setAppDesc("An example game");
            heard.setLength(0);
            new WindSplashAD(game, container, titled, listener("splash-demo"));
            await(() -> heard.indexOf("present") >= 0);
            System.out.println("[splash] shown from the cache: " + !server.received().subList(adRequests, server.received().size()).contains("/ads"));
            screen(game, "splash-app-bar");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            await(() -> heard.indexOf("closed") >= 0);
        } finally {
            server.stop();
        }
    }

    private WindSplashADListener listener(final String placementId) {
        return new WindSplashADListener() {
            public void onSplashAdSuccessPresentScreen() {
                print("onSplashAdSuccessPresentScreen " + placementId + " (present)");
            }

            public void onSplashAdFailToPresent(WindAdError error, String pid) {
                print("onSplashAdFailToPresent " + error + " " + pid + " (fail)");
            }

            public void onSplashAdClicked() {
                print("onSplashAdClicked (clicked)");
            }

            public void onSplashClosed() {
                print("onSplashClosed (closed)");
            }
        };
    }

    private void print(String line) {
        heard.append(line).append('\n');
        System.out.println("[splash] " + line);
    }

    /** Runs the main looper until done() is true or 10 s have passed. */
    private static void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + (done.call() ? 0 : 10000);
        for (int i = 0; i < 30 || (!done.call() && System.currentTimeMillis() < end); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private static void screen(Activity activity, String name) throws Exception {
        View v = activity.getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        File f = new File("target/screens", "splash-" + name + ".png");
        f.getParentFile().mkdirs();
        try (FileOutputStream o = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        System.out.println("[splash] screen saved: " + f.getPath());
    }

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

/*
 * Plays the whole game flow in one JUnit test. ExampleHost.start connects the SDK to SdkServerStub
 * before GameActivity is built, since that Activity's onCreate already calls JoyGame.init. Each
 * step then acts as the player on that one Activity and waits on the callback list, a queued
 * Activity or a dialog. The steps run in order, so login comes before payment and logout, and a
 * failed step is printed while the next one still runs.
 */
package com.DraleVik.example;

import static com.DraleVik.example.ExampleHost.last;
import static com.DraleVik.example.ExampleHost.step;

import android.app.Activity;

import com.DraleVik.common.JoyGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the example game under Robolectric against the SDK server stand-in and plays its steps:
 * mvn -B test -Dtest='Play*' -Dsurefire.failIfNoSpecifiedTests=false
 * Callbacks are printed with "[game]", screens are saved to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayGame {

    private GameActivity game;

    @Test
    public void play() throws Exception {
        ExampleHost.start();
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
        step("init", () -> {
            ExampleHost.await(() -> GameActivity.CALLBACKS.contains("InitListener.initSuccess success"));
            ExampleHost.screen(game, "game-after-init");
        });
        step("login", () -> {
            // the player logs in on the login screen with the code the server sends to the phone
            game.login();
            // Takes the login screen from the intent that login() queued.
            Activity login = ExampleHost.startNext(game);
            ExampleHost.screen(login, "login");
            ExampleHost.phoneCodeLogin(login, "13900000001");
            // The prefix matches success and failure alike.
            ExampleHost.await(() -> last().startsWith("LoginListener"));
            ExampleHost.screen(game, "game-after-login");
        });
        step("extra data", () -> game.extraData());
        step("real name", () -> {
            game.realName();
            ExampleHost.showNext(game, "real-name");
        });
        step("payment", () -> {
            game.pay();
            // The payment page is requested asynchronously, so the run waits for a queued intent;
            // peek leaves the intent for showNext to take.
            ExampleHost.await(() -> org.robolectric.Shadows.shadowOf(game).peekNextStartedActivity() != null);
            ExampleHost.showNext(game, "payment");
        });
        step("share", () -> {
            game.share();
            ExampleHost.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            ExampleHost.dialog("share");
            // Closes the share dialog so it is no longer showing in later steps.
            ShadowDialog.getLatestDialog().cancel();
        });
        step("more games", () -> {
            JoyGame.showMoreGame(game);
            ExampleHost.showNext(game, "more-games");
        });
        step("ads", () -> {
            game.ad();
            // the ad settings come from the server first
            ExampleHost.await(() -> ShadowLog.getLogsForTag("TopOnUtil").toString().contains("ad parameters received"));
            game.playAd("1");
            // The pattern accepts either a close or an error, so the step ends whichever way the
            // ad goes.
            ExampleHost.await(() -> last().matches("IOnAdListener.on(AdClose|AdError).*"));
        });
        step("logout", () -> {
            JoyGame.logout(game);
            ExampleHost.await(() -> last().startsWith("UserApiListenerInfo.onLogout"));
        });
        step("exit", () -> {
            game.exit();
            ExampleHost.screen(game, "exit");
            // Confirms the exit dialog by its positive button id; ExitSuccess then finishes the
            // game.
            ExampleHost.tapDialog("core_dialog_positive");
            ExampleHost.await(() -> last().startsWith("ExitListener"));
        });
        System.out.println("[host] callbacks: " + GameActivity.CALLBACKS);
    }
}

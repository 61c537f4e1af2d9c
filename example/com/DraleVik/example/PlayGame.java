package com.DraleVik.example;

import android.app.Activity;

import com.DraleVik.config.SdkConfig;
import com.DraleVik.remote.bean.LoginDao;
import com.DraleVik.remote.network.api.HttpUtils;
import com.DraleVik.remote.network.api.RemoteApiClient;
import com.DraleVik.remote.params.RequestParams;
import com.DraleVik.remote.rx.callback.ProgressSubscriber;
import com.DraleVik.remote.rx.callback.ResultCallback;
import com.DraleVik.sdk.SdkManager2;
import com.DraleVik.stub.SdkServerStub;
import com.DraleVik.util2.ResourceUtils;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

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
            game.login();
            Activity login = ExampleHost.startNext(game);
            if (login != null) {
                ExampleHost.screen(login, "login");
            }
            // the player logs in on the login screen with a phone code; the screen hands the result to the SDK
            SdkManager2.getInstance().postEvent(1001, phoneCodeLogin("13900000001"));
            if (login != null) {
                login.finish();
            }
            ExampleHost.await(() -> last().startsWith("LoginListener"));
            ExampleHost.screen(game, "game-after-login");
        });
        step("extra data", () -> game.extraData());
        step("real name", () -> {
            game.realName();
            Activity page = ExampleHost.startNext(game);
            if (page != null) {
                ExampleHost.screen(page, "real-name");
                page.finish();
            }
        });
        step("payment", () -> {
            game.pay();
            ExampleHost.await(() -> org.robolectric.Shadows.shadowOf(game).peekNextStartedActivity() != null);
            Activity page = ExampleHost.startNext(game);
            if (page != null) {
                ExampleHost.screen(page, "payment");
                page.finish();
            }
        });
        step("share", () -> {
            game.share();
            ExampleHost.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            ExampleHost.dialog("share");
        });
        step("more games", () -> {
            com.DraleVik.common.JoyGame.showMoreGame(game);
            Activity page = ExampleHost.startNext(game);
            if (page != null) {
                ExampleHost.screen(page, "more-games");
                page.finish();
            }
        });
        step("ads", () -> {
            game.ad();
            ExampleHost.await(() -> false); // the ad configuration request
            game.playAd("1");
            ExampleHost.await(() -> last().startsWith("IOnAdListener"));
        });
        step("logout", () -> {
            com.DraleVik.common.JoyGame.logout(game);
            ExampleHost.await(() -> last().startsWith("UserApiListenerInfo.onLogout"));
        });
        step("exit", () -> {
            game.exit();
            ExampleHost.screen(game, "exit");
            ShadowDialog.getLatestDialog().findViewById(ResourceUtils.getIdResId(game, "core_dialog_positive")).performClick();
            ExampleHost.await(() -> last().startsWith("ExitListener"));
        });
        System.out.println("[host] callbacks: " + GameActivity.CALLBACKS);
    }

    private static String last() {
        return GameActivity.CALLBACKS.isEmpty() ? "" : GameActivity.CALLBACKS.get(GameActivity.CALLBACKS.size() - 1);
    }

    interface Step {
        void run() throws Exception;
    }

    private static void step(String name, Step step) {
        System.out.println("[host] --- " + name);
        try {
            step.run();
        } catch (Throwable e) {
            System.out.println("[host] step " + name + " stopped: " + e);
        }
    }

    /** What the login screen's phone-code login gets from the server. */
    private LoginDao phoneCodeLogin(String mobile) throws Exception {
        final String[] answer = new String[1];
        ResultCallback<String> cb = new ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {
                answer[0] = response;
            }

            @Override
            public void onFailure(String errorMsg) {
                answer[0] = "";
                System.out.println("[host] login request failed: " + errorMsg);
            }
        };
        String key = SdkConfig.signKey + SdkConfig.signSecret;
        RemoteApiClient.getInstance().queryType10(HttpUtils.buildSignedQuery(RequestParams.mobileTypeParams(game, mobile, "5"), key),
                new ProgressSubscriber<String>(false, game, cb));
        ExampleHost.await(() -> answer[0] != null);
        answer[0] = null;
        RemoteApiClient.getInstance().queryType25(HttpUtils.buildSignedQuery(
                RequestParams.smsParams(game, mobile, SdkServerStub.lastCode(mobile), "0"), key),
                new ProgressSubscriber<String>(false, game, cb));
        ExampleHost.await(() -> answer[0] != null);
        return new Gson().fromJson(answer[0], LoginDao.class);
    }
}

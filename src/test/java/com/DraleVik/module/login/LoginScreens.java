package com.DraleVik.module.login;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.DraleVik.common.InitListener;
import com.DraleVik.common.JoyGame;
import com.DraleVik.common.LoginListener;
import com.DraleVik.common.LoginMessageInfo;
import com.DraleVik.config.SdkConfig;
import com.DraleVik.module.point.FloatViewService;
import com.DraleVik.remote.ApiUrls;
import com.DraleVik.remote.network.api.HttpUtils;
import com.DraleVik.remote.network.api.RemoteApiClient;
import com.DraleVik.remote.params.RequestParams;
import com.DraleVik.remote.rx.callback.ProgressSubscriber;
import com.DraleVik.remote.rx.callback.ResultCallback;
import com.DraleVik.stub.SdkServerStub;
import com.DraleVik.user.UserManager;
import com.DraleVik.util2.Md5Utils;
import com.DraleVik.util2.ResourceUtils;
import com.DraleVik.util2.SharedPreUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * Drives the login screens as a player does: the game calls JoyGame.login against the server
 * stand-in, the screens are typed into and clicked, and the game's LoginListener is read.
 */
class LoginScreens {

    final StringBuilder results = new StringBuilder();
    Activity game;
    Activity screen;

    LoginScreens() throws Exception {
        ApiUrls.getInstance().setHosts(Collections.singletonList(SdkServerStub.start()));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(
                new ComponentName(RuntimeEnvironment.getApplication(), FloatViewService.class));
        // the device has an Android ID (the fast-game button shows only then)
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "robolectric-device-1");
        // a fresh start of the game on a device with no saved accounts: the SDK keeps them in a file whose
        // folder it fixes once per JVM, and Robolectric deletes its temp folders only at JVM exit, so an
        // earlier test's accounts would otherwise start the 2 s auto-login dialog here
        SharedPreUtil.saveSwitchUsersToDisk(null);
        SdkConfig.realNameChecked = false;
        SdkConfig.loggedIn = false;
        SdkConfig.loginType = 0;
        UserManager.getInstance().cleanUser();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        JoyGame.init(game, SdkServerStub.GAME_ID, SdkServerStub.GAME_KEY, new InitListener() {
            @Override
            public void fail(String msg) {
                results.append("initFail:").append(msg).append(';');
            }

            @Override
            public void initSuccess(String msg) {
            }
        });
        await(() -> SdkConfig.realNameChecked);
    }

    /** The game's login call; returns the login screen it opens. */
    LoginActivity openLogin() throws Exception {
        JoyGame.login(game, new LoginListener() {
            @Override
            public void loginSuccess(Object o) {
                results.append("login:").append(((LoginMessageInfo) o).getUserName()).append(';');
            }

            @Override
            public void fail(String msg) {
                results.append("loginFail:").append(msg).append(';');
            }
        });
        ShadowLooper.idleMainLooper();
        return (LoginActivity) next();
    }

    /** Starts the activity the current screen asked for. */
    Activity next() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            screen = Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        ShadowLooper.idleMainLooper();
        return screen;
    }

    static void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!done.call() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue("timed out", done.call());
    }

    void awaitLogin() throws Exception {
        await(() -> results.indexOf("login:") >= 0);
    }

    /** Lets the screen's own timers run, e.g. the auto-login dialog's 2 s. */
    static void waitMillis(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    <T extends View> T view(String id) {
        T v = screen.findViewById(ResourceUtils.getIdResId(screen, id));
        if (v == null) {
            throw new AssertionError("no view " + id);
        }
        return v;
    }

    void click(String id) {
        view(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    void type(String id, String text) {
        ((EditText) view(id)).setText(text);
    }

    String text(String id) {
        return ((TextView) view(id)).getText().toString();
    }

    /** Taps the phrase (e.g. 服务协议) in a tip line. */
    void clickLink(String id, String phrase) {
        TextView tip = view(id);
        Spanned text = (Spanned) tip.getText();
        int at = text.toString().indexOf(phrase);
        for (ClickableSpan span : text.getSpans(at, at + phrase.length(), ClickableSpan.class)) {
            span.onClick(tip);
        }
        ShadowLooper.idleMainLooper();
    }

    /** Taps a button of the SDK's confirm / choice dialog. */
    static void clickDialog(String id) {
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(ResourceUtils.getIdResId(d.getContext(), id)).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** An account on the server, registered through the SDK's own request; returns its name. */
    String registeredAccount(String password) throws Exception {
        String name = "acc" + System.nanoTime() % 100000000L;
        final String[] answer = new String[1];
        HashMap<String, Object> params = RequestParams.oneKeyLoginParams(game, name,
                Md5Utils.md5(password + SdkConfig.signKey + password), 1);
        RemoteApiClient.getInstance().queryType4(HttpUtils.buildSignedQuery(params, SdkConfig.signKey + SdkConfig.signSecret),
                new ProgressSubscriber<String>(false, game, new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String response) {
                        answer[0] = response;
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        answer[0] = "failed:" + errorMsg;
                    }
                }));
        await(() -> answer[0] != null);
        assertTrue(answer[0], !answer[0].startsWith("failed:"));
        return name;
    }

    static String newMobile() {
        return "139" + (10000000 + (int) (Math.random() * 89999999));
    }
}

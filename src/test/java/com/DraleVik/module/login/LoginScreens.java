/*
 * Wraps a Robolectric game activity and the SDK's login activities so tests act as a player:
 * openLogin calls JoyGame.login with a listener that writes into results, next builds whichever
 * activity the last screen started and makes it the current screen, and view, click, type and text
 * all find views by resource name in that screen. click, clickLink and clickDialog idle the main
 * looper afterwards so posted work runs before the next step; type does not. openLogin must be
 * called before any screen helper, since screen is only set by next.
 */
package com.DraleVik.module.login;

import static com.DraleVik.module.user.AccountScreens.await;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.DraleVik.common.JoyGame;
import com.DraleVik.common.LoginListener;
import com.DraleVik.common.LoginMessageInfo;
import com.DraleVik.config.SdkConfig;
import com.DraleVik.module.user.AccountScreens;
import com.DraleVik.util2.ResourceUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Drives the login screens as a player does: the game calls JoyGame.login against the server
 * stand-in, the screens are typed into and clicked, and the game's LoginListener is read.
 */
class LoginScreens {

    /**
     * Each listener call adds "login:name;" or "loginFail:msg;", so tests can compare the whole
     * string.
     */
    final StringBuilder results = new StringBuilder();
    /**
     * A plain Activity standing in for the game that calls the SDK.
     */
    Activity game;
    /**
     * The latest SDK activity built by next; every view lookup goes through it.
     */
    Activity screen;

    LoginScreens() throws Exception {
        AccountScreens.freshStart(false);
        // the device has an Android ID (the fast-game button shows only then)
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "robolectric-device-1");
        game = Robolectric.buildActivity(Activity.class).setup().get();
        AccountScreens.initGame(game, new StringBuilder());
        // Login calls are only made after the SDK reports its init finished.
        await(() -> SdkConfig.initDone);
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
        // Idling lets the login call's activity start be recorded before next reads it.
        ShadowLooper.idleMainLooper();
        return (LoginActivity) next();
    }

    /** Starts the activity the current screen asked for. */
    Activity next() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        try {
            // Builds the requested class with the same intent through setup, so it is created,
            // started and resumed like a launched activity.
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            screen = Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            // A class that cannot be loaded fails the test rather than being skipped.
            throw new AssertionError(e);
        }
        ShadowLooper.idleMainLooper();
        return screen;
    }

    void awaitLogin() throws Exception {
        // Only a success matches, since "loginFail:" does not contain "login:".
        await(() -> results.indexOf("login:") >= 0);
    }

    /** Lets the screen's own timers run, e.g. the auto-login dialog's 2 s. */
    static void waitMillis(long ms) {
        // Idles the main looper while moving its clock forward by ms, which fires timers due
        // within that time.
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    <T extends View> T view(String id) {
        // Ids are resolved by name at run time; a missing view fails with its id named instead of
        // a later NullPointerException.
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
        // Calls onClick on every clickable span covering the phrase, as a tap on those words
        // would.
        for (ClickableSpan span : text.getSpans(at, at + phrase.length(), ClickableSpan.class)) {
            span.onClick(tip);
        }
        ShadowLooper.idleMainLooper();
    }

    /** Taps a button of the SDK's confirm / choice dialog. */
    static void clickDialog(String id) {
        Dialog d = ShadowDialog.getLatestDialog();
        // The id is resolved through the dialog's own context.
        d.findViewById(ResourceUtils.getIdResId(d.getContext(), id)).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** An account on the server, registered through the SDK's own request; returns its name. */
    String registeredAccount(String password) throws Exception {
        // The name is acc plus up to eight digits of nanoTime, so accounts registered in different
        // tests do not clash on the stub server.
        String name = "acc" + System.nanoTime() % 100000000L;
        String answer = AccountScreens.register(game, name, password);
        assertTrue(answer, !answer.startsWith("failed:"));
        return name;
    }

    /** From the first page: the phone login page, the mobile typed and a code asked for; waits for the code page. */
    void fetchPhoneCode(String mobile) throws Exception {
        click("k_frg_login_first_phone_login");
        type("k_frg_phone_login_phone_num", mobile);
        click("k_frg_phone_login_fetch_code");
        // The code page is only up once its input view exists, after the server has answered.
        await(() -> screen.findViewById(ResourceUtils.getIdResId(screen, "k_frg_login_phone_code_input")) != null);
    }

    /** On the account page: the name and password typed and login clicked; waits for the game's listener. */
    void loginByPassword(String name, String password) throws Exception {
        type("k_frg_login_account_pwd_account_input", name);
        type("k_frg_login_account_pwd_password_input", password);
        click("k_frg_login_account_pwd_login");
        awaitLogin();
    }
}

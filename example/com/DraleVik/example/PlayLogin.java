package com.DraleVik.example;

import android.app.Activity;
import android.app.Dialog;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.DraleVik.common.JoyGame;
import com.DraleVik.stub.SdkServerStub;
import com.DraleVik.util2.ResourceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/**
 * Starts the example game and walks its login screens against the SDK server stand-in: fast game,
 * the auto-login of the saved account, account switch, account login with its messages, register,
 * phone code login, the agreement pages, forgotten password and account:
 * mvn -B test -Dtest='Play*' -Dsurefire.failIfNoSpecifiedTests=false
 * Callbacks are printed with "[game]", screens are saved to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayLogin {

    private GameActivity game;
    private Activity screen;
    private final String mobile = "13700000002";
    private int logins;

    @Test
    public void play() throws Exception {
        ExampleHost.start();
        // the device has an Android ID (the fast-game button shows only then)
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "robolectric-device-1");
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
        ExampleHost.await(() -> GameActivity.CALLBACKS.contains("InitListener.initSuccess success"));

        step("fast game", () -> {
            openLogin("login-first-page");
            tap("k_frg_login_first_fast_game");
            ExampleHost.dialog("login-loading");
            ExampleHost.await(() -> dialogShowing("core_dialog_negative"));
            ExampleHost.dialog("login-fast-game-bind-phone-nag");
            tapDialog("core_dialog_negative"); // 快速游戏
            awaitLogin();
        });
        step("auto-login dialog, switch account, account login, register", () -> {
            openLogin(null);
            ExampleHost.await(() -> dialogShowing("k_dialog_auto_login_switch_account"));
            ExampleHost.dialog("login-auto-login");
            tapDialog("k_dialog_auto_login_switch_account");
            screen = ExampleHost.startNext(screen);
            ExampleHost.screen(screen, "login-switch-account");
            tap("k_frg_login_account_switch_login_other_account");
            tap("k_frg_login_first_account_login");
            tap("k_frg_login_account_pwd_login");
            System.out.println("[host] empty account: " + ShadowToast.getTextOfLatestToast());
            type("k_frg_login_account_pwd_account_input", "nobody1");
            type("k_frg_login_account_pwd_password_input", "wrong99");
            tap("k_frg_login_account_pwd_login");
            ExampleHost.await(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
            System.out.println("[host] wrong password: " + ShadowToast.getTextOfLatestToast());
            ExampleHost.screen(screen, "login-account-password");
            tap("k_frg_login_account_pwd_register");
            ExampleHost.screen(screen, "login-register");
            tap("k_account_register_now");
            awaitLogin();
        });
        step("auto-login of the saved account", () -> {
            openLogin(null);
            ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
            awaitLogin();
        });
        step("phone code login", () -> {
            toFirstPage();
            tap("k_frg_login_first_phone_login");
            type("k_frg_phone_login_phone_num", mobile);
            ExampleHost.screen(screen, "login-phone");
            tap("k_frg_phone_login_fetch_code");
            ExampleHost.await(() -> find("k_frg_login_phone_code_input") != null);
            type("k_frg_login_phone_code_input", SdkServerStub.lastCode(mobile));
            ExampleHost.screen(screen, "login-phone-code");
            tap("k_frg_login_phone_code_login");
            awaitLogin();
        });
        step("agreement pages, forgotten password and account", () -> {
            toFirstPage();
            tap("k_frg_login_first_account_login");
            link("k_frg_login_account_pwd_tip", "服务协议");
            ExampleHost.screen(screen, "login-service-agreement");
            tap("l_protocol_back");
            link("k_frg_login_account_pwd_tip", "隐私声明");
            ExampleHost.screen(screen, "login-privacy-statement");
            tap("l_protocol_back");
            tap("k_frg_login_account_pwd_forget_password");
            tap("l_frg_find_back_password_layout");
            type("phoneET", mobile);
            tap("verifyTv");
            ExampleHost.await(() -> SdkServerStub.lastCode(mobile) != null);
            type("verifyET", SdkServerStub.lastCode(mobile));
            type("passwordET", "newpass1");
            type("againPasswordET", "newpass1");
            ExampleHost.screen(screen, "login-forgotten-password");
            tap("forgetPasswordBtn");
            ExampleHost.await(() -> "密码重置成功".equals(ShadowToast.getTextOfLatestToast()));
            tap("l_frg_find_back_account_layout");
            ExampleHost.await(() -> ((ListView) find("l_frg_forget_account_listView")).getAdapter() != null);
            ExampleHost.screen(screen, "login-forgotten-account");
            tap("l_forget_account_back");
            screen.getFragmentManager().popBackStackImmediate();
            type("k_frg_login_account_pwd_account_input", mobile);
            type("k_frg_login_account_pwd_password_input", "newpass1");
            tap("k_frg_login_account_pwd_login");
            awaitLogin();
        });
        System.out.println("[host] callbacks: " + GameActivity.CALLBACKS);
    }

    /** The game's login call; with a saved account the auto-login dialog comes first. */
    private void openLogin(String shot) {
        game.login();
        screen = ExampleHost.startNext(game);
        // the auto-login dialog shows 200 ms after the screen
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        if (shot != null) {
            ExampleHost.screen(screen, shot);
        }
    }

    /** From the auto-login dialog: switch account, then "other account" shows the first page. */
    private void toFirstPage() throws Exception {
        openLogin(null);
        ExampleHost.await(() -> dialogShowing("k_dialog_auto_login_switch_account"));
        tapDialog("k_dialog_auto_login_switch_account");
        screen = ExampleHost.startNext(screen);
        tap("k_frg_login_account_switch_login_other_account");
        ExampleHost.screen(screen, "login-first-page-from-switch");
    }

    private void awaitLogin() throws Exception {
        logins++;
        ExampleHost.await(() -> loginCount() >= logins);
        ExampleHost.screen(game, "game-after-login");
        JoyGame.logout(game);
        ShadowLooper.idleMainLooper();
    }

    private static int loginCount() {
        int n = 0;
        for (String c : GameActivity.CALLBACKS) {
            if (c.startsWith("LoginListener.loginSuccess")) {
                n++;
            }
        }
        return n;
    }

    private View find(String id) {
        return screen.findViewById(ResourceUtils.getIdResId(screen, id));
    }

    private void tap(String id) {
        find(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private void type(String id, String text) {
        ((EditText) find(id)).setText(text);
    }

    private void link(String id, String phrase) {
        TextView tip = (TextView) find(id);
        Spanned text = (Spanned) tip.getText();
        int at = text.toString().indexOf(phrase);
        for (ClickableSpan span : text.getSpans(at, at + phrase.length(), ClickableSpan.class)) {
            span.onClick(tip);
        }
        ShadowLooper.idleMainLooper();
    }

    private static boolean dialogShowing(String id) {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && d.findViewById(ResourceUtils.getIdResId(d.getContext(), id)) != null;
    }

    private static void tapDialog(String id) {
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(ResourceUtils.getIdResId(d.getContext(), id)).performClick();
        ShadowLooper.idleMainLooper();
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
}

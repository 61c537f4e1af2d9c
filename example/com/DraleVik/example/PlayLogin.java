package com.DraleVik.example;

import static com.DraleVik.example.ExampleHost.dialogShowing;
import static com.DraleVik.example.ExampleHost.find;
import static com.DraleVik.example.ExampleHost.step;
import static com.DraleVik.example.ExampleHost.tap;
import static com.DraleVik.example.ExampleHost.tapDialog;
import static com.DraleVik.example.ExampleHost.type;

import android.app.Activity;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.ListView;
import android.widget.TextView;

import com.DraleVik.common.JoyGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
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
            tap(screen, "k_frg_login_first_fast_game");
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
            tap(screen, "k_frg_login_account_switch_login_other_account");
            tap(screen, "k_frg_login_first_account_login");
            tap(screen, "k_frg_login_account_pwd_login");
            ExampleHost.toast("empty account");
            type(screen, "k_frg_login_account_pwd_account_input", "nobody1");
            type(screen, "k_frg_login_account_pwd_password_input", "wrong99");
            tap(screen, "k_frg_login_account_pwd_login");
            ExampleHost.awaitToast("账号或密码错误", "wrong password");
            ExampleHost.screen(screen, "login-account-password");
            tap(screen, "k_frg_login_account_pwd_register");
            ExampleHost.screen(screen, "login-register");
            tap(screen, "k_account_register_now");
            awaitLogin();
        });
        step("auto-login of the saved account", () -> {
            openLogin(null);
            ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
            awaitLogin();
        });
        step("phone code login", () -> {
            toFirstPage();
            ExampleHost.phoneCodeLogin(screen, mobile, true);
            awaitLogin();
        });
        step("agreement pages, forgotten password and account", () -> {
            toFirstPage();
            tap(screen, "k_frg_login_first_account_login");
            link("k_frg_login_account_pwd_tip", "服务协议");
            ExampleHost.screen(screen, "login-service-agreement");
            tap(screen, "l_protocol_back");
            link("k_frg_login_account_pwd_tip", "隐私声明");
            ExampleHost.screen(screen, "login-privacy-statement");
            tap(screen, "l_protocol_back");
            tap(screen, "k_frg_login_account_pwd_forget_password");
            tap(screen, "l_frg_find_back_password_layout");
            type(screen, "phoneET", mobile);
            ExampleHost.enterCode(screen, mobile);
            type(screen, "passwordET", "newpass1");
            type(screen, "againPasswordET", "newpass1");
            ExampleHost.screen(screen, "login-forgotten-password");
            tap(screen, "forgetPasswordBtn");
            ExampleHost.await(() -> "密码重置成功".equals(ShadowToast.getTextOfLatestToast()));
            tap(screen, "l_frg_find_back_account_layout");
            ExampleHost.await(() -> ((ListView) find(screen, "l_frg_forget_account_listView")).getAdapter() != null);
            ExampleHost.screen(screen, "login-forgotten-account");
            tap(screen, "l_forget_account_back");
            screen.getFragmentManager().popBackStackImmediate();
            type(screen, "k_frg_login_account_pwd_account_input", mobile);
            type(screen, "k_frg_login_account_pwd_password_input", "newpass1");
            tap(screen, "k_frg_login_account_pwd_login");
            awaitLogin();
        });
        System.out.println("[host] callbacks: " + GameActivity.CALLBACKS);
    }

    /** The game's login call; with a saved account the auto-login dialog comes first. */
    private void openLogin(String shot) {
        screen = ExampleHost.openLogin(game);
        if (shot != null) {
            ExampleHost.screen(screen, shot);
        }
    }

    /** From the auto-login dialog: switch account, then "other account" shows the first page. */
    private void toFirstPage() throws Exception {
        openLogin(null);
        ExampleHost.await(() -> dialogShowing("k_dialog_auto_login_switch_account"));
        screen = ExampleHost.switchAccount(screen);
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

    private void link(String id, String phrase) {
        TextView tip = (TextView) find(screen, id);
        Spanned text = (Spanned) tip.getText();
        int at = text.toString().indexOf(phrase);
        for (ClickableSpan span : text.getSpans(at, at + phrase.length(), ClickableSpan.class)) {
            span.onClick(tip);
        }
        ShadowLooper.idleMainLooper();
    }
}

package com.DraleVik.example;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.DraleVik.common.IRealNameCallbackAdapter;
import com.DraleVik.common.JoyGame;
import com.DraleVik.module.point.FloatWidget;
import com.DraleVik.stub.SdkServerStub;
import com.DraleVik.util2.ResourceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * Starts the example game, logs in on the login screens against the SDK server stand-in and walks
 * the account centre from the float ball: account info, change password by phone code and by the
 * old one, unbind and bind the phone, bind an account, real name, customer service, then the
 * float ball's drag and hide: mvn -B test -Dtest='Play*' -Dsurefire.failIfNoSpecifiedTests=false
 * Callbacks are printed with "[game]", messages with "[host]", screens are saved to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayAccount {

    private final String mobile = "13600000003";
    private ActivityController<GameActivity> controller;
    private GameActivity game;
    private Activity screen;

    @Test
    public void play() throws Exception {
        ExampleHost.start();
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        game = controller.get();
        ExampleHost.await(() -> GameActivity.CALLBACKS.contains("InitListener.initSuccess success"));
        step("phone code login, the float ball shows", () -> {
            game.login();
            screen = ExampleHost.startNext(game);
            tap("k_frg_login_first_phone_login");
            type("k_frg_phone_login_phone_num", mobile);
            tap("k_frg_phone_login_fetch_code");
            ExampleHost.await(() -> find("k_frg_login_phone_code_input") != null);
            type("k_frg_login_phone_code_input", SdkServerStub.lastCode(mobile));
            tap("k_frg_login_phone_code_login");
            ExampleHost.await(() -> GameActivity.CALLBACKS.toString().contains("LoginListener.loginSuccess"));
            screen.finish();
            controller.pause().resume(); // back in the game
            System.out.println("[host] float ball shown: " + (ball() != null && ball().isShown()));
        });
        step("account centre and account info", () -> {
            openCentre();
            ExampleHost.screen(screen, "account-centre");
            tap("l_user_center_account");
            ExampleHost.screen(screen, "account-info");
            tap("l_user_info_account_id");
            toast("copy id");
        });
        step("change password by phone code", () -> {
            tap("l_user_info_change_pwd");
            ExampleHost.screen(screen, "account-change-password");
            tap("l_frg_base_change_pwd_phone");
            tap("verifyTv");
            ExampleHost.await(() -> SdkServerStub.lastCode(mobile) != null);
            type("verifyET", "000");
            type("passwordET", "newpass1");
            type("againpasswordET", "newpass1");
            tap("changesUserPasswordBtn");
            awaitToast("验证码错误");
            type("verifyET", SdkServerStub.lastCode(mobile));
            ExampleHost.screen(screen, "account-change-password-by-phone");
            tap("changesUserPasswordBtn");
            awaitToast("密码重置成功");
        });
        step("change password by the old one", () -> {
            tap("l_frg_base_change_pwd_password");
            tap("pwdchangesPwdBtn");
            toast("empty old password");
            type("oldPasswordET", "newpass1");
            type("newPasswordET", "newpass2");
            type("againPasswordET", "newpass2");
            ExampleHost.screen(screen, "account-change-password-by-old");
            tap("pwdchangesPwdBtn");
            awaitToast("修改密码成功");
            tap("l_change_pwd_back");
        });
        step("unbind the phone, then bind it again", () -> {
            tap("l_user_info_unbind_phone");
            tap("verifyTv");
            ExampleHost.await(() -> SdkServerStub.lastCode(mobile) != null);
            type("verifyET", SdkServerStub.lastCode(mobile));
            ExampleHost.screen(screen, "account-unbind-phone");
            tap("unbindingPhoneBtn");
            awaitToast("解绑成功");
            ExampleHost.dialog("account-unbind-phone-done");
            tapDialog("core_dialog_negative");
            tap("l_user_info_bind_phone");
            type("phoneET", mobile);
            tap("verifyTv");
            ExampleHost.await(() -> SdkServerStub.lastCode(mobile) != null);
            type("verifyET", SdkServerStub.lastCode(mobile));
            ExampleHost.screen(screen, "account-bind-phone");
            tap("bindPhoneBtn");
            awaitToast("绑定手机成功");
        });
        step("real name from account info", () -> {
            tap("l_user_info_real_name_verify");
            tap("l_real_name_ensure");
            toast("empty name");
            type("l_real_name_input_name", "张三");
            type("l_real_name_input_id", "110101199001011234");
            ExampleHost.screen(screen, "account-real-name");
            tap("l_real_name_ensure");
            awaitToast("实名认证成功");
            JoyGame.fetchRealNameStatus(game, new IRealNameCallbackAdapter() {
                @Override
                public void realName(String userCode, int state) {
                    System.out.println("[game] IRealNameCallbackAdapter.realName " + userCode + " " + state);
                }
            });
            game.realName();
        });
        step("customer service", () -> {
            tap("l_account_center_base_back");
            tap("l_user_center_custom_service");
            ExampleHost.screen(screen, "account-customer-service");
            tap("l_service_close");
        });
        step("the float ball: drag to the side, drop on the hide zone", () -> {
            controller.pause().resume();
            int middle = game.getResources().getDisplayMetrics().widthPixels / 2;
            touch(MotionEvent.ACTION_DOWN, 10, 10);
            touch(MotionEvent.ACTION_MOVE, middle, 300);
            touch(MotionEvent.ACTION_MOVE, middle, 20);
            touch(MotionEvent.ACTION_UP, middle, 20);
            ExampleHost.dialog("float-ball-hide");
            tapDialog("core_dialog_positive");
            ExampleHost.await(() -> ball().getVisibility() == View.GONE);
            System.out.println("[host] float ball hidden: " + (ball().getVisibility() == View.GONE));
        });
        System.out.println("[host] callbacks: " + GameActivity.CALLBACKS);
    }

    private FloatWidget ball() {
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(game.getWindowManager())).getViews()) {
            if (v instanceof FloatWidget) {
                return (FloatWidget) v;
            }
        }
        return null;
    }

    private void touch(int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        ball().getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    /** A tap on the float ball opens the account centre. */
    private void openCentre() {
        touch(MotionEvent.ACTION_DOWN, 10, 10);
        touch(MotionEvent.ACTION_UP, 10, 10);
        screen = ExampleHost.startNext(game);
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

    private void tapDialog(String id) {
        ShadowDialog.getLatestDialog().findViewById(ResourceUtils.getIdResId(game, id)).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void toast(String what) {
        System.out.println("[host] " + what + ": " + ShadowToast.getTextOfLatestToast());
    }

    private static void awaitToast(String text) throws Exception {
        ExampleHost.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        toast("server says");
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

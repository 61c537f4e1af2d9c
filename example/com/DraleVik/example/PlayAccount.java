package com.DraleVik.example;

import static com.DraleVik.example.ExampleHost.awaitToast;
import static com.DraleVik.example.ExampleHost.step;
import static com.DraleVik.example.ExampleHost.tap;
import static com.DraleVik.example.ExampleHost.tapDialog;
import static com.DraleVik.example.ExampleHost.toast;
import static com.DraleVik.example.ExampleHost.type;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.DraleVik.common.IRealNameCallbackAdapter;
import com.DraleVik.common.JoyGame;
import com.DraleVik.module.point.FloatWidget;
import com.DraleVik.stub.SdkServerStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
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
            screen = ExampleHost.openLogin(game);
            ExampleHost.phoneCodeLogin(screen, mobile, false);
            ExampleHost.await(() -> GameActivity.CALLBACKS.toString().contains("LoginListener.loginSuccess"));
            screen.finish();
            controller.pause().resume(); // back in the game
            System.out.println("[host] float ball shown: " + (ball() != null && ball().isShown()));
        });
        step("account centre and account info", () -> {
            openCentre();
            ExampleHost.screen(screen, "account-centre");
            tap(screen, "l_user_center_account");
            ExampleHost.screen(screen, "account-info");
            tap(screen, "l_user_info_account_id");
            toast("copy id");
        });
        step("change password by phone code", () -> {
            tap(screen, "l_user_info_change_pwd");
            ExampleHost.screen(screen, "account-change-password");
            tap(screen, "l_frg_base_change_pwd_phone");
            tap(screen, "verifyTv");
            ExampleHost.await(() -> SdkServerStub.lastCode(mobile) != null);
            type(screen, "verifyET", "000");
            type(screen, "passwordET", "newpass1");
            type(screen, "againpasswordET", "newpass1");
            tap(screen, "changesUserPasswordBtn");
            awaitToast("验证码错误", "server says");
            type(screen, "verifyET", SdkServerStub.lastCode(mobile));
            ExampleHost.screen(screen, "account-change-password-by-phone");
            tap(screen, "changesUserPasswordBtn");
            awaitToast("密码重置成功", "server says");
        });
        step("change password by the old one", () -> {
            tap(screen, "l_frg_base_change_pwd_password");
            tap(screen, "pwdchangesPwdBtn");
            toast("empty old password");
            type(screen, "oldPasswordET", "newpass1");
            type(screen, "newPasswordET", "newpass2");
            type(screen, "againPasswordET", "newpass2");
            ExampleHost.screen(screen, "account-change-password-by-old");
            tap(screen, "pwdchangesPwdBtn");
            awaitToast("修改密码成功", "server says");
            tap(screen, "l_change_pwd_back");
        });
        step("unbind the phone, then bind it again", () -> {
            tap(screen, "l_user_info_unbind_phone");
            ExampleHost.enterCode(screen, mobile);
            ExampleHost.screen(screen, "account-unbind-phone");
            tap(screen, "unbindingPhoneBtn");
            awaitToast("解绑成功", "server says");
            ExampleHost.dialog("account-unbind-phone-done");
            tapDialog("core_dialog_negative");
            tap(screen, "l_user_info_bind_phone");
            type(screen, "phoneET", mobile);
            ExampleHost.enterCode(screen, mobile);
            ExampleHost.screen(screen, "account-bind-phone");
            tap(screen, "bindPhoneBtn");
            awaitToast("绑定手机成功", "server says");
        });
        step("real name from account info", () -> {
            tap(screen, "l_user_info_real_name_verify");
            tap(screen, "l_real_name_ensure");
            toast("empty name");
            type(screen, "l_real_name_input_name", "张三");
            type(screen, "l_real_name_input_id", "110101199001011234");
            ExampleHost.screen(screen, "account-real-name");
            tap(screen, "l_real_name_ensure");
            awaitToast("实名认证成功", "server says");
            JoyGame.fetchRealNameStatus(game, new IRealNameCallbackAdapter() {
                @Override
                public void realName(String userCode, int state) {
                    System.out.println("[game] IRealNameCallbackAdapter.realName " + userCode + " " + state);
                }
            });
            game.realName();
        });
        step("customer service", () -> {
            tap(screen, "l_account_center_base_back");
            tap(screen, "l_user_center_custom_service");
            ExampleHost.screen(screen, "account-customer-service");
            tap(screen, "l_service_close");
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
}

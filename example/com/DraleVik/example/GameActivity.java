/*
 * Plays the game's side of the SDK in a plain Activity: a scrolling column of buttons, each
 * calling one JoyGame entry point. At creation it calls JoyGame.onCreate and init and sets the
 * logout and payment listeners. Every callback becomes one line through print(), which adds it to
 * the shared CALLBACKS list and prints it; the Play runs poll that list to learn when an
 * asynchronous SDK call has answered. Each lifecycle, result and permission method calls super,
 * then passes the event to the JoyGame method of the same name.
 */
package com.DraleVik.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.DraleVik.common.ExitListener;
import com.DraleVik.common.ExtraDataInfo;
import com.DraleVik.common.IOnAdListener;
import com.DraleVik.common.IRealNameCallback;
import com.DraleVik.common.IShareCallback;
import com.DraleVik.common.InitListener;
import com.DraleVik.common.JoyGame;
import com.DraleVik.common.LoginListener;
import com.DraleVik.common.LoginMessageInfo;
import com.DraleVik.common.PaymentInfo;
import com.DraleVik.common.UserApiListenerInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The host game: calls the SDK as a game does and prints every callback it gets.
 */
public class GameActivity extends Activity {

    /** The game id and key the SDK's server knows this game by (the stand-in's). */
    public static final String GAME_ID = "1001";
    public static final String GAME_KEY = "stub-game-key-1001";

    /** Every callback received, in order. */
    public static final List<String> CALLBACKS = new ArrayList<>();

    /**
     * Header text that the init, login and logout callbacks overwrite; it starts as the game's
     * title.
     */
    private TextView status;

    /**
     * Static and package-private so that PlayAds' listener records ad callbacks in the same list.
     * Nothing here clears the list, so lines pile up for the whole JVM.
     */
    static void print(String line) {
        CALLBACKS.add(line);
        System.out.println("[game] " + line);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is built in code, so no layout resource is needed; the ScrollView keeps all
        // nine buttons reachable.
        LinearLayout column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);
        status = new TextView(this);
        status.setText("示例游戏");
        column.addView(status);
        button(column, "登录", v -> login());
        button(column, "角色数据", v -> extraData());
        button(column, "支付", v -> pay());
        button(column, "实名", v -> realName());
        button(column, "分享", v -> share());
        button(column, "更多游戏", v -> JoyGame.showMoreGame(this));
        button(column, "广告", v -> ad());
        button(column, "注销", v -> JoyGame.logout(this));
        button(column, "退出", v -> exit());
        ScrollView scroll = new ScrollView(this);
        scroll.addView(column);
        setContentView(scroll);

        // The SDK gets onCreate before init, and both come after setContentView.
        JoyGame.onCreate(this);
        JoyGame.init(this, GAME_ID, GAME_KEY, new InitListener() {
            @Override
            public void fail(String msg) {
                print("InitListener.fail " + msg);
            }

            @Override
            public void initSuccess(String msg) {
                // PlayGame waits for the exact line "InitListener.initSuccess success", so this
                // print format is part of what it matches.
                print("InitListener.initSuccess " + msg);
                status.setText("初始化成功");
            }
        });
        JoyGame.setUserListener(new UserApiListenerInfo() {
            @Override
            public void onLogout(Object info) {
                // The logout info is cast to LoginMessageInfo to read the user code.
                print("UserApiListenerInfo.onLogout " + ((LoginMessageInfo) info).getUserCode());
                status.setText("已注销");
            }
        });
        // The payment callback has one method, so a lambda taking the order id is enough.
        JoyGame.setPaymentCallback(orderId -> print("IPaymentCallback.paySuccess " + orderId));
    }

    private void button(LinearLayout parent, String text, View.OnClickListener click) {
        Button b = new Button(this);
        b.setText(text);
        b.setOnClickListener(click);
        parent.addView(b);
    }

    /**
     * Package-private like the other actions, so PlayGame calls it directly instead of clicking
     * its button.
     */
    void login() {
        JoyGame.login(this, new LoginListener() {
            @Override
            public void loginSuccess(Object o) {
                LoginMessageInfo info = (LoginMessageInfo) o;
                // Prints the user code, name and login token separated by spaces; PlayGame checks
                // only the "LoginListener" prefix.
                print("LoginListener.loginSuccess " + info.getUserCode() + " " + info.getUserName() + " " + info.getLoginToken());
                status.setText("已登录：" + info.getUserName());
            }

            @Override
            public void fail(String msg) {
                print("LoginListener.fail " + msg);
            }
        });
    }

    void extraData() {
        ExtraDataInfo role = new ExtraDataInfo();
        // Reports a fixed role entering server 1 under scene "enterServer"; the other
        // ExtraDataInfo fields stay null.
        role.setScene_Id("enterServer");
        role.setServerId("1");
        role.setServerName("一服");
        role.setRoleId("10001");
        role.setRoleName("勇者");
        role.setLevel("1");
        JoyGame.setExtraData(this, role);
    }

    void pay() {
        PaymentInfo info = new PaymentInfo();
        // The bill number takes the current millisecond, so calls made in different milliseconds
        // get different numbers.
        info.setBillNo("game-order-" + System.currentTimeMillis());
        info.setProductId("gold60");
        info.setServerId("1");
        info.setServerName("一服");
        info.setRoleId("10001");
        info.setRoleName("勇者");
        info.setLevel("1");
        // The outcome comes through the payment callback set in onCreate, not through this call.
        JoyGame.payment(this, info);
    }

    void realName() {
        JoyGame.isReal(this, new IRealNameCallback() {
            @Override
            public void realName(String userCode, int state) {
                // state is printed as its int value.
                print("IRealNameCallback.realName " + userCode + " " + state);
            }

            @Override
            public void notRealName(String msg) {
                print("IRealNameCallback.notRealName " + msg);
            }
        });
    }

    void share() {
        JoyGame.share(this, new IShareCallback() {
            @Override
            public void shared(Type type) {
                print("IShareCallback.shared " + type);
            }
        });
    }

    void ad() {
        // Only registers the ad listener. Showing an ad is a separate playAd call, so this one
        // runs first.
        JoyGame.initAd(this, new IOnAdListener() {
            @Override
            public void onAdShow(Ad_Type type) {
                print("IOnAdListener.onAdShow " + type);
            }

            @Override
            public void onAdClick(Ad_Type type) {
                print("IOnAdListener.onAdClick " + type);
            }

            @Override
            public void onAdClose(Ad_Type type) {
                print("IOnAdListener.onAdClose " + type);
            }

            @Override
            public void onAdError(Ad_Type type, String msg) {
                print("IOnAdListener.onAdError " + type + " " + msg);
            }

            @Override
            public void onStimulateSuccess(Ad_Type type) {
                print("IOnAdListener.onStimulateSuccess " + type);
            }
        });
    }

    void playAd(String position) {
        // Always asks for a rewarded (Ad_Type_Inspire) ad; results reach the listener that ad()
        // registered.
        JoyGame.playAd(this, position, IOnAdListener.Ad_Type.Ad_Type_Inspire);
    }

    void exit() {
        JoyGame.exit(this, new ExitListener() {
            @Override
            public void fail(String msg) {
                print("ExitListener.fail " + msg);
            }

            @Override
            public void ExitSuccess(String msg) {
                print("ExitListener.ExitSuccess " + msg);
                // The game closes only after the SDK confirms the exit; fail leaves it open.
                finish();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        JoyGame.onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        JoyGame.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JoyGame.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        JoyGame.onStop(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        JoyGame.onRestart(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        JoyGame.onDestroy(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Unlike the other forwards, this one and onWindowFocusChanged pass no Activity to
        // JoyGame.
        JoyGame.onNewIntent(intent);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        JoyGame.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the request code, result code and data unchanged, together with this Activity.
        JoyGame.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        JoyGame.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}

package com.DraleVik.example;

import static com.DraleVik.example.ExampleHost.find;
import static com.DraleVik.example.ExampleHost.step;
import static com.DraleVik.example.ExampleHost.tap;
import static com.DraleVik.example.ExampleHost.tapDialog;
import static com.DraleVik.example.ExampleHost.toast;
import static com.DraleVik.example.ExampleHost.type;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ListView;

import com.DraleVik.module.user.fragment.account.BaseAccountActivity;
import com.DraleVik.util2.ResourceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Starts the example game and walks its payment screens against the SDK server stand-in: payment
 * before login, the pay types of an order, web pay and its cancel question, the bank cards (add,
 * with the message for an empty field, and delete), a wallet-app payment that is checked and stays
 * unpaid, and the pay records of the account centre:
 * mvn -B test -Dtest='Play*' -Dsurefire.failIfNoSpecifiedTests=false
 * Callbacks are printed with "[game]", screens are saved to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayPayment {

    private GameActivity game;
    private Activity screen;
    private ActivityController<BaseAccountActivity> pay;

    @Test
    public void play() throws Exception {
        ExampleHost.start();
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
        ExampleHost.await(() -> GameActivity.CALLBACKS.contains("InitListener.initSuccess success"));

        step("payment before login", () -> {
            game.pay();
            ShadowLooper.idleMainLooper();
            toast("payment before login");
        });
        step("login", this::login);
        step("order and pay types", () -> {
            openPay();
            ExampleHost.screen(screen, "pay-types");
        });
        step("web pay", () -> {
            chooseType(0);
            ExampleHost.await(() -> find(screen, "webview") != null);
            System.out.println("[host] web pay page: " + shadowOf((WebView) find(screen, "webview")).getLastLoadedUrl());
            ExampleHost.screen(screen, "pay-web");
            tap(screen, "l_web_close");
            ExampleHost.screen(screen, "pay-cancel-question");
            tapDialog("core_dialog_positive");
            System.out.println("[host] pay screen closed: " + screen.isFinishing());
        });
        step("bank cards", () -> {
            openPay();
            chooseType(2);
            ExampleHost.await(() -> find(screen, "addCardRlLayout") != null);
            ExampleHost.screen(screen, "pay-bank-cards-empty");
            tap(screen, "addCardRlLayout");
            tap(screen, "AddBtn");
            toast("add card with an empty form");
            type(screen, "unioncardET", "6222020200001234");
            type(screen, "userNameET", "张三");
            type(screen, "idcardET", "110101199001011234");
            type(screen, "timeET", "12/30");
            type(screen, "phoneET", "13900001111");
            ExampleHost.screen(screen, "pay-add-card");
            tap(screen, "AddBtn");
            ExampleHost.await(() -> find(screen, "unionInfoLV") != null && ((ListView) find(screen, "unionInfoLV")).getChildCount() > 0);
            toast("add card");
            ExampleHost.screen(screen, "pay-bank-cards");
            ((ListView) find(screen, "unionInfoLV")).getChildAt(0).findViewById(ResourceUtils.getIdResId(screen, "deleteUnionInfo")).performClick();
            ExampleHost.awaitToast("删除成功", "delete card");
            ExampleHost.screen(screen, "pay-bank-cards-after-delete");
            tap(screen, "l_addunioncard_close");
        });
        step("wallet app payment, checked and unpaid", () -> {
            openPay();
            chooseType(1);
            ExampleHost.await(() -> find(screen, "webview") != null);
            WebView web = (WebView) find(screen, "webview");
            // the pay page sends the player to the wallet app; the player comes back without paying
            shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "weixin://wxpay/bizpayurl?pr=demo");
            pay.pause().stop();
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            pay.restart().resume();
            System.out.println("[host] pay screen closed on return: " + screen.isFinishing());
            // the order is checked after 60 s, 180 s and 480 s
            for (int i = 0; i < 600; i++) {
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
                Thread.sleep(5);
            }
            System.out.println("[host] callbacks after the checks: " + GameActivity.CALLBACKS);
        });
        step("pay records", () -> {
            screen = Robolectric.buildActivity(BaseAccountActivity.class,
                    new Intent(game, BaseAccountActivity.class).putExtra("showingType", 0)).setup().get();
            tap(screen, "l_user_center_account");
            tap(screen, "l_user_info_recharge_record");
            ExampleHost.await(() -> ((ListView) find(screen, "payRecordListView")).getCount() > 2);
            ExampleHost.screen(screen, "pay-records");
            ListView records = (ListView) find(screen, "payRecordListView");
            records.setSelection(records.getCount() - 1);
            ShadowLooper.idleMainLooper();
            ((AbsListView.OnScrollListener) records).onScrollStateChanged(records, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            ExampleHost.awaitToast("没有更多数据了", "load more");
        });
        System.out.println("[host] callbacks: " + GameActivity.CALLBACKS);
    }

    /** A phone-code login on the game's login screen. */
    private void login() throws Exception {
        screen = ExampleHost.openLogin(game);
        if (ExampleHost.dialogShowing("k_dialog_auto_login_switch_account")) {
            screen = ExampleHost.switchAccount(screen);
        }
        ExampleHost.phoneCodeLogin(screen, "13700000077", false);
        ExampleHost.await(() -> GameActivity.CALLBACKS.toString().contains("LoginListener.loginSuccess"));
    }

    /** The game's payment call, and the pay screen it opens. */
    private void openPay() throws Exception {
        game.pay();
        ExampleHost.await(() -> shadowOf(game).peekNextStartedActivity() != null);
        pay = Robolectric.buildActivity(BaseAccountActivity.class, shadowOf(game).getNextStartedActivity()).setup();
        screen = pay.get();
        ShadowLooper.idleMainLooper();
    }

    private void chooseType(int position) {
        ListView types = (ListView) find(screen, "typeLV");
        types.performItemClick(types.getChildAt(position), position, position);
        ShadowLooper.idleMainLooper();
    }
}

package com.DraleVik.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;

import com.DraleVik.module.user.fragment.account.BaseAccountActivity;
import com.DraleVik.stub.SdkServerStub;
import com.DraleVik.util2.ResourceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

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
            System.out.println("[host] payment before login: " + ShadowToast.getTextOfLatestToast());
        });
        step("login", this::login);
        step("order and pay types", () -> {
            openPay();
            ExampleHost.screen(screen, "pay-types");
        });
        step("web pay", () -> {
            chooseType(0);
            ExampleHost.await(() -> find("webview") != null);
            System.out.println("[host] web pay page: " + shadowOf((WebView) find("webview")).getLastLoadedUrl());
            ExampleHost.screen(screen, "pay-web");
            tap("l_web_close");
            ExampleHost.screen(screen, "pay-cancel-question");
            tapDialog("core_dialog_positive");
            System.out.println("[host] pay screen closed: " + screen.isFinishing());
        });
        step("bank cards", () -> {
            openPay();
            chooseType(2);
            ExampleHost.await(() -> find("addCardRlLayout") != null);
            ExampleHost.screen(screen, "pay-bank-cards-empty");
            tap("addCardRlLayout");
            tap("AddBtn");
            System.out.println("[host] add card with an empty form: " + ShadowToast.getTextOfLatestToast());
            type("unioncardET", "6222020200001234");
            type("userNameET", "张三");
            type("idcardET", "110101199001011234");
            type("timeET", "12/30");
            type("phoneET", "13900001111");
            ExampleHost.screen(screen, "pay-add-card");
            tap("AddBtn");
            ExampleHost.await(() -> find("unionInfoLV") != null && ((ListView) find("unionInfoLV")).getChildCount() > 0);
            System.out.println("[host] add card: " + ShadowToast.getTextOfLatestToast());
            ExampleHost.screen(screen, "pay-bank-cards");
            ((ListView) find("unionInfoLV")).getChildAt(0).findViewById(ResourceUtils.getIdResId(screen, "deleteUnionInfo")).performClick();
            ExampleHost.await(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
            System.out.println("[host] delete card: " + ShadowToast.getTextOfLatestToast());
            ExampleHost.screen(screen, "pay-bank-cards-after-delete");
            tap("l_addunioncard_close");
        });
        step("wallet app payment, checked and unpaid", () -> {
            openPay();
            chooseType(1);
            ExampleHost.await(() -> find("webview") != null);
            WebView web = (WebView) find("webview");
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
            tap("l_user_center_account");
            tap("l_user_info_recharge_record");
            ExampleHost.await(() -> ((ListView) find("payRecordListView")).getCount() > 2);
            ExampleHost.screen(screen, "pay-records");
            ListView records = (ListView) find("payRecordListView");
            records.setSelection(records.getCount() - 1);
            ShadowLooper.idleMainLooper();
            ((AbsListView.OnScrollListener) records).onScrollStateChanged(records, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            ExampleHost.await(() -> ShadowToast.getTextOfLatestToast() != null);
            System.out.println("[host] load more: " + ShadowToast.getTextOfLatestToast());
        });
        System.out.println("[host] callbacks: " + GameActivity.CALLBACKS);
    }

    /** A phone-code login on the game's login screen. */
    private void login() throws Exception {
        String mobile = "13700000077";
        game.login();
        screen = ExampleHost.startNext(game);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        if (dialogShowing("k_dialog_auto_login_switch_account")) {
            tapDialog("k_dialog_auto_login_switch_account");
            screen = ExampleHost.startNext(screen);
            tap("k_frg_login_account_switch_login_other_account");
        }
        tap("k_frg_login_first_phone_login");
        type("k_frg_phone_login_phone_num", mobile);
        tap("k_frg_phone_login_fetch_code");
        ExampleHost.await(() -> find("k_frg_login_phone_code_input") != null);
        type("k_frg_login_phone_code_input", SdkServerStub.lastCode(mobile));
        tap("k_frg_login_phone_code_login");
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
        ListView types = (ListView) find("typeLV");
        types.performItemClick(types.getChildAt(position), position, position);
        ShadowLooper.idleMainLooper();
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

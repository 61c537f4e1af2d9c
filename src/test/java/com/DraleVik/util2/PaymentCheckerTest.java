/*
 * Follows an order sent from the web pay page to a wallet app until PaymentChecker settles it. The
 * setup opens the pay page and lets the page hand the wallet URL out. It stops the screen so the
 * order is stored, then resumes it so checking starts. The tests advance the main looper's clock
 * with pass() and either leave the order unpaid or mark it paid in SdkServerStub. They watch the
 * stored order, the callback list and the analytics events.
 */
package com.DraleVik.util2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.DraleVik.common.JoyApplication;
import com.DraleVik.common.JoyGame;
import com.DraleVik.config.SdkConfig;
import com.DraleVik.d.database.OrderDbManager;
import com.DraleVik.d.database.OrderInfo;
import com.DraleVik.module.pay.PayScreens;
import com.DraleVik.module.user.AccountScreens;
import com.DraleVik.stub.SdkServerStub;
import com.bytedance.applog.GameReportHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * An order handed to a wallet app from the web pay page is kept in the order database; when the
 * player comes back, PaymentChecker asks the server about it (at +60 s, +180 s, +480 s). The
 * game's IPaymentCallback hears of it only once the server has the order paid.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentCheckerTest {

    /**
     * Receives each bill number the payment callback reports, through paid::add.
     */
    private final List<String> paid = new ArrayList<>();
    private PayScreens p;

    @Before
    public void payInTheWalletApp() throws Exception {
        // the order database of an earlier test's application is gone with it
        Field instance = OrderDbManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Clearing the singleton makes getInstance build a manager for this test's application.
        instance.set(null, null);

        p = new PayScreens().pay();
        JoyGame.setPaymentCallback(paid::add);
        p.chooseType(1);
        AccountScreens.await(() -> "WebPayFragment".equals(p.s.fragment()));
        // the pay page sends the player to the wallet app
        WebView web = (WebView) p.s.view("webview");
        // Returning true means the page's WebViewClient takes over the wallet URL instead of
        // loading it.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "weixin://wxpay/bizpayurl?pr=" + p.order.getOrderId()));
        p.screen.pause().stop();
        // Two seconds on the main looper let the order be written before it is checked.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue("order not kept", stored());
        // back from the wallet app: the pay screen closes and the order is checked
        p.screen.restart().resume();
        // The restart is what closes the pay screen and starts the checks.
        assertTrue(p.s.screen.isFinishing());
    }

    /**
     * Scans every stored order for this test's order id.
     */
    private boolean stored() {
        for (OrderInfo o : OrderDbManager.getInstance(JoyApplication.getAppContext()).queryAllOrderInfo()) {
            if (o.getOrderId().equals(p.order.getOrderId())) {
                return true;
            }
        }
        return false;
    }

    /** Lets the given seconds pass on the main thread, with the server's answers coming in. */
    private static void pass(int seconds) throws Exception {
        // Advances one second at a time with a short sleep, so replies from network threads can
        // post to the main looper before later scheduled checks run.
        for (int i = 0; i < seconds; i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            Thread.sleep(3);
        }
    }

    @Test
    public void anUnpaidOrderIsNeverReported() throws Exception {
        // 61 s passes the first check at +60 s.
        pass(61);
        // Extra idling lets the first check's server reply arrive and be handled.
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue("order dropped after the first check", stored());

        // still unpaid at the third check: the order is given up
        pass(480);
        AccountScreens.await(() -> !stored());
        assertEquals(0, paid.size());
    }

    @Test
    public void aPaidOrderReachesPaySuccessAndIsReported() throws Exception {
        // Enabling analytics makes the paid order reach GameReportHelper as a purchase event.
        SdkConfig.analyticsEnabled = true;
        // The order is paid on the server before the first check, so that check reports it.
        SdkServerStub.markPaid(p.order.getOrderId());
        pass(61);
        AccountScreens.await(() -> paid.size() == 1);

        // The callback receives the bill number, not the order id.
        assertEquals(p.billNo, paid.get(0));
        AccountScreens.await(() -> !stored());
        assertFalse(stored());
        // the purchase reaches the analytics SDK with the order's amount (6.00)
        assertTrue(GameReportHelper.getEvents().contains("purchase:null:null:null:1:null:null:true:6"));
    }
}

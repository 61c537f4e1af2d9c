/*
 * Builds a logged-in game on a newly registered account and drives payments through
 * JoyGame.payment. startOrder calls payment and waits for a start request. orderOnly then takes
 * that request's intent and parses its pay_info extra into order, replacing any earlier order. pay
 * builds BaseAccountActivity from that intent and makes it the current screen of s, while row and
 * text read list rows and their text views by resource name.
 */
package com.DraleVik.module.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.DraleVik.common.JoyGame;
import com.DraleVik.common.PaymentInfo;
import com.DraleVik.module.user.AccountScreens;
import com.DraleVik.module.user.fragment.account.BaseAccountActivity;
import com.DraleVik.remote.bean.PayOrderDao;
import com.DraleVik.util2.ResourceUtils;
import com.google.gson.Gson;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * A logged-in game on Robolectric against the server stand-in that pays through JoyGame.payment,
 * with the pay screens driven by view name.
 */
public final class PayScreens {

    public final AccountScreens s;
    public String billNo;
    public PayOrderDao order;
    /** The pay screen's lifecycle, as the system drives it. */
    public ActivityController<BaseAccountActivity> screen;

    public PayScreens() throws Exception {
        s = new AccountScreens();
        // nanoTime modulo 100000000 gives up to eight digits, so each construction registers under
        // a new name.
        s.loginWithNewAccount("pay" + System.nanoTime() % 100000000, "abc123");
    }

    /** The game's payment call; returns the pay screen (BaseAccountActivity) it opened. */
    public PayScreens pay() throws Exception {
        // setup drives create, start and resume with the intent that carries pay_info, as the
        // system would.
        screen = Robolectric.buildActivity(BaseAccountActivity.class, orderOnly()).setup();
        s.screen = screen.get();
        ShadowLooper.idleMainLooper();
        assertEquals("PayFragment", s.fragment());
        return this;
    }

    /** JoyGame.payment; returns the pay screen's intent, which the caller may leave unopened. */
    Intent orderOnly() throws Exception {
        startOrder();
        // The request may be recorded on the application or on the game activity, depending on
        // which context started it. getNextStartedActivity also removes it, so the next call sees
        // only newer requests.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (started == null) {
            started = shadowOf(s.game).getNextStartedActivity();
        }
        order = new Gson().fromJson(started.getStringExtra("pay_info"), PayOrderDao.class);
        return started;
    }

    String lastOrderId() {
        return order.getOrderId();
    }

    /** JoyGame.payment for the stand-in's product "1", waiting until the pay screen is asked for. */
    void startOrder() throws Exception {
        PaymentInfo info = new PaymentInfo();
        billNo = "bill-" + System.nanoTime();
        info.setBillNo(billNo);
        info.setProductId("1");
        info.setServerId("1");
        info.setServerName("一服");
        info.setRoleId("10001");
        info.setRoleName("勇者");
        info.setLevel("3");
        JoyGame.payment(s.game, info);
        // peek leaves the request in place so that orderOnly can take it.
        AccountScreens.await(() -> shadowOf(s.game).peekNextStartedActivity() != null
                || shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
    }

    /** Taps the pay-type row at position. */
    public void chooseType(int position) {
        ListView types = (ListView) s.view("typeLV");
        // position is passed both as the row position and as the row id.
        types.performItemClick(row("typeLV", position), position, position);
        ShadowLooper.idleMainLooper();
    }

    /** The n-th row of a list on the current screen. */
    public View row(String list, int n) {
        ListView lv = (ListView) s.view(list);
        ShadowLooper.idleMainLooper();
        // Maps data position n to a child index by adding the header rows and subtracting the
        // first visible position. With one header and the list at its top, n 2 is child 3. A row
        // scrolled out of view gives null and fails the assert.
        View row = lv.getChildAt(n + lv.getHeaderViewsCount() - lv.getFirstVisiblePosition());
        assertTrue("row " + n + " of " + list + " is not shown", row != null);
        return row;
    }

    public static String text(View row, String name) {
        return ((TextView) row.findViewById(ResourceUtils.getIdResId(row.getContext(), name))).getText().toString();
    }
}

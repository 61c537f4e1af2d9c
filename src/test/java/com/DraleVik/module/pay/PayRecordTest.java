package com.DraleVik.module.pay;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;

import com.DraleVik.module.user.AccountScreens;
import com.DraleVik.module.user.fragment.account.BaseAccountActivity;
import com.DraleVik.wight.PullToRefresh.RefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The pay records of the account centre: the first page, load more at the bottom, and pull to
 * refresh after new orders.
 */
@RunWith(RobolectricTestRunner.class)
public class PayRecordTest {

    private PayScreens p;

    private RefreshListView list() {
        return (RefreshListView) p.s.view("payRecordListView");
    }

    private int records() {
        return ((HeaderViewListAdapter) list().getAdapter()).getWrappedAdapter().getCount();
    }

    private void drag(int action, float y) {
        long t = SystemClock.uptimeMillis();
        list().dispatchTouchEvent(MotionEvent.obtain(t, t, action, 100, y, 0));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void recordsLoadMoreAndRefresh() throws Exception {
        p = new PayScreens();
        for (int i = 0; i < 12; i++) {
            p.orderOnly();
        }
        p.s.screen = Robolectric.buildActivity(BaseAccountActivity.class,
                new Intent(p.s.game, BaseAccountActivity.class).putExtra("showingType", 0)).setup().get();
        p.s.click("l_user_center_account");
        p.s.click("l_user_info_recharge_record");
        AccountScreens.await(() -> records() == 10);
        assertEquals("6.00", PayScreens.text(p.row("payRecordListView", 0), "amount"));

        // scrolled to the end of the list: the next page
        list().setSelection(records() + 1);
        ShadowLooper.idleMainLooper();
        list().onScrollStateChanged(list(), AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        AccountScreens.await(() -> records() == 12);

        // two new orders, then the list is pulled down from its top
        p.orderOnly();
        p.orderOnly();
        String newest = p.lastOrderId();
        list().setSelection(0);
        ShadowLooper.idleMainLooper();
        drag(MotionEvent.ACTION_DOWN, 10);
        for (int y = 40; y <= 900; y += 30) {
            drag(MotionEvent.ACTION_MOVE, y);
        }
        drag(MotionEvent.ACTION_UP, 900);
        AccountScreens.await(() -> records() == 14);
        assertEquals(newest, PayScreens.text(p.row("payRecordListView", 0), "orderId"));
    }
}

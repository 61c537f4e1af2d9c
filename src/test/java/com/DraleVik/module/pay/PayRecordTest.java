/*
 * Checks paging of the pay-record list in the account centre. Orders are made through
 * JoyGame.payment without opening the pay screen, then the records screen is opened and driven by
 * scrolling and touch. In these tests a page holds ten records, newest first. loadMore scrolls to
 * the footer and waits for the footer text to reset, and pullDown drags from the top and waits for
 * the header text to reset. Row counts come from the wrapped adapter, so header and footer views
 * are never counted.
 */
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
        // The list wraps its records adapter together with header and footer views, and only the
        // wrapped adapter counts records alone.
        return ((HeaderViewListAdapter) list().getAdapter()).getWrappedAdapter().getCount();
    }

    private void drag(int action, float y) {
        // Down time and event time are both now, and idling after each event runs whatever the
        // list posts in response.
        long t = SystemClock.uptimeMillis();
        list().dispatchTouchEvent(MotionEvent.obtain(t, t, action, 100, y, 0));
        ShadowLooper.idleMainLooper();
    }

    /** Makes this many orders, then opens the pay records and waits for the first page. */
    private void openRecords(int orders, int firstPage) throws Exception {
        p = new PayScreens();
        for (int i = 0; i < orders; i++) {
            p.orderOnly();
        }
        // The account screen is built straight from an intent with showingType 0, not reached
        // through the float ball.
        p.s.screen = Robolectric.buildActivity(BaseAccountActivity.class,
                new Intent(p.s.game, BaseAccountActivity.class).putExtra("showingType", 0)).setup().get();
        p.s.click("l_user_center_account");
        p.s.click("l_user_info_recharge_record");
        AccountScreens.await(() -> records() == firstPage);
    }

    /** Scrolls to the end of the list, which loads the next page; waits for the answer. */
    private void loadMore() throws Exception {
        // A selection past the last record brings the footer into view. The idle scroll state is
        // then reported by hand, so the list's scroll listener checks for the end and asks for the
        // next page.
        list().setSelection(records() + 1);
        ShadowLooper.idleMainLooper();
        list().onScrollStateChanged(list(), AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        AccountScreens.await(() -> "准备加载".equals(p.s.text("tv_listview_footer_text")));
    }

    /** Pulls the list down from its top, which reloads it; waits for the answer. */
    private void pullDown() throws Exception {
        list().setSelection(0);
        ShadowLooper.idleMainLooper();
        drag(MotionEvent.ACTION_DOWN, 10);
        // Moves from 40 to 880 in 30 px steps and then lifts at 900, which is an 890 px pull from
        // the touch-down at 10.
        for (int y = 40; y <= 900; y += 30) {
            drag(MotionEvent.ACTION_MOVE, y);
        }
        drag(MotionEvent.ACTION_UP, 900);
        AccountScreens.await(() -> "下拉加载".equals(p.s.text("tv_listview_header_state")));
    }

    @Test
    public void recordsLoadMoreAndRefresh() throws Exception {
        // Twelve orders: the first page shows ten, and loading more adds the last two.
        openRecords(12, 10);
        assertEquals("6.00", PayScreens.text(p.row("payRecordListView", 0), "amount"));

        loadMore();
        assertEquals(12, records());

        // two new orders, then the list is pulled down from its top
        p.orderOnly();
        p.orderOnly();
        String newest = p.lastOrderId();
        pullDown();
        // The refresh keeps both loaded pages and puts the two new orders first, so 12 + 2 = 14.
        assertEquals(14, records());
        assertEquals(newest, PayScreens.text(p.row("payRecordListView", 0), "orderId"));
    }

    @Test
    public void aPageWithJustOneMoreRecordIsShown() throws Exception {
        // Eleven orders, so the second page holds a single record.
        openRecords(11, 10);

        loadMore();
        assertEquals(11, records());

        p.orderOnly();
        pullDown();
        assertEquals(12, records());
        assertEquals(p.lastOrderId(), PayScreens.text(p.row("payRecordListView", 0), "orderId"));
    }

    @Test
    public void refreshShowsANewOrderOnAFullPageAndKeepsTheLoadedPages() throws Exception {
        openRecords(12, 10);

        // a new order while the first page is full: the refreshed page starts with it
        p.orderOnly();
        pullDown();
        // There are 13 orders, but a refresh of a full first page shows ten rows with the newest
        // on top.
        assertEquals(10, records());
        assertEquals(p.lastOrderId(), PayScreens.text(p.row("payRecordListView", 0), "orderId"));

        // refreshes with nothing new keep the pages loaded so far
        loadMore();
        assertEquals(13, records());
        // Two refreshes with no new order leave all 13 loaded rows in place.
        pullDown();
        pullDown();
        assertEquals(13, records());
    }
}

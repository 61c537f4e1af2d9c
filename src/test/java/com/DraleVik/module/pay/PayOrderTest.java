/*
 * Runs one full payment through PayScreens.pay and checks what the opened pay screen shows: the
 * order's amount, its subject and the list of offered pay types.
 */
package com.DraleVik.module.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The game's payment call creates an order on the server and opens the pay screen with the
 * order's amount, subject and offered pay types.
 */
@RunWith(RobolectricTestRunner.class)
public class PayOrderTest {

    @Test
    public void paymentShowsTheOrderAndItsPayTypes() throws Exception {
        PayScreens p = new PayScreens().pay();

        assertEquals("¥6.00", p.s.text("amountTV"));
        assertEquals("60 钻石", p.s.text("productNameTV"));
        ListView types = (ListView) p.s.view("typeLV");
        // Four pay types are offered for product "1"; rows 0 and 2 are checked by their titles.
        assertEquals(4, types.getAdapter().getCount());
        View first = p.row("typeLV", 0);
        assertEquals("支付宝", PayScreens.text(first, "title"));
        assertEquals("银行卡", PayScreens.text(p.row("typeLV", 2), "title"));
        // order is parsed from the start intent's pay_info extra, so a non-empty id means the
        // intent carried a created order.
        assertTrue(p.order.getOrderId().length() > 0);
    }
}

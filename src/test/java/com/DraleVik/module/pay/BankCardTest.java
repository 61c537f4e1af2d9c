/*
 * Tests the bank card pay type: setUp opens payment, picks the third pay type and waits for the
 * card list fragment, and addCard fills the add-card form as a credit card, submits it and waits
 * until the list shows a card. The tests then check the per-field messages for an empty form, the
 * listed card's type and masked number, and that deleting the only card empties the list.
 */
package com.DraleVik.module.pay;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.RadioGroup;

import com.DraleVik.module.user.AccountScreens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The bank card pay type: the saved card list, adding a card (each empty field is named) and
 * deleting a card.
 */
@RunWith(RobolectricTestRunner.class)
public class BankCardTest {

    private PayScreens p;

    @Before
    public void openCardList() throws Exception {
        p = new PayScreens().pay();
        p.chooseType(2);
        AccountScreens.await(() -> "UnionInfoFragment".equals(p.s.fragment()));
    }

    /**
     * The card count is read from the list's adapter.
     */
    private int cards() {
        return ((ListView) p.s.view("unionInfoLV")).getAdapter().getCount();
    }

    /** Fills the add-card form as a credit card and submits it; back on the card list. */
    private void addCard(String number) throws Exception {
        p.s.click("addCardRlLayout");
        assertEquals("UnionCardFragment", p.s.fragment());
        p.s.type("unioncardET", number);
        p.s.type("userNameET", "张三");
        p.s.type("idcardET", "110101199001011234");
        p.s.type("timeET", "12/30");
        p.s.type("phoneET", "13900001111");
        RadioGroup type = (RadioGroup) p.s.view("typeRG");
        // The second radio button is the credit card choice, shown as 信用卡 in the list.
        type.check(type.getChildAt(1).getId());
        p.s.click("AddBtn");
        p.s.awaitToast("添加成功");
        // Waits both for the list fragment and for the new card, since the list fills after the
        // server answers.
        AccountScreens.await(() -> "UnionInfoFragment".equals(p.s.fragment()) && cards() > 0);
    }

    @Test
    public void addingACardNamesAnEmptyFieldAndListsTheCard() throws Exception {
        assertEquals(0, cards());
        p.s.click("addCardRlLayout");
        p.s.click("AddBtn");
        assertEquals("银行卡不能为空", ShadowToast.getTextOfLatestToast());
        p.s.type("unioncardET", "6222020200001234");
        p.s.click("AddBtn");
        assertEquals("持卡人姓名不能为空", ShadowToast.getTextOfLatestToast());
        // Leaves the half-filled form so addCard starts from the list with an empty one.
        p.s.click("l_unioncard_back");

        addCard("6222020200001234");

        assertEquals(1, cards());
        assertEquals("信用卡", PayScreens.text(p.row("unionInfoLV", 0), "unionNameTV"));
        // Only the last four digits of 6222020200001234 are shown, the rest masked.
        assertEquals("****    ****    ****    1234", PayScreens.text(p.row("unionInfoLV", 0), "unionNumberTV"));
    }

    @Test
    public void deletingACardRemovesItFromTheList() throws Exception {
        addCard("6222020200005678");

        p.row("unionInfoLV", 0).findViewById(com.DraleVik.util2.ResourceUtils.getIdResId(p.s.screen, "deleteUnionInfo")).performClick();
        p.s.awaitToast("删除成功");

        assertEquals(0, cards());
    }
}

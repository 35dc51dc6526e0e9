/*
 * Drives the VIP purchase screen, opened through its router route, against the test backend. Each
 * test signs in a fresh user, waits for the diamond label and then pays. A failed Alipay attempt
 * must leave an order on the server while the user stays non-VIP locally. A WeChat order completed
 * on the backend and answered with code 0 must raise the user to VIP level 3, both on the server
 * and in the two local user records.
 */
package com.normelor.bingo.money;

import static com.normelor.bingo.AppTestSupport.backend;
import static com.normelor.bingo.AppTestSupport.signIn;
import static com.normelor.bingo.AppTestSupport.waitFor;
import static com.normelor.bingo.AppTestSupport.texts;
import static com.normelor.bingo.money.Money.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.normelor.bingo.AppTestSupport;
import com.normelor.bingo.R;
import com.normelor.bingo.common.UserManager;
import com.normelor.bingo.ui.pay.view.OpenSpecialRightAct;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Buy VIP privileges (bingo://ui_privilege opens the diamond page). */
@RunWith(RobolectricTestRunner.class)
public class VipTest {
    private int uid;
    private OpenSpecialRightAct screen;

    @Before
    public void setUp() {
        AppTestSupport.backend();
        AppTestSupport.resetApp();
    }

    /**
     * Each test passes its own phone number so the signed-in users differ; uid is kept for the
     * later order and field lookups.
     */
    private void open(String phone) {
        uid = signIn(phone, "2", "Vip");
        screen = AppTestSupport.open(OpenSpecialRightAct.class, Money.route("bingo://ui_privilege"));
        waitFor(() -> texts(screen).contains("钻石VIP"));
    }

    @Test
    public void gradePagesListTheirProductsAndAlipayStaysUnpaid() {
        open("13800800301");
        screen.findViewById(R.id.gold_right).performClick();
        waitFor(() -> texts(screen).contains("黄金VIP"));
        // Switching to the gold page replaces the diamond label rather than adding to it.
        assertFalse(texts(screen).contains("钻石VIP"));

        screen.findViewById(R.id.bt_ali).performClick();
        waitToast("支付失败");
        assertNotNull(backend().lastOrder(uid));
        assertEquals(0, UserManager.getInstance().getUserDetail().isvip);
    }

    @Test
    public void paidWeChatOrderMakesTheUserADiamondVip() {
        open("13800800302");
        screen.findViewById(R.id.bt_wx).performClick();
        // The order is marked complete on the backend before the WeChat answer is delivered.
        backend().completeOrder(Money.awaitOrder(uid));
        Money.weChatAnswers(0);
        waitToast("支付成功");
        assertEquals("3", backend().userField(uid, "Isvip"));
        assertEquals(3, UserManager.getInstance().getUserDetail().isvip);
        assertEquals("3", UserManager.getInstance().getUserBean().getUserinfo().getIsvip());
    }
}

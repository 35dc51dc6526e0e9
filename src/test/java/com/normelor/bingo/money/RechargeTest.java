package com.normelor.bingo.money;

import static com.normelor.bingo.AppTestSupport.assertShown;
import static com.normelor.bingo.AppTestSupport.backend;
import static com.normelor.bingo.AppTestSupport.signIn;
import static com.normelor.bingo.AppTestSupport.waitFor;
import static com.normelor.bingo.AppTestSupport.text;
import static com.normelor.bingo.AppTestSupport.texts;
import static com.normelor.bingo.money.Money.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.ListView;

import com.normelor.bingo.AppTestSupport;
import com.normelor.bingo.R;
import com.normelor.bingo.ui.pay.view.RechargeMoneyAct;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Recharge coins. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class RechargeTest {
    /**
     * Backend id of the signed-in payer, and the recharge screen opened from the router.
     */
    private int uid;
    private RechargeMoneyAct screen;

    @Before
    public void setUp() {
        AppTestSupport.backend();
        AppTestSupport.resetApp();
    }

    /**
     * Signs in and opens directly; tests that must add backend data between those steps call the
     * two parts separately.
     */
    private void openFromRouter(String phone) {
        signInPayer(phone);
        openFromRouter();
    }

    private void signInPayer(String phone) {
        uid = signIn(phone, "2", "Payer");
        backend().setUser(uid, "Money", "50");
    }

    private void openFromRouter() {
        screen = AppTestSupport.open(RechargeMoneyAct.class, Money.route("bingo://ui_pay"));
        ListView list = screen.findViewById(R.id.listview);
        // The balance label shows one decimal, so 50 coins read "50.0"; the three server packs
        // must also be listed.
        waitFor(() -> list.getAdapter().getCount() == 3 && text(screen, R.id.money_count).equals("50.0"));
    }

    @Test
    public void listsTheServerPacksAndAlipayLeavesTheBalanceUnpaid() {
        openFromRouter("13800800101");
        List<String> shown = texts(screen);
        assertTrue(shown.toString(), shown.contains("60金币") && shown.contains("¥128"));
        ListView list = screen.findViewById(R.id.listview);
        assertShown(list.getChildAt(2).findViewById(R.id.money));
        assertShown(screen.findViewById(R.id.radioButton2));
        assertShown(screen.findViewById(R.id.btn_ok));

        // With the default payment the pay ends in the failure toast. An order is created, but
        // coins stay 50 on both server and screen.
        screen.findViewById(R.id.btn_ok).performClick();
        waitToast("支付失败");
        assertNotNull(backend().lastOrder(uid));
        assertEquals(50, backend().coins(uid));
        assertEquals("50.0", text(screen, R.id.money_count));
    }

    @Test
    public void weChatPaymentTheServerConfirmsShowsTheNewBalance() {
        openFromRouter("13800800102");
        // Selects the second payment option, which these tests answer through WeChat.
        screen.findViewById(R.id.radioButton2).performClick();
        screen.findViewById(R.id.btn_ok).performClick();
        // The order is completed before the WeChat answer, so the balance fetched after the
        // success toast is already 50 + 60 = 110.
        backend().completeOrder(Money.awaitOrder(uid));
        Money.weChatAnswers(0);
        waitToast("支付成功");
        waitFor(() -> text(screen, R.id.money_count).equals("110.0"));
        assertEquals(110, backend().coins(uid));
    }

    @Test
    public void pointsPayAtMostAFifthOfThePrice() {
        int fan = backend().addUser("13800800119", "pw", "2", "Fan");
        backend().setUser(fan, "Money", "20");
        signInPayer("13800800104");
        backend().sendRoses(fan, uid, 2);   // 20 points: 2 yuan at 10 points a yuan
        openFromRouter();
        waitFor(() -> text(screen, R.id.recharge_text).equals("可用积分抵扣1元"));   // 6 yuan: a fifth is 1.2

        screen.findViewById(R.id.recharge_select).performClick();
        // The 6-yuan first pack minus the 1 yuan of points leaves 5.0 to pay.
        assertEquals("仅需支付5.0元", text(screen, R.id.recharge_money));
        screen.findViewById(R.id.btn_ok).performClick();
        backend().completeOrder(Money.awaitOrder(uid));   // paid: the points are spent
        // 20 points minus the 10 spent for 1 yuan leaves 10; the first pack adds 60 coins, making
        // 110.
        assertEquals(10, backend().points(uid), 0);
        assertEquals(110, backend().coins(uid));
    }

    @Test
    public void choosingAnotherPackAfterTickingPointsPaysWithoutPoints() {
        int fan = backend().addUser("13800800129", "pw", "2", "Fan");
        backend().setUser(fan, "Money", "20");
        signInPayer("13800800105");
        backend().sendRoses(fan, uid, 2);
        openFromRouter();
        waitFor(() -> text(screen, R.id.recharge_text).equals("可用积分抵扣1元"));

        screen.findViewById(R.id.recharge_select).performClick();
        ListView list = screen.findViewById(R.id.listview);
        // Choosing the second pack unticks the points box, so no points are spent. 350 coins is 50
        // plus the 300 this pack gives.
        list.getChildAt(1).findViewById(R.id.container_layout).performClick();
        assertTrue(!((CheckBox) screen.findViewById(R.id.recharge_select)).isChecked());
        screen.findViewById(R.id.btn_ok).performClick();
        backend().completeOrder(Money.awaitOrder(uid));
        assertEquals(20, backend().points(uid), 0);
        assertEquals(350, backend().coins(uid));
    }

    @Test
    public void cancelledWeChatPaymentKeepsTheBalance() {
        openFromRouter("13800800103");
        screen.findViewById(R.id.radioButton2).performClick();
        screen.findViewById(R.id.btn_ok).performClick();
        Money.awaitOrder(uid);
        // A cancel answer shows its toast. The order stays uncompleted, so both server and screen
        // keep 50.
        Money.weChatAnswers(-2);
        waitToast("取消支付");
        assertEquals(50, backend().coins(uid));
        assertEquals("50.0", text(screen, R.id.money_count));
    }
}

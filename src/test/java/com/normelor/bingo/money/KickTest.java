/*
 * Tests kicking a user off the contribution board shown on a profile. board makes an owner and a
 * fan whose roses put the fan on the owner's board, signs in the kicker and opens the owner's
 * profile. kickFirst taps the kick link of entry 0 and opens the resulting KickPlayListAct. Alipay
 * payment fails unless PayTask.setNextResult was called first. The kicker replaces the fan at the
 * top only after the backend completes the order.
 */
package com.normelor.bingo.money;

import static com.normelor.bingo.AppTestSupport.assertShown;
import static com.normelor.bingo.AppTestSupport.backend;
import static com.normelor.bingo.AppTestSupport.signIn;
import static com.normelor.bingo.AppTestSupport.waitFor;
import static com.normelor.bingo.money.Money.started;
import static com.normelor.bingo.AppTestSupport.text;
import static com.normelor.bingo.money.Money.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.GridView;

import com.alipay.sdk.app.PayTask;
import com.normelor.bingo.AppTestSupport;
import com.normelor.bingo.R;
import com.normelor.bingo.bean.DevoteInfo;
import com.normelor.bingo.ui.pay.view.KickPlayListAct;
import com.normelor.bingo.ui.user.view.fragment.PersonActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Kick a user off a contribution board, from the board on a profile. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class KickTest {
    /**
     * Backend ids set by board: the signed-in kicker and the board's owner, which the paid test
     * reopens.
     */
    private int me, owner;

    @Before
    public void setUp() {
        AppTestSupport.backend();
        AppTestSupport.resetApp();
    }

    /** owner's board holds Fan with 30 coins of roses; the signed-in user looks at it. */
    private GridView board(String phone) {
        // Owner and fan phones are the first 10 digits of the caller's phone plus "8" or "9", so
        // each test gets its own users.
        owner = backend().addUser(phone.substring(0, 10) + "8", "pw", "1", "Star");
        int fan = backend().addUser(phone.substring(0, 10) + "9", "pw", "2", "Fan");
        backend().setUser(fan, "Money", "30");
        // Three roses use up all 30 of the fan's coins.
        backend().sendRoses(fan, owner, 3);
        me = signIn(phone, "2", "Kicker");
        return boardOf(owner);
    }

    private static GridView boardOf(int user) {
        // Opens the profile from its starter's intent, then waits until the board grid exists and
        // its adapter has at least one entry.
        PersonActivity person = AppTestSupport.open(PersonActivity.class, started(a -> PersonActivity.startPersonInfoAct(a, String.valueOf(user))));
        waitFor(() -> person.findViewById(R.id.dev_gridview) != null
                && ((GridView) person.findViewById(R.id.dev_gridview)).getAdapter() != null
                && ((GridView) person.findViewById(R.id.dev_gridview)).getAdapter().getCount() > 0);
        return person.findViewById(R.id.dev_gridview);
    }

    private KickPlayListAct kickFirst(GridView grid) {
        View row = grid.getAdapter().getView(0, null, grid);
        row.findViewById(R.id.kick_txt).performClick();
        // The grid's context is the profile activity, so the kick screen's intent is read from
        // that activity's shadow.
        return AppTestSupport.open(KickPlayListAct.class, shadowOf((android.app.Activity) grid.getContext()).getNextStartedActivity());
    }

    @Test
    public void kickOffersToOutbidTheBoardAndAlipayStaysUnpaid() {
        KickPlayListAct screen = kickFirst(board("13800800401"));
        // The screen opens at the minimum kick amount of 130 coins.
        assertEquals("130", text(screen, R.id.txt_number));
        assertEquals("您的积分不足，只需130金币就可将Fan踢下榜哦！", text(screen, R.id.txt_tag));
        assertShown(screen.findViewById(R.id.radioButton2));

        // At the minimum, reduce is refused with a toast; add then raises the amount and the price
        // shown after it.
        screen.findViewById(R.id.txt_reduce).performClick();
        waitToast("您最少需要130金币才能踢榜成功哦！");
        screen.findViewById(R.id.txt_add).performClick();
        assertEquals("¥  23", text(screen, R.id.text_money));

        // No PayTask result was set, so the payment ends in the failure toast. An order still
        // exists on the backend, and the success bar stays hidden.
        screen.findViewById(R.id.btn_ok).performClick();
        waitToast("支付失败");
        assertNotNull(backend().lastOrder(me));
        assertEquals(View.GONE, screen.findViewById(R.id.rl_success).getVisibility());
    }

    @Test
    public void paidKickPutsThePayerOnTopOfTheBoard() {
        KickPlayListAct screen = kickFirst(board("13800800402"));
        // The result set here makes the screen show its success bar after the pay button.
        PayTask.setNextResult("9000", "");
        screen.findViewById(R.id.btn_ok).performClick();
        waitFor(() -> screen.findViewById(R.id.rl_success).getVisibility() == View.VISIBLE);
        assertFalse(screen.findViewById(R.id.btn_ok).isShown());   // the pay controls go with their bar

        // The board changes only once the backend completes the order, and a freshly opened
        // profile is needed to reload it.
        backend().completeOrder(backend().lastOrder(me));
        GridView after = boardOf(owner);
        assertEquals("Kicker", ((DevoteInfo) after.getAdapter().getItem(0)).getNickname());
        assertEquals("130", ((DevoteInfo) after.getAdapter().getItem(0)).getIndex());
    }
}

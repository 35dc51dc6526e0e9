/*
 * Opens the wallet through its router route once for a woman and once for a man, with balances and
 * rose gifts set up on the test backend. Each test checks what that wallet variant shows, then
 * follows a history button into the points detail screen. The fixed screen-size qualifier gives
 * the layout a definite size for the shown checks and the ring drawing.
 */
package com.normelor.bingo.money;

import static com.normelor.bingo.AppTestSupport.assertShown;
import static com.normelor.bingo.AppTestSupport.backend;
import static com.normelor.bingo.AppTestSupport.signIn;
import static com.normelor.bingo.AppTestSupport.waitFor;
import static com.normelor.bingo.AppTestSupport.text;
import static com.normelor.bingo.AppTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Canvas;
import android.view.View;

import com.normelor.bingo.AppTestSupport;
import com.normelor.bingo.R;
import com.normelor.bingo.ui.user.view.PointDetailActivity;
import com.normelor.bingo.ui.user.view.PurseManActivity;
import com.normelor.bingo.ui.user.view.PurseWomanActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The wallet (bingo://ui_wallet) and its points history. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class WalletTest {

    @Before
    public void setUp() {
        AppTestSupport.backend();
        AppTestSupport.resetApp();
    }

    /**
     * Clicks the given wallet button and opens whatever activity that click started, so the caller
     * gets the history screen in the state its intent set up.
     */
    private static PointDetailActivity history(Activity wallet, int button) {
        wallet.findViewById(button).performClick();
        return AppTestSupport.open(PointDetailActivity.class, shadowOf(wallet).getNextStartedActivity());
    }

    @Test
    public void womansWalletShowsBalancesAndTheGiftPointsHistory() {
        int fan = backend().addUser("13800800509", "pw", "2", "Fan");
        backend().setUser(fan, "Money", "30");
        int me = signIn("13800800501", "1", "Rose");
        backend().setUser(me, "Money", "20");
        // Three roses from Fan make mypoint read 30 and add a +30Fan history entry. Meanwhile
        // mymoney reads 3 and myglod keeps her own 20.
        backend().sendRoses(fan, me, 3);

        PurseWomanActivity purse = AppTestSupport.open(PurseWomanActivity.class, Money.route("bingo://ui_wallet"));
        waitFor(() -> text(purse, R.id.mypoint).equals("30"));
        assertEquals("20", text(purse, R.id.myglod));
        assertEquals("3", text(purse, R.id.mymoney));

        PointDetailActivity detail = history(purse, R.id.pointDetail);
        waitFor(() -> texts(detail).contains("+30Fan"));
        assertEquals(true, texts(detail).contains("礼物玫瑰"));
    }

    @Test
    public void mansWalletShowsCoinsAndHisSpendingByMonth() {
        int star = backend().addUser("13800800519", "pw", "1", "Star");
        int me = signIn("13800800511", "2", "Jack");
        backend().setUser(me, "Money", "100");
        // Two roses cost him 20 of his 100 coins, so tv_money waits for 80 and the history waits
        // for a -20Star entry.
        backend().sendRoses(me, star, 2);

        PurseManActivity purse = AppTestSupport.open(PurseManActivity.class, Money.route("bingo://ui_wallet"));
        waitFor(() -> text(purse, R.id.tv_money).equals("80"));
        assertEquals("100%", text(purse, R.id.useinfor_coin));
        Canvas ring = new Canvas();
        purse.findViewById(R.id.img_1).draw(ring);   // the grey ring, then the coins' arc
        // Arc index 1 is the second arc drawn; with all spending in coins it sweeps the full 360
        // degrees, matching the 100% label.
        assertEquals(360f, shadowOf(ring).getDrawnArc(1).sweepAngle, 0f);
        assertShown(purse.findViewById(R.id.tv_money));
        assertShown(purse.findViewById(R.id.useinfor_coin));

        PointDetailActivity detail = history(purse, R.id.consume_detail);
        assertEquals("消费明细", text(detail, R.id.nav_tv_title));
        waitFor(() -> texts(detail).contains("-20Star"));
        assertShown(detail.findViewById(R.id.named));

        // The date chooser has to be opened before one of its entries can be picked; the empty
        // layout then shows the list is filtered by month rather than listing all spending.
        detail.findViewById(R.id.date_layout00).performClick();
        detail.findViewById(R.id.date_title02).performClick();   // last month: nothing spent
        waitFor(() -> detail.findViewById(R.id.empty_layout).getVisibility() == View.VISIBLE);
    }
}

/*
 * Tests sending a gift from SendGiftActivity, started through its static starter with the
 * receiver's id. On the server, the first gift on the first pager page costs 10 coins. open
 * creates the receiver, signs in the sender with the given balance and waits until the balance
 * label and the gift pager are ready. tapFirstGift clicks item 0 of page 0's grid. The tests cover
 * a gift that shows on the receiver's profile, a page swipe while the request runs, too few coins
 * leading to recharge, and a server refusal after the balance changed behind the screen.
 */
package com.normelor.bingo.money;

import static com.normelor.bingo.AppTestSupport.assertShown;
import static com.normelor.bingo.AppTestSupport.backend;
import static com.normelor.bingo.AppTestSupport.signIn;
import static com.normelor.bingo.AppTestSupport.waitFor;
import static com.normelor.bingo.money.Money.started;
import static com.normelor.bingo.AppTestSupport.text;
import static com.normelor.bingo.AppTestSupport.texts;
import static com.normelor.bingo.money.Money.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.TextView;

import com.normelor.bingo.AppTestSupport;
import com.normelor.bingo.R;
import com.normelor.bingo.ui.pay.view.RechargeMoneyAct;
import com.normelor.bingo.ui.user.view.fragment.PersonActivity;
import com.normelor.bingo.ui.user.view.info.SendGiftActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Send a gift to a user (profile scene "1"); the rose costs 10 coins on the server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class GiftTest {
    private int sender, receiver;
    private SendGiftActivity screen;

    @Before
    public void setUp() {
        AppTestSupport.backend();
        AppTestSupport.resetApp();
    }

    private void open(String phone, String coins) {
        // The receiver's phone is "1", then characters 1 to 9 of the sender's phone, then "9". For
        // 13800800201 that gives 13800800209, so each test gets its own receiver.
        receiver = backend().addUser("1" + phone.substring(1, 10) + "9", "pw", "1", "Lily");
        sender = signIn(phone, "2", "Giver");
        backend().setUser(sender, "Money", coins);
        // Money.started runs the starter against a throwaway activity and returns the intent it
        // fired, which is then opened as the real screen.
        Intent intent = started(a -> SendGiftActivity.startSendGiftAct(a,
                "2", String.valueOf(receiver), "Lily", "1", "", "1", ""));
        screen = AppTestSupport.open(SendGiftActivity.class, intent);
        ViewPager pager = screen.findViewById(R.id.viewpager);
        // Waits for the balance label to equal the given coins string and for the pager to hold at
        // least one page, so tapFirstGift has a grid to click.
        waitFor(() -> text(screen, R.id.money_count).equals(coins) && pager.getAdapter() != null && pager.getChildCount() > 0);
    }

    private void tapFirstGift() {
        ViewPager pager = screen.findViewById(R.id.viewpager);
        GridView grid = pager.getChildAt(0).findViewById(R.id.gift_gridview);
        // No row view is needed: position 0 alone selects the first gift.
        grid.performItemClick(null, 0, 0);
    }

    @Test
    public void giftLowersTheBalanceAndShowsOnTheReceiversProfile() {
        open("13800800201", "100");
        assertTrue(texts(screen).toString(), texts(screen).contains("Lily") && texts(screen).contains("普通"));
        assertShown(screen.findViewById(R.id.money_count));
        assertShown(((ViewPager) screen.findViewById(R.id.viewpager)).getChildAt(0).findViewById(R.id.gift_gridview));

        tapFirstGift();
        // 100 minus the 10-coin gift gives 90, both on the screen and on the server.
        waitFor(() -> text(screen, R.id.money_count).equals("90"));
        assertEquals(90, backend().coins(sender));

        Intent profile = started(a -> PersonActivity.startPersonInfoAct(a, String.valueOf(receiver)));
        PersonActivity person = AppTestSupport.open(PersonActivity.class, profile);
        // The receiver's profile counts one received gift as "(1)".
        waitFor(() -> person.findViewById(R.id.gift_count) != null && text(person, R.id.gift_count).equals("(1)"));
    }

    @Test
    public void swipingBeforeTheReplyStillChargesTheTappedGift() {
        open("13800800204", "100");
        tapFirstGift();
        ((ViewPager) screen.findViewById(R.id.viewpager)).setCurrentItem(1);
        waitFor(() -> text(screen, R.id.money_count).equals("90"));
        assertEquals(90, backend().coins(sender));
    }

    @Test
    public void tooFewCoinsOffersTheRechargeScreen() {
        // 5 coins is below the 10-coin price: a dialog offering recharge must appear, and the
        // server balance stays 5.
        open("13800800202", "5");
        tapFirstGift();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("去充值", ((TextView) prompt.findViewById(R.id.btn_ok)).getText().toString());

        prompt.findViewById(R.id.btn_ok).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(RechargeMoneyAct.class.getName(), next.getComponent().getClassName());
        assertEquals(5, backend().coins(sender));
    }

    @Test
    public void serverRefusesWhenTheCoinsWereSpentMeanwhile() {
        open("13800800203", "100");
        // The server balance drops to 3 after the screen showed 100, so the screen allows the tap
        // but the server refuses it. The label keeps 100 and the server keeps 3.
        backend().setUser(sender, "Money", "3");
        tapFirstGift();
        waitToast("送礼礼物失败");
        assertEquals(3, backend().coins(sender));
        assertEquals("100", text(screen, R.id.money_count));
    }
}

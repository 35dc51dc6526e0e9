/*
 * Robolectric tests of the rankings tab and of one board's day, month and total pages. Gifts are
 * seeded with an amount and a last argument that the assertions treat as days ago. Rows are read
 * through the list adapter, offset by the header count, and each page's podium is its last header
 * view. The later tests expire the session mid-way, then check that the app does not crash and
 * that a total page loaded after a retry and a load-more shows each row once.
 */
package com.normelor.bingo.settings;

import static com.normelor.bingo.AppTestSupport.backend;
import static com.normelor.bingo.AppTestSupport.signIn;
import static com.normelor.bingo.AppTestSupport.waitFor;
import static com.normelor.bingo.AppTestSupport.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.normelor.bingo.AppTestSupport;
import com.normelor.bingo.R;
import com.normelor.bingo.common.UserManager;
import com.normelor.bingo.ui.home.MainActivity;
import com.normelor.bingo.ui.ranking.view.DayFragment;
import com.normelor.bingo.ui.ranking.view.MouthFragment;
import com.normelor.bingo.ui.ranking.view.RankInfoAct;
import com.normelor.bingo.ui.ranking.view.TotalFragment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rankings tab (tab 3) and one board's day / month / total pages. */
@RunWith(RobolectricTestRunner.class)
public class RankingTest {

    @Before
    public void setUp() {
        AppTestSupport.backend();
        AppTestSupport.resetApp();
    }

    /** Adapter row at position after the list's header views, bound as the list binds it. */
    private static View row(ListView list, int position) {
        // Offsets by the header count so that position 0 is the first data row.
        return list.getAdapter().getView(list.getHeaderViewsCount() + position, null, list);
    }

    /** The podium header the page adds to its list (after the list's own pull header). */
    private static View podium(Fragment page) {
        ListView list = page.getView().findViewById(R.id.lv_pl);
        // The podium is the last header, after the list's own pull header.
        return list.getAdapter().getView(list.getHeaderViewsCount() - 1, null, list);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Taps the list's footer ("点击加载更多") and lets the delayed load start. */
    private static void loadMore(ListView list) {
        // The footer is the adapter's last item; its first child carries the click that loads
        // more.
        ViewGroup footer = (ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        footer.getChildAt(0).performClick();
        // The load is posted with a delay, so the main looper is idled past it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Searches the fragments attached to the board and fails with the type's name if none of them
     * matches.
     */
    private static <T extends Fragment> T page(RankInfoAct board, Class<T> type) {
        for (Fragment f : board.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    @Test
    public void rankingTabShowsTheServersBoardsAndEachPeriodPage() {
        int lily = backend().addUser("13000000301", "secret", "1", "Lily");
        int mia = backend().addUser("13000000302", "secret", "1", "Mia");
        int max = backend().addUser("13000000303", "secret", "2", "Max");
        int zoe = backend().addUser("13000000304", "secret", "1", "Zoe");
        int rich = signIn("13000000305", "2", "Rich");
        // Amounts and ages: 3,000,000 today, 2,000,000 yesterday, 1,000,000 forty days ago and
        // 500,000 fifty days ago, all from the signed-in giver.
        backend().addGift(rich, lily, 3000000, 0);
        backend().addGift(rich, mia, 2000000, 1);
        backend().addGift(rich, max, 1000000, 40);
        backend().addGift(rich, zoe, 500000, 50);

        MainActivity main = Screens.main();
        main.findViewById(R.id.tab_lay04).performClick();
        ListView boards = main.findViewById(R.id.ranking_list);
        // Waits until all four boards follow the headers.
        waitFor(() -> boards.getAdapter().getCount() >= boards.getHeaderViewsCount() + 4);
        // rows: generous, goddess, god, charm (all time)
        assertEquals("Rich", text(row(boards, 0), R.id.txt_1));
        assertEquals("Lily", text(row(boards, 1), R.id.txt_1));
        assertEquals("Mia", text(row(boards, 1), R.id.txt_2));
        assertEquals("Rich", text(row(boards, 2), R.id.txt_1));
        // The all-time charm board orders the recipients by amount, so the three largest fill its
        // podium.
        View charm = row(boards, 3);
        assertEquals("Lily", text(charm, R.id.txt_1));
        assertEquals("Mia", text(charm, R.id.txt_2));
        assertEquals("Max", text(charm, R.id.txt_3));

        row(boards, 0).findViewById(R.id.rl_ranking).performClick();   // a board of one opens too
        assertEquals("2", AppTestSupport.nextStarted(main).getStringExtra("rank_tag"));   // the generous board
        charm.findViewById(R.id.rl_ranking).performClick();
        RankInfoAct board = next(main, RankInfoAct.class);
        assertEquals("魅力榜", text(board.getWindow().getDecorView(), R.id.nav_tv_title));
        DayFragment day = page(board, DayFragment.class);
        MouthFragment month = page(board, MouthFragment.class);
        // Day and month pages load separately, so both are awaited before any podium is read.
        waitFor(() -> "Lily".equals(text(podium(day), R.id.txt_1)) && "Lily".equals(text(podium(month), R.id.txt_1)));
        // The day podium shows the same-day amount of 3,000,000.
        assertEquals("魅力指数 3000000", text(podium(day), R.id.txt_kpi_1));
        // The gift from one day ago is absent from today's page.
        assertNotEquals("Mia", text(podium(day), R.id.txt_2));
        // Yesterday belongs to this month unless today is the 1st; on the 1st the second recipient
        // is missing from the month page.
        boolean yesterdayInMonth = Calendar.getInstance().get(Calendar.DAY_OF_MONTH) > 1;
        assertEquals(yesterdayInMonth, "Mia".equals(text(podium(month), R.id.txt_2)));
        // A gift from forty days ago never falls within the current month.
        assertNotEquals("Max", text(podium(month), R.id.txt_3));

        board.findViewById(R.id.tv_tab_3).performClick();
        // Idling the looper lets the tab switch attach the total page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TotalFragment total = page(board, TotalFragment.class);
        waitFor(() -> "Max".equals(text(podium(total), R.id.txt_3)));
        assertEquals("Lily", text(podium(total), R.id.txt_1));
        assertEquals("Mia", text(podium(total), R.id.txt_2));
        ListView totalList = total.getView().findViewById(R.id.lv_pl);
        // The fourth recipient by amount is the first list row after the podium, ranked "4".
        assertEquals("4", text(row(totalList, 0), R.id.tv_number));
        assertEquals("Zoe", text(row(totalList, 0), R.id.tv_content));
    }

    @Test
    public void aPageThatCannotLoadKeepsTheAppRunning() throws Exception {
        int me = signIn("13000000306", "1", "Offline");
        // A gift to oneself makes the boards non-empty for this user.
        backend().addGift(me, me, 10, 0);
        MainActivity main = Screens.main();
        main.findViewById(R.id.tab_lay04).performClick();
        ListView boards = main.findViewById(R.id.ranking_list);
        waitFor(() -> boards.getAdapter().getCount() >= boards.getHeaderViewsCount() + 4);
        RankInfoAct.startRankInfoAct(main, "1");
        RankInfoAct board = next(main, RankInfoAct.class);
        // Waits for the day page to load before the session is broken.
        waitFor(() -> !"".equals(text(podium(page(board, DayFragment.class)), R.id.txt_1)));

        List<Throwable> crashes = new ArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Collects uncaught exceptions instead of letting them end the run; the previous handler
        // is restored in finally so later tests keep it.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crashes.add(e));
        try {
            // Expiring the session makes the total page's request fail.
            backend().expireSessions(me);
            board.findViewById(R.id.tv_tab_3).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            View empty = page(board, TotalFragment.class).getView().findViewById(R.id.empty_layout);
            waitFor(() -> empty.getVisibility() == View.GONE);
            // Gives background threads time to finish and report any crash before the check.
            Thread.sleep(200);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        // Comparing against an empty list makes a failure print the collected throwables.
        assertEquals(new ArrayList<Throwable>(), crashes);
    }

    @Test
    public void totalPageLoadedByLoadMoreAfterAFailedFirstTryShowsEachRowOnce() {
        int ruby = backend().addUser("13000000307", "secret", "1", "Ruby");
        int pearl = backend().addUser("13000000308", "secret", "1", "Pearl");
        int jade = backend().addUser("13000000309", "secret", "2", "Jade");
        int opal = backend().addUser("13000000310", "secret", "1", "Opal");
        int me = signIn("13000000311", "2", "Retry");
        // Four recipients gifted today, in falling amounts, so the order is the same on every
        // page.
        backend().addGift(me, ruby, 9000000, 0);
        backend().addGift(me, pearl, 8000000, 0);
        backend().addGift(me, jade, 7000000, 0);
        backend().addGift(me, opal, 6000000, 0);
        MainActivity main = Screens.main();
        RankInfoAct.startRankInfoAct(main, "1");
        RankInfoAct board = next(main, RankInfoAct.class);
        waitFor(() -> "Ruby".equals(text(podium(page(board, DayFragment.class)), R.id.txt_1)));

        backend().expireSessions(me);
        board.findViewById(R.id.tv_tab_3).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The total page's request fails and the app signs in again; the wait ends when the server
        // maps the app's account to this user.
        waitFor(() -> backend().sessionUser(UserManager.getInstance().getAccount()) == me);   // signed in again
        TotalFragment total = page(board, TotalFragment.class);
        ListView totalList = total.getView().findViewById(R.id.lv_pl);
        loadMore(totalList);
        // The top three by amount fill the podium.
        waitFor(() -> "Ruby".equals(text(podium(total), R.id.txt_1)));
        assertEquals("Jade", text(podium(total), R.id.txt_3));
        List<String> names = new ArrayList<>();
        // Only rows after the podium are listed: the fourth recipient appears exactly once, and a
        // podium name never appears.
        for (int i = 0; i < AppTestSupport.items(totalList).getCount(); i++) {
            names.add(text(row(totalList, i), R.id.tv_content));
        }
        assertEquals("Opal", names.get(0));
        assertEquals(1, Collections.frequency(names, "Opal"));
        assertEquals(0, Collections.frequency(names, "Ruby"));
    }}

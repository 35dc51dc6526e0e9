/*
 * Robolectric tests of the screens behind the home page's video and recommend arrows, and of the
 * user cards. Each test first seeds the fake backend with users and posts, then signs in and opens
 * the home tab. It waits until an arrow has a click listener before tapping it, then takes the
 * screen that the tap started. Follow and unfollow are checked twice: through the toast the card
 * screen shows and through the backend's follow records. Shield mode is a backend-wide switch, so
 * the test that turns it on always turns it off again.
 */
package com.normelor.bingo.home;

import static com.normelor.bingo.AppTestSupport.nextStarted;
import static com.normelor.bingo.AppTestSupport.waitFor;
import static com.normelor.bingo.AppTestSupport.next;
import static com.normelor.bingo.home.HomeSupport.openHome;
import static com.normelor.bingo.home.HomeSupport.waitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.normelor.bingo.AppTestSupport;
import com.normelor.bingo.R;
import com.normelor.bingo.ui.LoadingActivity2;
import com.normelor.bingo.ui.guoYuan.view.PersonCardAct;
import com.normelor.bingo.ui.home.MainActivity;
import com.normelor.bingo.ui.recommend.RecommendManActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** The recommendation pages behind the home arrows, and the user cards. */
@RunWith(RobolectricTestRunner.class)
public class RecommendTest {
    private Backend backend;

    @Before
    public void setUp() {
        backend = AppTestSupport.backend();
        AppTestSupport.resetApp();
    }

    @Test
    public void videoArrowOpensRecommendedVideosThenUsers() {
        int mia = backend.addUser("13500000201", "x", "1", "Mia");
        backend.addVideoPost(mia, "Beach day");
        AppTestSupport.signIn("13500000011", "2", "Sam");
        MainActivity main = openHome();
        // findViewById can return null until the home tab's layout is in place, so the null check
        // must come before hasOnClickListeners.
        waitFor(() -> main.findViewById(R.id.video_arrow) != null && main.findViewById(R.id.video_arrow).hasOnClickListeners());

        main.findViewById(R.id.video_arrow).performClick();
        RecommendManActivity page = next(main, RecommendManActivity.class);

        // The video list is shown first, so the post's title appears without a tab tap. rl_tab_2
        // then switches to the user list, where the poster's nickname appears.
        waitText(page, "Beach day");
        page.findViewById(R.id.rl_tab_2).performClick();
        waitText(page, "Mia");
    }

    @Test
    public void tapOnTheRecommendedUsersListHeaderOpensNothing() {
        int kim = backend.addUser("13500000206", "x", "1", "Kim");
        backend.addVideoPost(kim, "Snow hill");
        backend.addUser("13500000207", "x", "1", "Ivy");
        AppTestSupport.signIn("13500000015", "2", "Tom");
        MainActivity main = openHome();
        waitFor(() -> main.findViewById(R.id.video_arrow) != null && main.findViewById(R.id.video_arrow).hasOnClickListeners());
        main.findViewById(R.id.video_arrow).performClick();
        RecommendManActivity page = next(main, RecommendManActivity.class);
        page.findViewById(R.id.rl_tab_2).performClick();

        // The list is found by walking up from a row that shows Ivy, so it is surely the list that
        // holds the users.
        ListView users = (ListView) HomeSupport.up(waitText(page, "Ivy"), R.id.gy_list);
        // Earlier starts are cleared, so the null check below sees only what this click might
        // start.
        shadowOf(page).clearNextStartedActivities();
        users.performItemClick(users.getChildAt(0), 0, 0);   // the pull-to-refresh header
        // Idling runs any posted click handling before the test checks that no activity was
        // started.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void shieldModeTabsAreTheRecommendationPages() {
        int nia = backend.addUser("13500000205", "x", "1", "Nia");
        backend.addVideoPost(nia, "Rainy street");
        // The switch stays on the backend, so finally resets it to "0" even if an assertion fails;
        // otherwise later tests would get shield tabs.
        backend.setShield("1");
        try {
            AppTestSupport.signIn("13500000014", "2", "Rex");
            LoadingActivity2 loading = Robolectric.buildActivity(LoadingActivity2.class).setup().get();
            // The home tab is not clicked here, because in shield mode the main screen already
            // opens on the tab that shows videos.
            MainActivity main = Robolectric.buildActivity(MainActivity.class, nextStarted(loading)).setup().get();

            waitText(main, "Rainy street");   // tab 2, 视频
            main.findViewById(R.id.tab_lay04).performClick();   // tab 3, 推荐
            waitText(main, "Nia");
        } finally {
            backend.setShield("0");
        }
    }

    /** Swipes the top card away with a drag to the left. */
    private static void swipeLeft(View cards) {
        // All events share the down time t, and each event's time moves forward from it.
        long t = SystemClock.uptimeMillis();
        float x = cards.getWidth() / 2f, y = cards.getHeight() / 2f;
        cards.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 4; i++) {
            // The four moves step from the centre to the left edge. With a width of 400, x is 200
            // and the moves land at 150, 100, 50 and 0.
            cards.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x - i * x / 4, y, 0));
        }
        // The up event at x 0, 50 ms after the down, ends the drag a full half-width left of where
        // it began.
        cards.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 0, y, 0));
    }

    @Test
    public void cardsSwipeAndFollowReachesServer() {
        int leo = backend.addUser("13500000202", "x", "2", "Leo");
        backend.addUser("13500000203", "x", "2", "Ken");
        int me = AppTestSupport.signIn("13500000012", "1", "Ann");
        MainActivity main = openHome();
        waitFor(() -> main.findViewById(R.id.recommend_arrow).hasOnClickListeners());

        main.findViewById(R.id.recommend_arrow).performClick();
        PersonCardAct cards = next(main, PersonCardAct.class);

        // The test relies on Ken's card being on top and on Leo's coming next after one swipe.
        waitText(cards, "Ken");
        swipeLeft(cards.findViewById(R.id.swipe_view));
        waitText(cards, "Leo");
        // check_attention_1 is the follow control on this card. Once the success toast shows, the
        // backend must hold the follow, and check_attention, the control the next test uses to
        // unfollow, becomes shown.
        cards.findViewById(R.id.check_attention_1).performClick();
        waitFor(() -> "关注成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(backend.follows(me, leo));
        waitFor(() -> cards.findViewById(R.id.check_attention).isShown());
    }

    @Test
    public void followedCardOffersUnfollow() {
        int zed = backend.addUser("13500000204", "x", "2", "Zed");
        int me = AppTestSupport.signIn("13500000013", "1", "Eve");
        // The follow is written straight into the backend before the screen opens, so the card
        // loads already followed.
        backend.follow(me, zed);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // A plain Activity opens the card screen through its static starter, without going through
        // the home page.
        PersonCardAct.startPersonCardAct(from);
        PersonCardAct cards = next(from, PersonCardAct.class);
        waitText(cards, "Zed");

        cards.findViewById(R.id.check_attention).performClick();
        waitFor(() -> "取消关注成功！".equals(ShadowToast.getTextOfLatestToast()));
        // Success needs both the toast and the follow record gone from the backend.
        assertEquals(false, backend.follows(me, zed));
    }
}

/*
 * Robolectric tests of the main screen as a hub. They cover its five tabs and the fragment each
 * tab shows, the tabs that change in shield mode, and the pop-up and notice the server sets. They
 * also cover startActivityByTarget's routing and the unread count. Each test sets what the backend
 * should serve, then signs in through Hub and starts the main screen. It reads the result from the
 * shown tab, the recorded dialogs, the next started intent or the app's broadcasts. Shield mode,
 * the pop-up and the notice stay on the backend, so tearDown clears them after every test.
 */
package com.normelor.bingo.hub;

import static com.normelor.bingo.AppTestSupport.backend;
import static com.normelor.bingo.hub.Hub.dialog;
import static com.normelor.bingo.hub.Hub.signIn;
import static com.normelor.bingo.hub.Hub.shownTab;
import static com.normelor.bingo.hub.Hub.startMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.normelor.bingo.AppTestSupport;
import com.normelor.bingo.R;
import com.normelor.bingo.ui.discover.view.DiscoverFragmentMain;
import com.normelor.bingo.ui.guoYuan.view.GuoYuanMFragment;
import com.normelor.bingo.ui.guoYuan.view.GuoYuanWFragment;
import com.normelor.bingo.ui.home.MainActivity;
import com.normelor.bingo.ui.message.view.NewFoucusFragment;
import com.normelor.bingo.ui.message.view.NewMessageFragment;
import com.normelor.bingo.ui.pay.view.OpenSpecialRightAct;
import com.normelor.bingo.ui.pay.view.RechargeMoneyAct;
import com.normelor.bingo.ui.ranking.view.RankingFragment;
import com.normelor.bingo.ui.recommend.fragment.PersonFragment;
import com.normelor.bingo.ui.recommend.fragment.VideoFragment;
import com.normelor.bingo.ui.user.view.HelpActivity;
import com.normelor.bingo.ui.user.view.PurseWomanActivity;
import com.normelor.bingo.ui.user.view.UserFragment;
import com.normelor.bingo.ui.user.view.fragment.PersonActivity;
import com.netease.nimlib.impl.MsgServiceImpl;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The main screen's tabs, shield mode, bingo:// router, activity pop-up, notice, unread badge. */
@RunWith(RobolectricTestRunner.class)
public class MainHubTest {
    /**
     * The order of the ids matches the order of the tabs, so TABS[i] is tab i+1.
     */
    private static final int[] TABS = {R.id.tab_lay01, R.id.tab_lay02, R.id.tab_lay03, R.id.tab_lay04, R.id.tab_lay05};

    @Before
    public void setUp() {
        backend();
        AppTestSupport.resetApp();
    }

    @After
    public void tearDown() {
        // This runs after every test, even a failing one, so no test starts with another test's
        // shield, pop-up or notice.
        backend().setShield("0");
        backend().setWindown(null, null, null, null, 0);
        backend().setNotice(null, null, null, null);
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private static Intent next(MainActivity main) {
        // Each call takes the next started intent off the queue, or returns null when nothing was
        // started.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void mainShowsDiscoverFirstAndEveryTabSwitches() {
        signIn("13400000101", "2", "Hubert");
        MainActivity main = startMain();

        // The screen opens on the discover fragment before any tab is tapped.
        assertTrue(shownTab(main) instanceof DiscoverFragmentMain);
        assertEquals("果园", text(main, R.id.tab_menu01));
        assertEquals("消息", text(main, R.id.tab_menu02));
        assertEquals("排行", text(main, R.id.tab_menu04));
        // The discover fragment is expected under the third tab, the one that is shown at start.
        Class<?>[] expected = {GuoYuanMFragment.class, NewMessageFragment.class, DiscoverFragmentMain.class,
                RankingFragment.class, UserFragment.class};
        for (int i = 0; i < TABS.length; i++) {
            main.findViewById(TABS[i]).performClick();
            assertEquals(expected[i], shownTab(main).getClass());
        }
    }

    @Test
    public void shieldAccountGetsFollowVideoAndRecommendTabs() {
        // Shield mode is set before sign-in and start, so the screen builds its shield tabs from
        // the start.
        backend().setShield("1");
        signIn("13400000102", "2", "Shield");
        MainActivity main = startMain();

        assertEquals("关注", text(main, R.id.tab_menu01));
        assertEquals("视频", text(main, R.id.tab_menu03));
        assertEquals("推荐", text(main, R.id.tab_menu04));
        // The shield account's third tab label is asserted visible.
        assertEquals(View.VISIBLE, main.findViewById(R.id.tab_menu03).getVisibility());
        assertTrue(shownTab(main) instanceof VideoFragment);
        main.findViewById(TABS[0]).performClick();
        assertTrue(shownTab(main) instanceof NewFoucusFragment);
        main.findViewById(TABS[3]).performClick();
        assertTrue(shownTab(main) instanceof PersonFragment);
    }

    @Test
    public void activityPopUpOpensItsTargetOnlyAsOftenAsTheServerSays() {
        // The title is split at '#': the part before it goes to title01 and the part after it to
        // title02. With the last argument at 1, the second start below shows no pop-up.
        backend().setWindown("新人福利#首充送金币", "去充值", "bingo://ui_pay", "充值即送双倍金币", 1);
        signIn("13400000103", "2", "Popup");
        MainActivity main = startMain();

        Dialog popup = dialog(d -> d.findViewById(R.id.title01) != null);
        assertEquals("首充送金币", ((TextView) popup.findViewById(R.id.title02)).getText().toString());
        assertEquals("充值即送双倍金币", ((TextView) popup.findViewById(R.id.Explain)).getText().toString());
        popup.findViewById(R.id.btn_ok).performClick();
        Intent pay = next(main);
        assertEquals(RechargeMoneyAct.class.getName(), pay.getComponent().getClassName());
        assertEquals("1", pay.getStringExtra("category"));

        startMain();
        // The second start shows no pop-up, because the server allowed it only once.
        assertNull(Hub.find(d -> d.findViewById(R.id.title01) != null));
    }

    @Test
    public void activityPopUpTitleEndingInHashLeavesTheSecondLineEmpty() {
        // A title ending in '#' leaves an empty part after the split.
        backend().setWindown("新人福利#", "去充值", "bingo://ui_pay", "充值即送双倍金币", 1);
        signIn("13400000108", "2", "Popup2");
        startMain();

        Dialog popup = dialog(d -> d.findViewById(R.id.title01) != null);
        assertEquals("新人福利", ((TextView) popup.findViewById(R.id.title01)).getText().toString());
        assertEquals("", ((TextView) popup.findViewById(R.id.title02)).getText().toString());
    }

    @Test
    public void noticeShowsTheServerTextAndItsButtonOpensTheTarget() {
        // With an empty button text and an empty target, the notice hides its positive button.
        backend().setNotice("系统公告", "今晚十点停机维护", "", "");
        signIn("13400000104", "2", "Reader");
        startMain();
        AlertDialog plain = (AlertDialog) dialog(d -> d instanceof AlertDialog);
        assertEquals("今晚十点停机维护", shadowOf(plain).getMessage().toString());
        assertEquals(View.GONE, plain.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
        // The notice is dismissed so the next dialog lookup cannot return it instead of the second
        // notice.
        plain.dismiss();

        backend().setNotice("会员特惠", "开通会员享八折", "去看看", "bingo://ui_privilege");
        signIn("13400000105", "2", "Reader2");
        MainActivity main = startMain();
        AlertDialog notice = (AlertDialog) dialog(d -> d instanceof AlertDialog);
        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The button opens the notice's target, and the main screen finishes behind it.
        assertEquals(OpenSpecialRightAct.class.getName(), next(main).getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void womanHomeTabAndRouterTargetsOpenTheirScreens() {
        int uid = signIn("13400000106", "1", "Rosa");
        MainActivity main = startMain();
        main.findViewById(TABS[0]).performClick();
        assertTrue(shownTab(main) instanceof GuoYuanWFragment);

        main.startActivityByTarget(main, "bingo://ui_wallet");
        assertEquals(PurseWomanActivity.class.getName(), next(main).getComponent().getClassName());
        main.startActivityByTarget(main, "bingo://ui_person");
        // ui_person opens the person screen with the signed-in account's uid as its id.
        Intent person = next(main);
        assertEquals(PersonActivity.class.getName(), person.getComponent().getClassName());
        assertEquals(String.valueOf(uid), person.getStringExtra("id"));
        main.startActivityByTarget(main, "http://127.0.0.1/act");
        // A plain http target opens in the app's HelpActivity, with the whole target passed as an
        // extra.
        Intent page = next(main);
        assertEquals(HelpActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://127.0.0.1/act", page.getStringExtra("target"));
        main.startActivityByTarget(main, "http://127.0.0.1/out$new");
        Intent browser = next(main);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse("http://127.0.0.1/out"), browser.getData());
        main.startActivityByTarget(main, "");
        // An empty target starts nothing.
        assertNull(next(main));

        main.startActivityByTarget(main, "bingo://ui_news");
        Hub.settle();
        DiscoverFragmentMain discover = (DiscoverFragmentMain) shownTab(main);
        // ui_news switches to the discover tab and, once the screen settles, to its pager's second
        // page, index 1.
        assertEquals(1, pager(discover.getView()).getCurrentItem());
    }

    /**
     * The search is depth first and returns the first ViewPager in child order, or null if there
     * is none.
     */
    private static ViewPager pager(View v) {
        if (v instanceof ViewPager) {
            return (ViewPager) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ViewPager p = pager(((ViewGroup) v).getChildAt(i));
                if (p != null) {
                    return p;
                }
            }
        }
        return null;
    }

    @Test
    public void unreadMessagesShowOnTheTabAndTheLauncherBadge() {
        signIn("13400000107", "2", "Inbox");
        // The message arrives before the screen starts, so the count the screen reads at start is
        // already 1.
        MsgServiceImpl.receive(MessageBuilder.createTextMessage("bingo100001", SessionTypeEnum.P2P, "在吗"));
        MainActivity main = startMain();

        assertEquals("1", text(main, R.id.unread_number_tip));
        assertEquals(View.VISIBLE, main.findViewById(R.id.unreadnum_layout).getVisibility());
        Intent badge = null;
        // The loop keeps the last badge broadcast, so the count checked is the most recent one
        // sent.
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("android.intent.action.BADGE_COUNT_UPDATE".equals(i.getAction())) {
                badge = i;
            }
        }
        assertEquals(1, badge.getIntExtra("badge_count", -1));

        main.findViewById(TABS[1]).performClick();
        // A message that arrives while the message tab is shown still raises the count, to 2 once
        // the screen settles.
        MsgServiceImpl.receive(MessageBuilder.createTextMessage("bingo100002", SessionTypeEnum.P2P, "你好"));
        Hub.settle();
        assertEquals("2", text(main, R.id.unread_number_tip));
    }
}

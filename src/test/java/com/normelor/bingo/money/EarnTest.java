/*
 * Drives the earn-coins screen, opened through its route, against the test backend, where each
 * user starts with 5 coins. shareOn presses the share task's button, picks a platform row in the
 * dialog that opens, and waits for the button to read 领取. The tests then claim and check either
 * the server's coin count or the toast. Share accounts for both WeChat platforms are registered
 * before each test and cleared after it, while the QQ row gets no account.
 */
package com.normelor.bingo.money;

import static com.normelor.bingo.AppTestSupport.backend;
import static com.normelor.bingo.AppTestSupport.signIn;
import static com.normelor.bingo.AppTestSupport.waitFor;
import static com.normelor.bingo.AppTestSupport.text;
import static com.normelor.bingo.money.Money.waitToast;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.normelor.bingo.AppTestSupport;
import com.normelor.bingo.R;
import com.normelor.bingo.common.PrefsHelper;
import com.normelor.bingo.ui.user.view.CommentActivity;
import com.normelor.bingo.ui.user.view.EarnMoneyActivity;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Earn coins with tasks; the daily share task (bingo://ui_getmoney). */
@RunWith(RobolectricTestRunner.class)
public class EarnTest {
    private int me;
    private EarnMoneyActivity screen;

    @Before
    public void setUp() {
        AppTestSupport.backend();
        AppTestSupport.resetApp();
        // With a uid registered for both WeChat platforms, sharing there completes, so the task's
        // button can turn to 领取.
        UMShareAPI.registerAccount(SHARE_MEDIA.WEIXIN, Collections.singletonMap("uid", "wx1"));
        UMShareAPI.registerAccount(SHARE_MEDIA.WEIXIN_CIRCLE, Collections.singletonMap("uid", "wx1"));
    }

    @After
    public void tearDown() {
        // Clears both registrations so that no account carries over into another test class.
        UMShareAPI.registerAccount(SHARE_MEDIA.WEIXIN, null);
        UMShareAPI.registerAccount(SHARE_MEDIA.WEIXIN_CIRCLE, null);
    }

    private void open(String phone) {
        me = signIn(phone, "2", "Jack");
        // A balance of 5 is the base that every coin assertion below adds to.
        backend().setUser(me, "Money", "5");
        screen = AppTestSupport.open(EarnMoneyActivity.class, Money.route("bingo://ui_getmoney"));
        Money.settle();
    }

    private void shareOn(int platformRow) {
        screen.findViewById(R.id.b_6).performClick();
        ShadowDialog.getLatestDialog().findViewById(platformRow).performClick();
        // The share result arrives asynchronously, so the test polls the label instead of checking
        // it once.
        waitFor(() -> text(screen, R.id.b_6).equals("领取"));
    }

    @Test
    public void eachClaimedTaskIsRewardedByTheServer() {
        open("13800800701");
        backend().addPhoto(me, 0);
        PrefsHelper.putBoolean(PrefsHelper.KEY_HAS_PHOTO, true);   // as the album's upload leaves it
        assertEquals("前往", text(screen, R.id.b_6));
        shareOn(R.id.wchat_friend_layout);

        screen.findViewById(R.id.btn_2).performClick();   // the photo task's, laid out before the share task's
        waitFor(() -> text(screen, R.id.btn_2).equals("已领取"));
        screen.findViewById(R.id.b_6).performClick();
        waitFor(() -> text(screen, R.id.b_6).equals("前往"));
        // 5 to start, plus 10 for the share (the single payment the next test shows), plus 10 for
        // the photo task, gives 25.
        assertEquals(25, backend().coins(me));
    }

    @Test
    public void secondShareOfTheDayIsNotPaidAgain() {
        open("13800800702");
        shareOn(R.id.wchat_friend_layout);
        screen.findViewById(R.id.b_6).performClick();
        waitToast("领取成功");

        shareOn(R.id.wchat_group_layout);
        screen.findViewById(R.id.b_6).performClick();
        waitToast("奖励已领取");
        // 5 plus a single share payment of 10. The second claim on the same day adds nothing.
        assertEquals(15, backend().coins(me));
    }

    @Test
    public void shareOnAnAppThatIsNotInstalledFails() {
        open("13800800703");
        screen.findViewById(R.id.b_6).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.qq_friend_layout).performClick();
        waitToast("分享失败");
        // A failed share leaves the task unclaimable, so the button keeps its first label.
        assertEquals("前往", text(screen, R.id.b_6));
    }

    @Test
    public void commentTaskOpensItsScreenOnceTheTextTaskIsClaimed() {
        me = signIn("13800800704", "2", "Jack");
        // The flag is set directly, so the comment task's button starts the comment screen without
        // any server round trip.
        PrefsHelper.putBoolean(PrefsHelper.TXT_TASK_DONE, true);   // as claiming the text task leaves it
        screen = AppTestSupport.open(EarnMoneyActivity.class, Money.route("bingo://ui_getmoney"));
        screen.findViewById(R.id.b_5).performClick();
        assertEquals(CommentActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}

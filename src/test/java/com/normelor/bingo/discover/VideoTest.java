/*
 * Plays a seeded video post in two players and checks what follows. From the discover feed's
 * player, a comment bumps the comment counter and clears the box, and ten 5-coin gifts cut a
 * 200-coin balance to 150 on screen and on the server. From the home-style player, the author can
 * be followed once, after which the button is disabled. feedWithVideo seeds the post, opens the
 * feed and remembers the post's row. assertPlays fetches the video's URL from the fake server to
 * show it serves a real MP4.
 */
package com.normelor.bingo.discover;

import static com.normelor.bingo.AppTestSupport.backend;
import static com.normelor.bingo.AppTestSupport.waitFor;
import static com.normelor.bingo.discover.Screens.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.normelor.bingo.AppTestSupport;
import com.normelor.bingo.R;
import com.normelor.bingo.common.UserManager;
import com.normelor.bingo.money.Money;
import com.normelor.bingo.ui.discover.bean.DiscoverBean;
import com.normelor.bingo.ui.discover.view.DisEventFragment;
import com.normelor.bingo.ui.discover.view.PlayOnVideoAct;
import com.normelor.bingo.ui.guoYuan.view.PlayOnVideoActivity;
import com.normelor.bingo.ui.home.MainActivity;

import java.io.InputStream;
import java.net.URL;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

/** A video post plays from the feed (PlayOnVideoAct) and from a home video (PlayOnVideoActivity). */
@RunWith(RobolectricTestRunner.class)
public class VideoTest {
    /**
     * Set by feedWithVideo; row is the post's data-row index in feed.
     */
    private MainActivity main;
    private ListView feed;
    private int row;

    @Before
    public void setUp() {
        backend();
        AppTestSupport.resetApp();
    }

    private void feedWithVideo(String me, String owner, String title) {
        // The owner is created with sex value 1, and the viewer signs in with 2.
        int uid = backend().addUser(owner, "pw", "1", "Ivy六");
        backend().addVideoPost(uid, title);
        main = Screens.discoverTab(me, "2", "Jim六");
        main.findViewById(R.id.rl_tab_2).performClick();
        feed = Screens.list(main, DisEventFragment.class, R.id.lv_pl);
        waitFor(() -> Screens.indexOf(rows(feed), title) >= 0);
        // The same index both clicks the row and reads its bean from the adapter.
        row = Screens.indexOf(rows(feed), title);
    }

    /** The player was handed the video's URL, which the server serves. */
    private static void assertPlays(Activity player) throws Exception {
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.videoView));
        // START means start() was called on the view.
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        assertTrue(video.getVideoURIString().endsWith(".mp4"));
        try (InputStream in = new URL(video.getVideoURIString()).openStream()) {
            // Looks for the MP4 "ftyp" box marker; ISO-8859-1 maps each byte to one char, so the
            // binary bytes survive the decode.
            assertTrue(new String(in.readAllBytes(), "ISO-8859-1").contains("ftyp"));
        }
    }

    @Test
    public void feedVideoPlaysAndTakesAComment() throws Exception {
        feedWithVideo("13600000301", "13600000302", "六号的舞蹈");
        Screens.row(feed, row).findViewById(R.id.video_img).performClick();
        PlayOnVideoAct player = AppTestSupport.next(main, PlayOnVideoAct.class);
        assertPlays(player);
        // The counter reads comments/gifts and must show 0/0 once the post's data have arrived.
        waitFor(() -> "评论0/礼物0".equals(AppTestSupport.text(player, R.id.txt_count)));

        EditText box = (EditText) player.findViewById(R.id.editView);
        box.setText("跳得好六");
        // IME_NULL is the action Enter gives, and it is expected to send the comment.
        box.onEditorAction(EditorInfo.IME_NULL);
        waitFor(() -> "评论1/礼物0".equals(AppTestSupport.text(player, R.id.txt_count)));
        // A sent comment must leave the box empty.
        assertEquals("", box.getText().toString());
    }

    @Test
    public void tenGiftsFromTheFeedPlayerLowerTheShownBalanceByTheirTotal() {
        feedWithVideo("13600000321", "13600000322", "六号的街舞");
        // The balance is set on the server after sign-in and before the player opens, so the
        // player reads 200.
        backend().setUser(backend().userOf("13600000321"), "Money", "200");
        Screens.row(feed, row).findViewById(R.id.video_img).performClick();
        PlayOnVideoAct player = AppTestSupport.next(main, PlayOnVideoAct.class);
        waitFor(() -> "评论0/礼物0".equals(AppTestSupport.text(player, R.id.txt_count)));
        Money.settle();   // the balance and gift list answers too

        player.findViewById(R.id.img_gift).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The popup shows the server's balance of 200 at once.
        assertEquals("Recharge 200", ((TextView) popup.findViewById(R.id.recharge_money)).getText().toString());
        // The gift grid fills in only after a server answer, so the test waits for it.
        waitFor(() -> popup.findViewById(R.id.gift_gridview) != null);
        ((GridView) popup.findViewById(R.id.gift_gridview)).performItemClick(null, 0, 0);   // 点赞, 5 coins
        popup.findViewById(R.id.gift_count_layout).performClick();
        // layout10 in the count dialog picks ten, the quantity that makes the 50-coin drop checked
        // below.
        ShadowDialog.getLatestDialog().findViewById(R.id.layout10).performClick();
        popup.findViewById(R.id.send_gift).performClick();
        // 200 − 10 × 5 = 150, shown once the send has gone through.
        waitFor(() -> "Recharge 150".equals(((TextView) popup.findViewById(R.id.recharge_money)).getText().toString()));
        // The server's balance must agree with what the popup shows.
        assertEquals(150, backend().coins(backend().userOf("13600000321")));
    }

    @Test
    public void homeVideoPlayerPlaysThePostAndFollowsItsAuthor() throws Exception {
        feedWithVideo("13600000311", "13600000312", "六号的吉他");
        // getItem takes the same data-row index as row, so this is the seeded post's bean.
        DiscoverBean video = (DiscoverBean) AppTestSupport.items(feed).getItem(row);
        // As the home page's video list starts it.
        PlayOnVideoActivity.start(main, UserManager.getInstance().encryptByUnicode(video.getVideoinfo().getOriginal()),
                video.getUserinfo().getUserid(), video.getId(), video.getUserinfo().getSex(),
                video.getUserinfo().getAge(), video.getUserinfo().getIcon(), video.getUserinfo().getNickname());
        PlayOnVideoActivity player = AppTestSupport.next(main, PlayOnVideoActivity.class);
        assertPlays(player);
        // A user not yet followed must see 关注 once the follow state has loaded.
        waitFor(() -> "关注".equals(AppTestSupport.text(player, R.id.btn_care)));

        player.findViewById(R.id.btn_care).performClick();
        waitFor(() -> "已关注".equals(AppTestSupport.text(player, R.id.btn_care)));
        // After following, the button reads 已关注 and is disabled, so it cannot be pressed twice.
        assertTrue(!player.findViewById(R.id.btn_care).isEnabled());
    }
}

/*
 * Drives the discover tab's event feed and a post's detail page. Each test puts users and posts on
 * the test backend, signs in through the sign-in screen, opens the feed and waits for a given
 * title before tapping into its detail page. openFeed sets the fields shown, main and feed, which
 * openPost, shownRow and moreButton then read, so openFeed has to run first in each test. Every
 * check after a tap polls with waitFor, because backend answers arrive on other threads.
 */
package com.normelor.bingo.discover;

import static com.normelor.bingo.AppTestSupport.backend;
import static com.normelor.bingo.AppTestSupport.waitFor;
import static com.normelor.bingo.discover.Screens.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.normelor.bingo.AppTestSupport;
import com.normelor.bingo.R;
import com.normelor.bingo.ui.SinglePreviewActivity;
import com.normelor.bingo.ui.discover.bean.TopicInfo;
import com.normelor.bingo.ui.discover.view.DisEventFragment;
import com.normelor.bingo.ui.discover.view.DisTopicActivity;
import com.normelor.bingo.ui.discover.view.EventInfoAct;
import com.normelor.bingo.ui.home.MainActivity;
import com.normelor.bingo.ui.user.view.info.SendGiftActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The event feed and a post's detail page. */
@RunWith(RobolectricTestRunner.class)
public class FeedTest {
    /**
     * The controller is kept so a test can pause and resume the main screen later.
     */
    private ActivityController<MainActivity> shown;
    private MainActivity main;
    private ListView feed;

    @Before
    public void setUp() {
        // backend() runs before resetApp so the API base property is set before ApiUrls is first
        // loaded. resetApp then drops the singletons bound to the previous test's Application.
        backend();
        AppTestSupport.resetApp();
    }

    /** The feed page of the signed-in user's discover tab, once it shows the post titled so. */
    private void openFeed(String waitTitle) {
        shown = Robolectric.buildActivity(MainActivity.class).setup();
        main = shown.get();
        // The two taps select the tab whose fragment holds the feed list; Screens.list is only
        // asked for the list after that.
        main.findViewById(R.id.tab_lay03).performClick();
        main.findViewById(R.id.rl_tab_2).performClick();
        feed = Screens.list(main, DisEventFragment.class, R.id.lv_pl);
        // The feed fills from a network answer, so the test polls until a row with that title
        // exists.
        waitFor(() -> Screens.indexOf(rows(feed), waitTitle) >= 0);
    }

    /** Taps the feed row of that post and opens the detail page it starts. */
    private EventInfoAct openPost(String title) {
        // The title's index in rows(feed) picks the row view, and its ll_new area is tapped. next
        // then checks that the intent started from main names EventInfoAct and builds that screen.
        Screens.row(feed, Screens.indexOf(rows(feed), title)).findViewById(R.id.ll_new).performClick();
        return AppTestSupport.next(main, EventInfoAct.class);
    }

    /**
     * The fixed 411x891 dp screen gives rows and buttons real sizes, so the on-screen checks and
     * assertShown measure a laid-out view.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void feedShowsPostsAndTheirPictures() {
        int amy = backend().addUser("13600000202", "pw", "1", "Amy六");
        backend().addPost(amy, "六号的晚霞", "");
        AppTestSupport.signIn("13600000201", "2", "Me六");
        openFeed("六号的晚霞");

        int i = Screens.indexOf(rows(feed), "六号的晚霞");
        // The row's texts include the author's nickname next to the title.
        assertTrue(rows(feed).get(i).contains("Amy六"));
        waitFor(() -> Screens.shown(feed).contains("六号的晚霞"));   // the feed on screen shows the post
        // Tapping the single-picture view starts the preview, which is expected to show "1/1" as
        // its index text.
        Screens.row(feed, i).findViewById(R.id.only_img).performClick();
        SinglePreviewActivity preview = AppTestSupport.next(main, SinglePreviewActivity.class);
        assertEquals("1/1", AppTestSupport.text(preview, R.id.preview_index));
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void openPostLikeCommentAndDeleteOwnComment() {
        int bea = backend().addUser("13600000212", "pw", "1", "Bea六");
        backend().addPost(bea, "六号的小猫", "");
        AppTestSupport.signIn("13600000211", "2", "Me六");
        openFeed("六号的小猫");
        EventInfoAct post = openPost("六号的小猫");
        assertTrue(Screens.shown(post.findViewById(R.id.one_img)).contains("六号的小猫"));
        // The like button must have a size and a top inside the window, or inside a ScrollView,
        // before it is tapped.
        AppTestSupport.assertShown(post.findViewById(R.id.img_good_one));

        // Likes toggle: the first tap should bring the count to 1 and the second back to 0, and
        // each step waits for the server's answer before the next tap.
        post.findViewById(R.id.img_good_one).performClick();
        waitFor(() -> "1".equals(AppTestSupport.text(post, R.id.good_count_one)));
        post.findViewById(R.id.img_good_one).performClick();
        waitFor(() -> "0".equals(AppTestSupport.text(post, R.id.good_count_one)));

        ((EditText) post.findViewById(R.id.ed_content)).setText("   ");
        // Text of blanks only is refused at once with a toast, so no wait is needed here.
        post.findViewById(R.id.btn_ok).performClick();
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        ((EditText) post.findViewById(R.id.ed_content)).setText("真可爱六");
        post.findViewById(R.id.btn_ok).performClick();
        ListView speak = (ListView) post.findViewById(R.id.speak_list);
        // The comment area becomes visible and the list shows the new comment only after the
        // server accepts it.
        waitFor(() -> post.findViewById(R.id.rl_msg).getVisibility() == View.VISIBLE
                && Screens.shown(speak).contains("真可爱六"));
        assertEquals("1", AppTestSupport.text(post, R.id.talk_count_one));

        // Tapping the comment's text opens a dialog; after "删除" the whole comment area hides again
        // and the count returns to 0.
        Screens.row(speak, 0).findViewById(R.id.txt_sign).performClick();
        Screens.tapInDialog("删除");
        waitFor(() -> post.findViewById(R.id.rl_msg).getVisibility() == View.GONE);
        assertEquals("0", AppTestSupport.text(post, R.id.talk_count_one));
    }

    @Test
    public void commentAfterAReplyIsATopLevelComment() {
        // Phase one: the post's author signs in, publishes and comments. resetApp below clears the
        // app singletons so a second account can sign in within the same test.
        int bea = AppTestSupport.signIn("13600000252", "1", "Bea六");
        backend().addPost(bea, "六号的小狗", "");
        openFeed("六号的小狗");
        comment(openPost("六号的小狗"), "汪汪六");

        AppTestSupport.resetApp();
        AppTestSupport.signIn("13600000251", "2", "Me六");
        openFeed("六号的小狗");
        EventInfoAct post = openPost("六号的小狗");
        ListView speak = (ListView) post.findViewById(R.id.speak_list);
        waitFor(() -> speak.getAdapter() != null && Screens.indexOf(rows(speak), "汪汪六") >= 0);
        // Tapping the first comment's text makes the next comment a reply to it.
        Screens.row(speak, 0).findViewById(R.id.txt_sign).performClick();
        comment(post, "回复六");
        comment(post, "第二条六");

        // Looked up by text, not by position, because the reply and the second comment may be
        // ordered differently. The row's txt_sign must hold exactly its own text, so no reply
        // target carried over from the reply before.
        View second = Screens.row(speak, Screens.indexOf(rows(speak), "第二条六"));
        assertEquals("第二条六", ((TextView) second.findViewById(R.id.txt_sign)).getText().toString());
    }

    /** Sends a comment from the detail page and waits until its list shows it. */
    private static void comment(EventInfoAct post, String text) {
        ((EditText) post.findViewById(R.id.ed_content)).setText(text);
        post.findViewById(R.id.btn_ok).performClick();
        ListView speak = (ListView) post.findViewById(R.id.speak_list);
        // The list has no adapter until the first comments load, so the null check comes before
        // rows() is read.
        waitFor(() -> speak.getAdapter() != null && Screens.indexOf(rows(speak), text) >= 0);
    }

    @Test
    public void othersPostCanBeReportedAndGivenAGift() {
        int dee = backend().addUser("13600000232", "pw", "1", "Dee六");
        int news = backend().addPost(dee, "六号的花园", "");
        AppTestSupport.signIn("13600000231", "2", "Me六");
        openFeed("六号的花园");
        EventInfoAct post = openPost("六号的花园");

        post.findViewById(R.id.report).performClick();
        // Picks the second choice in the report dialog; the success toast comes only after the
        // server answers.
        Screens.dialog().findViewById(R.id.report02).performClick();
        waitFor(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));

        post.findViewById(R.id.img_gift_one).performClick();
        // The gift screen is started for a result. Its extras carry the author's uid, scene "2"
        // and the post id returned by addPost.
        Intent gift = Screens.nextForResult(post);
        assertEquals(SendGiftActivity.class.getName(), gift.getComponent().getClassName());
        assertEquals(String.valueOf(dee), gift.getStringExtra("id"));
        assertEquals("2", gift.getStringExtra("scene"));
        assertEquals(String.valueOf(news), gift.getStringExtra("sceneid"));
    }

    @Test
    public void ownPostRefusesAGiftAndCanBeDeleted() {
        int me = AppTestSupport.signIn("13600000241", "2", "Eve六");
        backend().addPost(me, "六号自己的动态", "");
        openFeed("六号自己的动态");
        TopicInfo topic = new TopicInfo();   // a topic page seen and closed meanwhile
        topic.setId(String.valueOf(backend().addTopic("六号话题", "")));
        DisTopicActivity.start(main, topic);
        // The topic screen is built and finished at once. Pausing and resuming main then takes the
        // feed screen through the same lifecycle as coming back from that page, before the post is
        // opened.
        AppTestSupport.next(main, DisTopicActivity.class).finish();
        shown.pause().resume();
        EventInfoAct post = openPost("六号自己的动态");

        post.findViewById(R.id.img_gift_one).performClick();
        // A gift to one's own post is refused on the spot with a toast, and no screen is started.
        assertEquals("不能给自己送礼", ShadowToast.getTextOfLatestToast());

        post.findViewById(R.id.one_del_one).performClick();
        Screens.tapInDialog("删除");
        // After the delete is confirmed, the detail page finishes itself. The feed then drops the
        // row once it reloads.
        waitFor(post::isFinishing);
        waitFor(() -> Screens.indexOf(rows(feed), "六号自己的动态") < 0);
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void longTitleShowsFiveLinesUntilFullTextIsTapped() {
        int fay = backend().addUser("13600000262", "pw", "1", "Fay六");
        // The title has nine lines from its eight newlines alone, so it exceeds five lines at any
        // width.
        backend().addPost(fay, "六号的长文" + "\n今天去海边走了很久".repeat(8), "");
        AppTestSupport.signIn("13600000261", "2", "Me六");
        openFeed("六号的长文");
        waitFor(() -> "全文".equals(moreButton("六号的长文")));
        // Collapsed state: the button reads "全文" and the title is capped at five lines.
        assertEquals(5, ((TextView) shownRow("六号的长文").findViewById(R.id.one_title)).getMaxLines());

        // The row is looked up again before each use, because the ListView may rebind or replace
        // the row view after a change.
        shownRow("六号的长文").findViewById(R.id.more_btn).performClick();
        waitFor(() -> "收起".equals(moreButton("六号的长文")));
        TextView expanded = shownRow("六号的长文").findViewById(R.id.one_title);
        assertTrue(expanded.getLineCount() > 5);
        // Expanded state: the line cap equals the title's own line count, which is more than five,
        // so no line is cut off.
        assertEquals(expanded.getLineCount(), expanded.getMaxLines());
    }

    /** The feed row on screen whose title starts so, or null. */
    private View shownRow(String start) {
        // Only the child views now on screen are searched, not the adapter, so a post scrolled out
        // of view gives null.
        for (int i = 0; i < feed.getChildCount(); i++) {
            TextView title = feed.getChildAt(i).findViewById(R.id.one_title);
            if (title != null && title.getText().toString().startsWith(start)) {
                return feed.getChildAt(i);
            }
        }
        return null;
    }

    /** The full-text button's word in that row, or null while it is hidden. */
    private String moreButton(String start) {
        View row = shownRow(start);
        TextView more = row == null ? null : row.findViewById(R.id.more_btn);
        // Null covers both a missing row and a hidden button, so callers compare with
        // "x".equals(...) and never get an exception.
        return more == null || more.getVisibility() != View.VISIBLE ? null : more.getText().toString();
    }
}

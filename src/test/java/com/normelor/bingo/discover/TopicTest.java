/*
 * Checks the topic flow against the fake backend. The recommend screen, opened on its topic page,
 * lists a seeded topic. Clicking the topic opens its page with the topic's posts, its description
 * and a participant count. The second test seeds 25 posts and shows that the header counts all of
 * them while the list holds only its first 20 rows.
 */
package com.normelor.bingo.discover;

import static com.normelor.bingo.AppTestSupport.backend;
import static com.normelor.bingo.AppTestSupport.waitFor;
import static com.normelor.bingo.discover.Screens.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.normelor.bingo.AppTestSupport;
import com.normelor.bingo.R;
import com.normelor.bingo.ui.discover.view.DisTopicActivity;
import com.normelor.bingo.ui.discover.view.DisTopticFragment;
import com.normelor.bingo.ui.home.MainActivity;
import com.normelor.bingo.ui.recommend.RecommendManActivity;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The topic list and one topic's posts. */
@RunWith(RobolectricTestRunner.class)
public class TopicTest {

    @Before
    public void setUp() {
        backend();
        AppTestSupport.resetApp();
    }

    @Test
    public void topicListOpensATopicWithItsPosts() {
        // addTopic returns the id that posts name as a string; a post given an empty topic belongs
        // to none.
        int topic = backend().addTopic("六号话题", "说说你的六号");
        int lea = backend().addUser("13600000502", "pw", "1", "Lea六");
        backend().addPost(lea, "六号话题第一帖", String.valueOf(topic));
        backend().addPost(lea, "六号话题第二帖", String.valueOf(topic));
        // This post has no topic, so it must not be listed.
        backend().addPost(lea, "六号不在话题里", "");
        AppTestSupport.signIn("13600000501", "2", "Max六");
        // setup runs the lifecycle up to resume, so main can start other activities.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // The home page's arrow opens the recommend screen on its topic page.
        RecommendManActivity.startActivity(main, 2);
        RecommendManActivity recommend = AppTestSupport.next(main, RecommendManActivity.class);
        ListView topics = Screens.list(recommend, DisTopticFragment.class, R.id.lv_pl);
        waitFor(() -> Screens.indexOf(rows(topics), "六号话题") >= 0);

        // Item-click positions include header views while indexOf counts data rows, so the header
        // count is added; with one header and the topic in data row 0, position 1 is clicked.
        topics.performItemClick(null, Screens.indexOf(rows(topics), "六号话题") + topics.getHeaderViewsCount(), 0);
        DisTopicActivity page = AppTestSupport.next(recommend, DisTopicActivity.class);
        ListView posts = (ListView) page.findViewById(R.id.lv_pl);
        // Two tagged posts are expected; listing the untagged one would make three.
        waitFor(() -> rows(posts).size() == 2);
        List<String> shown = rows(posts);
        assertTrue(Screens.indexOf(shown, "六号话题第一帖") >= 0 && Screens.indexOf(shown, "六号话题第二帖") >= 0);
        assertEquals("说说你的六号", ((TextView) page.findViewById(R.id.display)).getText().toString());
        // Both posts come from the same user, yet the header must read 2.
        assertEquals("2人参加", ((TextView) page.findViewById(R.id.join)).getText().toString());
    }

    @Test
    public void topicHeaderKeepsItsParticipantCountPastTheFirstPage() {
        int topic = backend().addTopic("七号话题", "说说你的七号");
        int lea = backend().addUser("13600000512", "pw", "1", "Lea七");
        // Seeds 25 posts, more than the 20 rows the page lists at first.
        for (int i = 1; i <= 25; i++) {
            backend().addPost(lea, "七号话题帖" + i, String.valueOf(topic));
        }
        AppTestSupport.signIn("13600000511", "2", "Max七");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        RecommendManActivity.startActivity(main, 2);
        RecommendManActivity recommend = AppTestSupport.next(main, RecommendManActivity.class);
        ListView topics = Screens.list(recommend, DisTopticFragment.class, R.id.lv_pl);
        waitFor(() -> Screens.indexOf(rows(topics), "七号话题") >= 0);

        topics.performItemClick(null, Screens.indexOf(rows(topics), "七号话题") + topics.getHeaderViewsCount(), 0);
        DisTopicActivity page = AppTestSupport.next(recommend, DisTopicActivity.class);
        ListView posts = (ListView) page.findViewById(R.id.lv_pl);
        // Only the first 20 posts are listed until more are loaded.
        waitFor(() -> rows(posts).size() == 20);
        // The header still counts all 25 posts, not the 20 rows loaded.
        assertEquals("25人参加", ((TextView) page.findViewById(R.id.join)).getText().toString());
    }
}

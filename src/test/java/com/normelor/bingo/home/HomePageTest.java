/*
 * Checks the home tab for each sex value. A user signed in with "2" must see recommended users, a
 * seeded video post and a seeded topic. A user signed in with "1" must see recommended users and a
 * goods list further down. Roses are sent between seeded users before sign-in, and the asserts
 * then expect those users among the recommended names.
 */
package com.normelor.bingo.home;

import static com.normelor.bingo.AppTestSupport.waitFor;
import static com.normelor.bingo.home.HomeSupport.openHome;
import static com.normelor.bingo.home.HomeSupport.recommendedNames;
import static com.normelor.bingo.AppTestSupport.texts;
import static com.normelor.bingo.home.HomeSupport.waitText;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.normelor.bingo.AppTestSupport;
import com.normelor.bingo.R;
import com.normelor.bingo.ui.home.MainActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** The home tab, by the account's sex. */
@RunWith(RobolectricTestRunner.class)
public class HomePageTest {
    private Backend backend;

    @Before
    public void setUp() {
        backend = AppTestSupport.backend();
        AppTestSupport.resetApp();
    }

    @Test
    public void manSeesRecommendedWomenVideosAndTopics() {
        int lily = backend.addUser("13500000101", "x", "1", "Lily");
        int fan = backend.addUser("13500000102", "x", "2", "Fan");
        // Money is set before roses are sent from that account, in that order.
        backend.setUser(fan, "Money", "19000");
        backend.sendRoses(fan, lily, 1000);
        backend.sendRoses(fan, backend.addUser("13500000105", "x", "1", "Mia"), 900);
        backend.addVideoPost(lily, "Sunset walk");
        backend.addTopic("Hiking club", "weekend trips");
        AppTestSupport.signIn("13500000001", "2", "Tom");

        MainActivity main = openHome();

        // Waits for video_arrow to appear before any names or texts are read.
        waitFor(() -> main.findViewById(R.id.video_arrow) != null);
        assertTrue(recommendedNames(main).containsAll(Arrays.asList("Lily", "Mia")));   // the header follows the pager
        List<String> shown = texts(main);
        assertTrue(shown.toString(), shown.contains("Sunset walk"));
        assertTrue(shown.toString(), shown.contains("Hiking club"));
    }

    @Test
    public void womanSeesRecommendedMenAndGoods() {
        int ken = backend.addUser("13500000103", "x", "2", "Ken");
        backend.setUser(ken, "Money", "10000");
        backend.sendRoses(ken, backend.addUser("13500000104", "x", "1", "Amy"), 1000);
        AppTestSupport.signIn("13500000002", "1", "Rose");

        MainActivity main = openHome();

        // Waits until recommend_arrow has a click listener before reading names.
        waitFor(() -> main.findViewById(R.id.recommend_arrow).hasOnClickListeners());
        assertTrue(recommendedNames(main).contains("Ken"));
        ListView goods = (ListView) main.findViewById(R.id.list);
        // The adapter's count includes header and footer views, so a count above their sum means
        // at least one goods row.
        waitFor(() -> goods.getAdapter().getCount() > goods.getHeaderViewsCount() + goods.getFooterViewsCount());
        // The first position after the headers is the first goods row.
        goods.setSelection(goods.getHeaderViewsCount());   // scrolls down to the goods
        // Waits for one goods name to show, then checks a second one is shown as well.
        waitText(main, "蓝牙耳机");
        List<String> shown = texts(main);
        assertTrue(shown.toString(), shown.contains("话费充值卡"));
    }
}

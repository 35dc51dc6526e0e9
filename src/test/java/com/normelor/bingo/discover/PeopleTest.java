/*
 * Tests the people page of the discover tab: its user list with signatures, the gift wall web page
 * loaded in the same fragment, the filter screen that narrows the list by sex and city, and the
 * keyword search screen. Each test seeds users on the server, then Screens.discoverTab signs a
 * user in and opens the tab. Lists fill asynchronously, so every check waits on row text before
 * reading it.
 */
package com.normelor.bingo.discover;

import static com.normelor.bingo.AppTestSupport.backend;
import static com.normelor.bingo.AppTestSupport.waitFor;
import static com.normelor.bingo.discover.Screens.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.normelor.bingo.AppTestSupport;
import com.normelor.bingo.R;
import com.normelor.bingo.ui.discover.view.DisPersonActivity;
import com.normelor.bingo.ui.discover.view.DisPersonFragment;
import com.normelor.bingo.ui.discover.view.SearchPersonActivity;
import com.normelor.bingo.ui.home.MainActivity;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The people page with its gift wall, its filter and the keyword search. */
@RunWith(RobolectricTestRunner.class)
public class PeopleTest {

    @Before
    public void setUp() {
        backend();
        AppTestSupport.resetApp();
    }

    private static ListView peopleList(MainActivity main) {
        // The people list sits in DisPersonFragment's view and is found by fragment class and list
        // id.
        return Screens.list(main, DisPersonFragment.class, R.id.dis_list);
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void peoplePageListsUsersAndShowsTheGiftWall() throws Exception {
        int lily = backend().addUser("13600000102", "pw", "1", "Lily六");
        // Txtsign is the signature text that must appear in the user's row.
        backend().setUser(lily, "Txtsign", "爱旅行");
        MainActivity main = Screens.discoverTab("13600000101", "2", "Tom六");
        ListView list = peopleList(main);

        waitFor(() -> Screens.indexOf(rows(list), "Lily六") >= 0);
        // The signature must be in the same row as the name, not just somewhere in the list.
        assertTrue(rows(list).get(Screens.indexOf(rows(list), "Lily六")).contains("爱旅行"));
        waitFor(() -> Screens.shown(list).contains("Lily六"));   // the list on screen shows the row

        // The gift wall page is opened with the session's token and sid, which the server accepts.
        WebView wall = (WebView) Screens.fragment(main, DisPersonFragment.class).getView().findViewById(R.id.webView);
        // The URL that the web view last loaded is fetched directly with java.net.URL, so the
        // backend's answer to that exact URL is what gets checked.
        String url = shadowOf(wall).getLastLoadedUrl();
        try (InputStream in = new URL(url).openStream()) {
            String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(page.contains("礼物墙"));
            // A page asking to sign in would mean the token or sid in the URL was refused.
            assertFalse(page.contains("请先登录"));
        }
    }

    @Test
    public void filterNarrowsThePeopleList() {
        // Two users share the city but differ in Sex, and a third has no city. A filter for Sex
        // "1" in that city must leave exactly one row.
        backend().setUser(backend().addUser("13600000112", "pw", "1", "Ann六"), "City", "六号城");
        backend().setUser(backend().addUser("13600000113", "pw", "2", "Bob六"), "City", "六号城");
        backend().addUser("13600000114", "pw", "1", "Cat六");
        MainActivity main = Screens.discoverTab("13600000111", "2", "Dan六");
        ListView list = peopleList(main);
        waitFor(() -> Screens.indexOf(rows(list), "Cat六") >= 0);

        main.findViewById(R.id.txt_choose).performClick();
        SearchPersonActivity filter = AppTestSupport.next(main, SearchPersonActivity.class);
        // search_person_female is the choice that must match Sex "1" in this data.
        filter.findViewById(R.id.search_person_female).performClick();
        ((EditText) filter.findViewById(R.id.search_person_city)).setText("六号城");
        filter.findViewById(R.id.search_person_confirm).performClick();

        // Confirm closes the filter screen at once; the list reloads afterwards.
        assertTrue(filter.isFinishing());
        // The third user vanishing alone could mean a list emptied mid-reload, so the wait also
        // requires some rows.
        waitFor(() -> Screens.indexOf(rows(list), "Cat六") < 0 && !rows(list).isEmpty());
        List<String> shown = rows(list);
        assertEquals(1, shown.size());
        assertTrue(shown.get(0).contains("Ann六"));
    }

    @Test
    public void keywordSearchFindsAUserByName() {
        backend().addUser("13600000122", "pw", "1", "Echo六号");
        backend().addUser("13600000123", "pw", "1", "Fay六");
        MainActivity main = Screens.discoverTab("13600000121", "2", "Gus六");

        main.findViewById(R.id.goddess_img).performClick();
        DisPersonActivity search = AppTestSupport.next(main, DisPersonActivity.class);
        EditText box = (EditText) search.findViewById(R.id.editText);
        // The keyword matches the start of one seeded name only; the other seeded user shares just
        // the 六 suffix.
        box.setText("Echo六");
        // The search runs on the keyboard's search action, not while typing.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        ListView list = (ListView) search.findViewById(R.id.dis_list);
        waitFor(() -> !rows(list).isEmpty());
        List<String> shown = rows(list);
        assertEquals(1, shown.size());
        assertTrue(shown.get(0).contains("Echo六号"));
    }
}

/*
 * Checks the follow and fan lists reached from a user's own profile. The follows counter opens the
 * users being followed, a long press plus a confirm unfollows one, and reopening the list shows
 * the server kept the change. The fans counter opens the same activity on the fans list, where
 * tapping a fan starts a chat with that fan. The open helper taps a counter, checks that the
 * started intent targets the list activity, and builds the screen from that intent, so each list
 * opens as a user would open it.
 */
package com.normelor.bingo.im;

import static com.normelor.bingo.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.normelor.bingo.AppTestSupport;
import com.normelor.bingo.R;
import com.normelor.bingo.ui.message.view.FansFoucusActivity;
import com.normelor.bingo.ui.user.view.fragment.PersonActivity;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The follows and fans lists opened from the profile counters. */
@RunWith(RobolectricTestRunner.class)
public class FansFoucusTest {

    @Before
    public void setUp() {
        AppTestSupport.backend();
        AppTestSupport.resetApp();
    }

    private FansFoucusActivity open(PersonActivity person, int counter) {
        person.findViewById(counter).performClick();
        // The intent is taken from the profile before the list screen is built, so the screen gets
        // exactly the extras the profile set.
        Intent lists = shadowOf(person).getNextStartedActivity();
        assertEquals(FansFoucusActivity.class.getName(), lists.getComponent().getClassName());
        return Robolectric.buildActivity(FansFoucusActivity.class, lists).setup().get();
    }

    private static List<String> rowsOf(FansFoucusActivity a, int listId) {
        // Passing the ListView itself works because Im.rows searches from the root, and the root
        // counts as the first list.
        return Im.rows(a.findViewById(listId));
    }

    @Test
    public void followsAndFansShowTheServersUsersAndUnfollowRemovesOne() {
        int me = AppTestSupport.signIn("13700000701", "2", "Ming");
        int lily = AppTestSupport.backend().addUser("13700000702", "x", "1", "Lily");
        int rose = AppTestSupport.backend().addUser("13700000703", "x", "1", "Rose");
        int jack = AppTestSupport.backend().addUser("13700000704", "x", "2", "Jack");
        // Two follows made by the user and one follow of the user give two follows and one fan.
        AppTestSupport.backend().follow(me, lily);
        AppTestSupport.backend().follow(me, rose);
        AppTestSupport.backend().follow(jack, me);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), PersonActivity.class);
        i.putExtra("id", String.valueOf(me));
        PersonActivity person = Robolectric.buildActivity(PersonActivity.class, i).setup().get();
        // Waits until the profile has loaded before its counters are tapped.
        waitFor(() -> "Ming".equals(((TextView) person.findViewById(R.id.person_name)).getText().toString()));

        FansFoucusActivity follows = open(person, R.id.focus_layout);
        ListView list = (ListView) follows.findViewById(R.id.foucus_list);
        waitFor(() -> rowsOf(follows, R.id.foucus_list).size() == 2);
        // The user followed first is expected in the first row.
        assertTrue(rowsOf(follows, R.id.foucus_list).toString(), rowsOf(follows, R.id.foucus_list).get(0).startsWith("Lily|"));

        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);   // row 1 is below the list header
        // Confirming the latest dialog performs the unfollow.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        // Polls until the unfollowed row is gone, leaving only the second follow.
        waitFor(() -> rowsOf(follows, R.id.foucus_list).size() == 1);
        assertTrue(rowsOf(follows, R.id.foucus_list).get(0).startsWith("Rose|"));

        FansFoucusActivity again = open(person, R.id.focus_layout);   // the server's list now
        // Size and name are polled together because the new screen loads its list asynchronously.
        waitFor(() -> rowsOf(again, R.id.foucus_list).size() == 1 && rowsOf(again, R.id.foucus_list).get(0).startsWith("Rose|"));

        FansFoucusActivity fans = open(person, R.id.fans_layout);
        ListView fansList = (ListView) fans.findViewById(R.id.fans_list);
        waitFor(() -> rowsOf(fans, R.id.fans_list).size() == 1);
        assertTrue(rowsOf(fans, R.id.fans_list).get(0).startsWith("Jack|"));
        // Position 1 is again the first user below the list header.
        fansList.performItemClick(null, 1, 1);
        Intent chat = shadowOf(fans).getNextStartedActivity();
        assertEquals(P2PMessageActivity.class.getName(), chat.getComponent().getClassName());
        // The chat is opened with the fan's chat account.
        assertEquals("bingo" + jack, chat.getStringExtra("account"));
    }
}

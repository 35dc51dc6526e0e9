/*
 * Tests the chat-space page of the discover tab against the fake backend. Users marked as
 * goddesses appear and can be called by voice, while ordinary users do not appear. The filter
 * screen narrows the list by chat type and ability, or leaves the page empty when nothing fits.
 * Each test seeds users first, then signs in, opens the space tab and waits for a known name
 * before it asserts. filter walks through the filter activity, opens its ability picker for a
 * result, feeds that result back and confirms.
 */
package com.normelor.bingo.discover;

import static com.normelor.bingo.AppTestSupport.backend;
import static com.normelor.bingo.AppTestSupport.nextStarted;
import static com.normelor.bingo.AppTestSupport.waitFor;
import static com.normelor.bingo.discover.Screens.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.nim.avchatkit.activity.AVChatActivity;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.normelor.bingo.AppTestSupport;
import com.normelor.bingo.R;
import com.normelor.bingo.common.PrefsHelper;
import com.normelor.bingo.ui.discover.view.DisSpaceFragment;
import com.normelor.bingo.ui.discover.view.SearchChatAbilityActivity;
import com.normelor.bingo.ui.discover.view.SearchChatSpaceActivity;
import com.normelor.bingo.ui.home.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The chat space lists goddesses to call, and its filter narrows them. */
@RunWith(RobolectricTestRunner.class)
public class SpaceTest {
    /**
     * Set by openSpace, which every test calls before using them.
     */
    private MainActivity main;
    private ListView space;

    @Before
    public void setUp() {
        backend();
        AppTestSupport.resetApp();
    }

    /**
     * Adds a user with sex value "1" and sets the Goddess, Ability and Vostatus fields that the
     * tests filter on; ability and voice are raw strings.
     */
    private int goddess(String phone, String name, String ability, String voice) {
        int uid = backend().addUser(phone, "pw", "1", name);
        backend().setUser(uid, "Goddess", "1");
        backend().setUser(uid, "Ability", ability);
        backend().setUser(uid, "Vostatus", voice);
        return uid;
    }

    private void openSpace(String phone, String waitName) {
        main = Screens.discoverTab(phone, "2", "Ned六");
        // rl_tab_3 selects the chat-space page inside the discover tab.
        main.findViewById(R.id.rl_tab_3).performClick();
        space = Screens.list(main, DisSpaceFragment.class, R.id.lv_pl);
        // Waiting for a seeded name shows the server's list has arrived, not just an empty
        // adapter.
        waitFor(() -> Screens.indexOf(rows(space), waitName) >= 0);
    }

    @Test
    public void chatSpaceListsGoddessesAndCallsOne() {
        int ora = goddess("13600000602", "Ora六", "2", "0");
        backend().addUser("13600000603", "pw", "1", "Pia六");
        openSpace("13600000601", "Ora六");
        // The ordinary user, never marked Goddess, is absent even though the list has loaded.
        assertEquals(-1, Screens.indexOf(rows(space), "Pia六"));

        View row = Screens.row(space, Screens.indexOf(rows(space), "Ora六"));
        // A row can show two people, so the call button pressed depends on whether she sits in the
        // first slot (person_name1) or the second.
        boolean first = "Ora六".contentEquals(((TextView) row.findViewById(R.id.person_name1)).getText());
        row.findViewById(first ? R.id.voice_phone1 : R.id.voice_phone2).performClick();
        Intent call = nextStarted(main);
        assertEquals(AVChatActivity.class.getName(), call.getComponent().getClassName());
        // The call's account is "bingo" followed by her uid; uid 7 would give "bingo7".
        assertEquals("bingo" + ora, call.getStringExtra("KEY_ACCOUNT"));
        assertEquals(AVChatType.AUDIO.getValue(), call.getIntExtra("KEY_CALL_TYPE", -1));
    }

    /** Opens the filter, picks voice chat and the ability shown third, and confirms. */
    private void filter(int abilityButton) {
        Screens.fragment(main, DisSpaceFragment.class).getView().findViewById(R.id.choose_img).performClick();
        SearchChatSpaceActivity filter = AppTestSupport.next(main, SearchChatSpaceActivity.class);
        filter.findViewById(R.id.choose_voice).performClick();
        // Waits until a non-empty ability preference has been stored before opening the picker.
        waitFor(() -> !PrefsHelper.getString("com.normelor.bing.ability", "").isEmpty());
        filter.findViewById(R.id.rl_chat_ability).performClick();
        Intent pick = Screens.nextForResult(filter);
        // The picker is built by hand from the captured intent, since Robolectric only records
        // started activities and does not launch them.
        SearchChatAbilityActivity abilities = AppTestSupport.open(SearchChatAbilityActivity.class, pick);
        ListView labels = (ListView) abilities.findViewById(R.id.listview);
        ((CheckBox) Screens.row(labels, 0).findViewById(abilityButton)).setChecked(true);
        abilities.findViewById(R.id.right_confirm).performClick();
        // Hands the picker's result code and intent back to the filter for the captured request,
        // standing in for the system's result delivery.
        shadowOf(filter).receiveResult(pick, shadowOf(abilities).getResultCode(), shadowOf(abilities).getResultIntent());
        filter.findViewById(R.id.confirm).performClick();
        // Confirming must finish the filter screen.
        assertTrue(filter.isFinishing());
    }

    @Test
    public void filterNarrowsTheChatSpaceByChatTypeAndAbility() {
        goddess("13600000612", "Quin六", "3", "0");
        goddess("13600000613", "Rae六", "3", "1");
        goddess("13600000614", "Sue六", "2", "0");
        openSpace("13600000611", "Sue六");

        // With this data the expected result keeps Quin (ability 3, voice 0) and drops Rae
        // (ability 3, voice 1) and Sue (ability 2).
        filter(R.id.judge_content03);

        // Sue was on screen before, so her disappearing marks the filtered reload.
        waitFor(() -> Screens.indexOf(rows(space), "Sue六") < 0);
        assertTrue(Screens.indexOf(rows(space), "Quin六") >= 0);
        assertEquals(-1, Screens.indexOf(rows(space), "Rae六"));
    }

    @Test
    public void filterWithNoMatchShowsTheEmptyPage() {
        goddess("13600000622", "Tia六", "2", "0");
        openSpace("13600000621", "Tia六");

        // judge_content04 is expected to match no seeded goddess.
        filter(R.id.judge_content04);

        View empty = Screens.fragment(main, DisSpaceFragment.class).getView().findViewById(R.id.empty_layout);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        // The empty page shows and the list holds no data rows.
        assertEquals(0, rows(space).size());
    }
}

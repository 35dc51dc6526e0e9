/*
 * Checks that messages received before the main screen opens show as one conversation row in the
 * message tab, and that opening the chat clears the unread marks. The test signs in, adds a peer
 * on the shared backend and injects a text message and then a gift message through
 * MsgServiceImpl.receive. It then opens MainActivity, switches to the message tab and reads the
 * row and the tab badge. Finally it follows the row's click to the chat intent and builds that
 * chat activity, which the last waits rely on to clear the unread state.
 */
package com.normelor.bingo.im;

import static com.normelor.bingo.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.netease.nimlib.impl.MsgServiceImpl;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.normelor.bingo.AppTestSupport;
import com.normelor.bingo.R;
import com.normelor.bingo.ui.home.MainActivity;
import com.normelor.bingo.ui.message.GiftAttachment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The message tab lists the conversations with the senders' names and unread counts. */
@RunWith(RobolectricTestRunner.class)
public class MessageTabTest {

    @Before
    public void setUp() {
        AppTestSupport.backend();
        AppTestSupport.resetApp();
    }

    @Test
    public void receivedMessagesShowInTheMessageTabUntilRead() {
        AppTestSupport.signIn("13700000601", "2", "Ming");
        int peer = AppTestSupport.backend().addUser("13700000602", "x", "1", "Lily");
        // The session account is "bingo" plus the backend's numeric user id; the chat intent's
        // account extra at the row click must carry the same string.
        MsgServiceImpl.receive(MessageBuilder.createTextMessage("bingo" + peer, SessionTypeEnum.P2P, "在吗"));
        GiftAttachment rose = new GiftAttachment();
        rose.setGiftTitle("玫瑰");
        rose.setGiftNums("1");
        // Two messages from one peer: the single row must show the content text of the second one,
        // the gift, and count both as unread, hence "2".
        MsgServiceImpl.receive(MessageBuilder.createCustomMessage("bingo" + peer, SessionTypeEnum.P2P, "玫瑰", rose));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_lay02).performClick();
        ListView list = (ListView) main.findViewById(R.id.msg_list);
        // The list fills asynchronously, so this polls. Requiring the first row's text to begin
        // with the peer's display name also waits for the name lookup, not only for the row count.
        waitFor(() -> list != null && list.getAdapter().getCount() == 1
                && Im.texts(list.getAdapter().getView(0, null, list)).startsWith("Lily|"));
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("玫瑰", ((TextView) row.findViewById(R.id.msg_item_content)).getText().toString());
        assertEquals("2", ((TextView) row.findViewById(R.id.msg_item_unread)).getText().toString());
        // The main screen's badge shows the same 2 as the only conversation row.
        assertEquals("2", ((TextView) main.findViewById(R.id.unread_number_tip)).getText().toString());

        list.performItemClick(row, 0, 0);
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(P2PMessageActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("bingo" + peer, chat.getStringExtra("account"));
        // Building the chat with setup() runs it through create, start and resume, and the waits
        // below depend on that to mark the session read.
        ActivityController<P2PMessageActivity> open = Robolectric.buildActivity(P2PMessageActivity.class, chat).setup();
        waitFor(() -> list.getAdapter().getView(0, null, list).findViewById(R.id.msg_item_unread).getVisibility() == View.GONE);
        assertEquals(View.GONE, main.findViewById(R.id.unreadnum_layout).getVisibility());
        open.pause();
    }
}

/*
 * Exercises the one-to-one chat reached from a peer's profile. Typed text and received custom
 * messages must show as rows. Taps on a received gift or an event picture must start the matching
 * screen, and the greeting and gift actions must send a message into the same session. Incoming
 * messages are injected through MsgServiceImpl.receive, and rows are read back as adapter-built
 * texts joined by '|'. openChat must run first in every test because it sets the ids and the chat
 * the helpers use, and each test uses its own phone numbers so its users stay apart on the shared
 * backend.
 */
package com.normelor.bingo.im;

import static com.normelor.bingo.AppTestSupport.nextStarted;
import static com.normelor.bingo.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.netease.nimlib.impl.MsgServiceImpl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.normelor.bingo.AppTestSupport;
import com.normelor.bingo.R;
import com.normelor.bingo.ui.discover.view.GiftImageActivity;
import com.normelor.bingo.ui.home.MainActivity;
import com.normelor.bingo.ui.message.GiftAttachment;
import com.normelor.bingo.ui.message.GraphicAttachment;
import com.normelor.bingo.ui.message.SystemTextAttachment;
import com.normelor.bingo.ui.message.view.ChatHiActivity;
import com.normelor.bingo.ui.user.view.EarnMoneyActivity;
import com.normelor.bingo.ui.user.view.info.SendGiftActivity;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The 1:1 chat opened from a profile, its greeting and gift actions, gift and link taps; the daily message count. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    /**
     * Backend ids of the signed-in user and the peer, set by openChat.
     */
    private int me, peer;
    /**
     * The chat screen opened from the peer's profile, also set by openChat.
     */
    private P2PMessageActivity chat;

    @Before
    public void setUp() {
        AppTestSupport.backend();
        AppTestSupport.resetApp();
    }

    /**
     * Signs in as a new user, adds a peer, and opens the chat the way a user does, from the peer's
     * profile.
     */
    private void openChat(String myPhone, String peerPhone) {
        me = AppTestSupport.signIn(myPhone, "2", "Ming");
        peer = AppTestSupport.backend().addUser(peerPhone, "x", "1", "Lily");
        chat = Im.chatFromProfile(peer, "Lily");
    }

    /**
     * Reads back the messages stored for the session with the peer's chat account. This lets a
     * test check what an action actually sent, not only what the screen shows.
     */
    private List<IMMessage> sent() {
        return NIMClient.getService(MsgService.class).queryMessageListExBlock(
                MessageBuilder.createEmptyMessage("bingo" + peer, SessionTypeEnum.P2P, 0), QueryDirectionEnum.QUERY_OLD, 0, true);
    }

    @Test
    public void chatFromProfileShowsSentTextAndReceivedGift() {
        openChat("13700000101", "13700000102");
        // The session is keyed by the peer's chat account, which is the "bingo" prefix plus the
        // backend id.
        assertEquals("bingo" + peer, chat.getIntent().getStringExtra("account"));

        Im.firstOf(chat.getWindow().getDecorView(), EditText.class).setText("你好");
        // Tapping the send button sends whatever is in the chat's first edit field.
        Im.withText(chat, "发送").performClick();
        GiftAttachment rose = new GiftAttachment();
        rose.setGiftId("1");
        rose.setGiftTitle("玫瑰");
        rose.setGiftUrl("");
        // With a bare count of 3, the row must show the count in its gift line.
        rose.setGiftNums("3");
        MsgServiceImpl.receive(MessageBuilder.createCustomMessage("bingo" + peer, SessionTypeEnum.P2P, "玫瑰", rose));
        // The row count is polled because the received message reaches the list asynchronously.
        waitFor(() -> Im.rows(chat.getWindow().getDecorView()).size() == 2);

        List<String> rows = Im.rows(chat.getWindow().getDecorView());
        // A sent row shows the sender's account and the text, with each visible text followed by
        // '|'.
        assertEquals("bingo" + me + ": 你好|", rows.get(0));
        assertTrue(rows.get(1), rows.get(1).contains("发出3组礼物"));

        // tapping the received gift shows it large, from where it was tapped
        Im.row(chat.getWindow().getDecorView(), 1).findViewById(R.id.gift_left_img).performClick();
        Intent big = nextStarted(chat);
        assertEquals(GiftImageActivity.class.getName(), big.getComponent().getClassName());
        // The large view needs the gift's address plus where and how big the tapped image was, so
        // all three extras must be present together.
        assertTrue(big.hasExtra("giftUrl") && big.hasExtra("locationX") && big.hasExtra("width"));
    }

    @Test
    public void twentySentMessagesMakeTheDailyMessageTaskClaimable() {
        openChat("13700000109", "13700000110");
        // Twenty sends reach the task's daily target, which is why the counter below reads
        // (20/20).
        for (int i = 1; i <= 20; i++) {
            Im.firstOf(chat.getWindow().getDecorView(), EditText.class).setText("消息" + i);
            Im.withText(chat, "发送").performClick();
        }
        // The task screen is built after the sends, so it loads the count they produced.
        EarnMoneyActivity tasks = Robolectric.buildActivity(EarnMoneyActivity.class).setup().get();
        // The button shows its claimable label only once the count reaches the target.
        assertEquals("领取", ((TextView) tasks.findViewById(R.id.b_4)).getText().toString());
        assertEquals("（20/20）", ((TextView) tasks.findViewById(R.id.messageCount)).getText().toString());
    }

    @Test
    public void eventLinkOpensThroughTheAppsRouter() {
        openChat("13700000107", "13700000108");
        Robolectric.buildActivity(MainActivity.class).setup();   // the home screen under the chat
        GraphicAttachment event = new GraphicAttachment();
        event.setImage("");
        event.setMsg("做任务赚金币");
        // The target is an app link, so the tap below has to go through the app's router to reach
        // the earn screen.
        event.setTarget("bingo://ui_getmoney");
        MsgServiceImpl.receive(MessageBuilder.createCustomMessage("bingo" + peer, SessionTypeEnum.P2P, "活动", event));
        waitFor(() -> Im.rows(chat.getWindow().getDecorView()).size() == 1);

        // The event row's picture is the view that follows the link.
        Im.row(chat.getWindow().getDecorView(), 0).findViewById(R.id.system_msg_image).performClick();
        assertEquals(EarnMoneyActivity.class.getName(), nextStarted(chat).getComponent().getClassName());
    }

    @Test
    public void systemNoticeWithoutItsNameInTheTextStillShows() {
        openChat("13700000111", "13700000112");
        SystemTextAttachment notice = new SystemTextAttachment();
        notice.setMsg("有人关注了你");
        // The name appears nowhere in the notice text, which is the case this test covers.
        notice.setName("Lily");
        notice.setTarget("bingo://ui_getmoney");
        MsgServiceImpl.receive(MessageBuilder.createCustomMessage("bingo" + peer, SessionTypeEnum.P2P, "通知", notice));
        waitFor(() -> Im.rows(chat.getWindow().getDecorView()).size() == 1);

        assertTrue(Im.rows(chat.getWindow().getDecorView()).get(0).contains("有人关注了你"));
    }

    @Test
    public void giftWithAWordyCountStillShows() {
        openChat("13700000113", "13700000114");
        GiftAttachment rose = new GiftAttachment();
        rose.setGiftId("1");
        rose.setGiftTitle("玫瑰");
        rose.setGiftUrl("");
        // The count is a number followed by a word, not a bare number. The row must still render
        // with the received-gift string.
        rose.setGiftNums("3组");
        MsgServiceImpl.receive(MessageBuilder.createCustomMessage("bingo" + peer, SessionTypeEnum.P2P, "玫瑰", rose));
        waitFor(() -> Im.rows(chat.getWindow().getDecorView()).size() == 1);

        assertTrue(Im.rows(chat.getWindow().getDecorView()).get(0).contains(chat.getString(R.string.recive_gift)));
    }

    @Test
    public void greetingActionSendsTheChosenPhrase() {
        openChat("13700000103", "13700000104");
        // The greeting action opens the phrase list with the peer's account instead of sending
        // anything directly.
        Im.withText(chat, chat.getString(R.string.input_panel_hi)).performClick();
        Intent hi = nextStarted(chat);
        assertEquals("bingo" + peer, hi.getStringExtra("account"));

        ChatHiActivity phrases = Robolectric.buildActivity(ChatHiActivity.class, hi).setup().get();
        ListView list = (ListView) phrases.findViewById(R.id.listView);
        // Waits for the phrase list to fill before position 1 is read.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 3);
        String phrase = (String) list.getItemAtPosition(1);
        // The phrase at position 1 is read before the click, so the assertions compare the exact
        // phrase chosen.
        list.performItemClick(null, 1, 1);

        // Choosing a phrase closes the list screen and sends that phrase into the chat.
        assertTrue(phrases.isFinishing());
        waitFor(() -> sent().size() == 1);
        assertEquals(phrase, sent().get(0).getContent());
        // The phrase is the last visible text of the row, hence the trailing '|'.
        assertTrue(Im.rows(chat.getWindow().getDecorView()).get(0).endsWith(phrase + "|"));
    }

    @Test
    public void giftActionOpensTheGiftScreenAndTheGiftShowsInChat() {
        openChat("13700000105", "13700000106");
        // A balance of 1000 coins lets the first gift be bought.
        AppTestSupport.backend().setUser(me, "Money", "1000");
        Im.withText(chat, chat.getString(R.string.input_panel_gift)).performClick();
        Intent gift = nextStarted(chat);
        assertEquals(SendGiftActivity.class.getName(), gift.getComponent().getClassName());
        // The gift screen receives the peer's backend id, not the chat account, together with the
        // peer's name.
        assertEquals(String.valueOf(peer), gift.getStringExtra("id"));
        assertEquals("Lily", gift.getStringExtra("name"));

        SendGiftActivity shop = Robolectric.buildActivity(SendGiftActivity.class, gift).setup().get();
        // The gift grid and the balance both load asynchronously, so the test waits for each
        // before tapping.
        waitFor(() -> Im.firstOf(shop.getWindow().getDecorView(), GridView.class) != null);
        waitFor(() -> "1000".equals(((TextView) shop.findViewById(R.id.money_count)).getText().toString()));
        GridView grid = Im.firstOf(shop.getWindow().getDecorView(), GridView.class);
        // Tapping the first gift buys it and sends it into the chat.
        grid.performItemClick(null, 0, 0);

        waitFor(() -> sent().size() == 1);
        // The exact price is not fixed here, only that some coins were spent.
        assertTrue(AppTestSupport.backend().coins(me) < 1000);
        // The sent message carries a gift attachment, and the chat row must show its title.
        GiftAttachment sentGift = (GiftAttachment) sent().get(0).getAttachment();
        assertTrue(Im.rows(chat.getWindow().getDecorView()).get(0).contains(sentGift.getGiftTitle()));
    }
}

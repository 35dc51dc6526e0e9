/*
 * Checks what happens when the signed-in user taps a picture the peer sent in a one-to-one chat.
 * If the peer has a priced private photo, the app asks the user to pay: declining leads to the VIP
 * screen, paying charges once, and later taps open the picture with no new prompt. With too few
 * coins the payment is refused and nothing is charged. A free picture opens directly, and a user
 * of sex "1" facing a priced photo gets an alert and no picture. pictureFromPeer builds the scene
 * and sets the fields; tapPicture and started read them, so it must run first.
 */
package com.normelor.bingo.im;

import static com.normelor.bingo.AppTestSupport.nextStarted;
import static com.normelor.bingo.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.netease.nim.uikit.business.session.activity.WatchMessagePictureActivity;
import com.netease.nimlib.impl.MsgServiceImpl;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.normelor.bingo.AppTestSupport;
import com.normelor.bingo.R;
import com.normelor.bingo.ui.pay.view.OpenSpecialRightAct;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A received picture in chat, gated by the sender's private-photo price. */
@RunWith(RobolectricTestRunner.class)
public class PictureTest {
    /**
     * Backend user ids and the opened chat, all set by pictureFromPeer and overwritten on each
     * call.
     */
    private int me, peer;
    private P2PMessageActivity chat;

    @Before
    public void setUp() {
        AppTestSupport.backend();
        AppTestSupport.resetApp();
    }

    /** Signs in, opens the chat with the peer (private photos at price, if any) from its profile; the peer sends a picture. */
    private void pictureFromPeer(String myPhone, String mySex, int myCoins, String peerPhone, int price) throws Exception {
        me = AppTestSupport.signIn(myPhone, mySex, "Ming", "Money", String.valueOf(myCoins));
        peer = AppTestSupport.backend().addUser(peerPhone, "x", "1", "Lily");
        // A price of 0 adds no private photo, so the peer's pictures are free.
        if (price > 0) {
            AppTestSupport.backend().addPhoto(peer, price);
        }
        chat = Im.chatFromProfile(peer, "Lily");
        // The image message is built from a file on disk; an 8x8 PNG written to a temp file is
        // enough.
        File file = File.createTempFile("pic", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MsgServiceImpl.receive(MessageBuilder.createImageMessage("bingo" + peer, SessionTypeEnum.P2P, file, "pic"));
        // The chat must hold exactly the one received picture row before any test taps it.
        waitFor(() -> Im.firstList(chat.getWindow().getDecorView()).getAdapter().getCount() == 1);
    }

    private void tapPicture() {
        // Clicks the first FrameLayout found in chat row 0, which these tests treat as the
        // picture.
        Im.firstOf(Im.row(chat.getWindow().getDecorView(), 0), FrameLayout.class).performClick();
    }

    private Intent started() {
        // getNextStartedActivity removes the intent it returns, so each call yields the next
        // started activity or null. The tests call it once for each start they expect.
        return shadowOf(chat).getNextStartedActivity();
    }

    @Test
    public void privatePictureOffersVipOrPaysItsPrice() throws Exception {
        // 100 coins against a price of 20, so paying leaves 80, as checked after the confirm.
        pictureFromPeer("13700000301", "2", 100, "13700000302", 20);

        tapPicture();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("Viewing costs 20 coins", ((TextView) ask.findViewById(R.id.do_title_1)).getText().toString());
        // Cancelling the price prompt is the path that must lead to the VIP screen with category
        // "2".
        ask.findViewById(R.id.btn_cancle).performClick();
        Intent vip = started();
        assertEquals(OpenSpecialRightAct.class.getName(), vip.getComponent().getClassName());
        assertEquals("2", vip.getStringExtra("category"));

        tapPicture();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        Intent watch = nextStarted(chat);
        assertEquals(WatchMessagePictureActivity.class.getName(), watch.getComponent().getClassName());
        assertEquals(80, AppTestSupport.backend().coins(me));

        // paid once: the picture opens without asking again
        Dialog last = ShadowDialog.getLatestDialog();
        tapPicture();
        assertEquals(WatchMessagePictureActivity.class.getName(), started().getComponent().getClassName());
        // The latest dialog is still the one saved before this tap, which shows that no new price
        // prompt appeared after paying.
        assertEquals(last, ShadowDialog.getLatestDialog());
    }

    @Test
    public void tooFewCoinsAreRefusedBeforeAnyCharge() throws Exception {
        // 10 coins against a price of 20: confirming must show the recharge toast, start nothing
        // and leave the balance at 10.
        pictureFromPeer("13700000303", "2", 10, "13700000304", 20);
        tapPicture();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertEquals("Not enough coins, please recharge", ShadowToast.getTextOfLatestToast());
        assertNull(started());
        assertEquals(10, AppTestSupport.backend().coins(me));
    }

    @Test
    public void freePictureOpensAndWomenAreAskedToVerify() throws Exception {
        pictureFromPeer("13700000305", "2", 0, "13700000306", 0);
        tapPicture();
        assertEquals(WatchMessagePictureActivity.class.getName(), started().getComponent().getClassName());

        // Resets the app between the two scenarios so the second sign-in starts clean; me, peer
        // and chat are replaced.
        AppTestSupport.resetApp();
        // Sex "1" with a priced photo: tapping starts no activity, and the alert carries the
        // sephoto_tip text instead of a price prompt.
        pictureFromPeer("13700000307", "1", 0, "13700000308", 20);
        tapPicture();
        assertNull(started());
        // This prompt is an AlertDialog, so its message is read through ShadowAlertDialog rather
        // than the ShadowDialog used for price prompts.
        assertEquals(chat.getString(R.string.sephoto_tip), shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}

/*
 * Checks calls placed from a peer's profile. The voice and video buttons must start the call
 * screen with the peer's chat account and the matching call type. The voice panel built from that
 * intent must show the rate and the minutes the caller can afford, open a gift pop-up, and finish
 * on hang-up. A second test shows that a peer with voice turned off offers only a combined video
 * button.
 */
package com.normelor.bingo.im;

import static com.normelor.bingo.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.netease.nim.avchatkit.activity.AVChatActivity;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.normelor.bingo.AppTestSupport;
import com.normelor.bingo.R;
import com.normelor.bingo.ui.user.view.fragment.PersonActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Voice and video calls from a profile through AVChatAction; the app's voice-call panel. */
@RunWith(RobolectricTestRunner.class)
public class CallTest {

    @Before
    public void setUp() {
        AppTestSupport.backend();
        AppTestSupport.resetApp();
    }

    private PersonActivity profile(int peer) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), PersonActivity.class);
        // The profile screen takes the peer's backend id as a string extra.
        i.putExtra("id", String.valueOf(peer));
        PersonActivity person = Robolectric.buildActivity(PersonActivity.class, i).setup().get();
        // Only a peer with this exact name satisfies the wait, and both tests create such a peer.
        waitFor(() -> "Lily".equals(((TextView) person.findViewById(R.id.person_name)).getText().toString()));
        return person;
    }

    private static void assertCall(Intent call, int peer, AVChatType type) {
        assertEquals(AVChatActivity.class.getName(), call.getComponent().getClassName());
        // Chat accounts are the backend id with the "bingo" prefix, so id 7 gives bingo7.
        assertEquals("bingo" + peer, call.getStringExtra("KEY_ACCOUNT"));
        // The -1 default makes a missing call type fail instead of matching anything.
        assertEquals(type.getValue(), call.getIntExtra("KEY_CALL_TYPE", -1));
    }

    @Test
    public void voiceCallFromProfileOpensTheCallScreen() {
        // The extra pair gives the caller 35 coins, which the call panel turns into minutes below.
        AppTestSupport.signIn("13700000501", "2", "Ming", "Money", "35");
        int peer = AppTestSupport.backend().addUser("13700000502", "x", "1", "Lily");
        PersonActivity person = profile(peer);

        person.findViewById(R.id.voice_chat).performClick();
        Intent voice = shadowOf(person).getNextStartedActivity();
        assertCall(voice, peer, AVChatType.AUDIO);
        // the app's own call panel: the peer's rate and the minutes my coins pay, gifts, hang up
        AVChatActivity call = Robolectric.buildActivity(AVChatActivity.class, voice).setup().get();
        String notify = AppTestSupport.text(call, R.id.avchat_audio_notify);
        // At 10 coins a minute, 35 coins cover 3 whole minutes, and the leftover 5 coins are not
        // counted.
        assertTrue(notify, notify.endsWith("you pay 10 coins/min\nCall time: 3 min"));
        call.findViewById(R.id.send_gift).performClick();
        // The gift button shows a popup window rather than starting an activity.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        call.findViewById(R.id.avchat_audio_hangup).performClick();
        assertTrue(call.isFinishing());

        // The profile is still usable after the voice call, so the video button is tried on it
        // directly.
        person.findViewById(R.id.video_chat).performClick();
        assertCall(shadowOf(person).getNextStartedActivity(), peer, AVChatType.VIDEO);
    }

    @Test
    public void peerWithVoiceOffIsOfferedOnlyAVideoCall() {
        AppTestSupport.signIn("13700000503", "2", "Ming");
        int peer = AppTestSupport.backend().addUser("13700000504", "x", "1", "Lily");
        // Setting Vostatus to 1 on the peer is what hides the plain voice button below.
        AppTestSupport.backend().setUser(peer, "Vostatus", "1");
        PersonActivity person = profile(peer);

        assertEquals(View.GONE, person.findViewById(R.id.voice_chat).getVisibility());
        assertEquals(View.VISIBLE, person.findViewById(R.id.voice_video_chat).getVisibility());
        person.findViewById(R.id.voice_video_chat).performClick();
        assertCall(shadowOf(person).getNextStartedActivity(), peer, AVChatType.VIDEO);
    }
}

/*
 * Drives the daily red envelope end to end. The backend is given an activity pop-up that links to
 * the envelope, and the first grab through that pop-up credits coins. A second grab, made through
 * the home page's task, is refused and leaves the balance as it was. The grab helper has to
 * dismiss the pop-up with its OK button before the result dialog appears, and tearDown clears the
 * pop-up so later tests see none.
 */
package com.normelor.bingo.hub;

import static com.normelor.bingo.AppTestSupport.backend;
import static com.normelor.bingo.hub.Hub.dialog;
import static com.normelor.bingo.hub.Hub.signIn;
import static com.normelor.bingo.hub.Hub.startMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.normelor.bingo.AppTestSupport;
import com.normelor.bingo.R;
import com.normelor.bingo.ui.home.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The daily red envelope (bingo://ui_redpack), from the activity pop-up and the home page's task. */
@RunWith(RobolectricTestRunner.class)
public class RedEnvelopeTest {

    @Before
    public void setUp() {
        // Reaches the backend before the app is reset, so each test starts with a reset app
        // against the same backend.
        backend();
        AppTestSupport.resetApp();
    }

    @After
    public void tearDown() {
        // Clears the pop-up this test configured so it never shows in other tests.
        backend().setWindown(null, null, null, null, 0);
    }

    private static Dialog grab() {
        startMain();
        // The first wait finds the activity pop-up by its title view. Tapping OK opens the
        // envelope, and the second wait returns the dialog that carries the grab result.
        Dialog popup = dialog(d -> d.findViewById(R.id.title01) != null);
        popup.findViewById(R.id.btn_ok).performClick();
        return dialog(d -> d.findViewById(R.id.do_content) != null);
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    @Test
    public void grabAddsTheGrantedCoinsAndASecondGrabIsRefused() {
        backend().setWindown("红包大战#天天抢金币", "马上抢", "bingo://ui_redpack", "每天一个金币红包", 2);
        backend().addUser("", "x", "2", "Ken");   // one for her home page to recommend
        int me = signIn("13400000301", "1", "Lucky");
        int before = backend().coins(me);

        Dialog won = grab();
        // The granted amount is measured on the backend, not read off the screen. For example, 0
        // coins before and 5 after gives 5, which the message must then name.
        int granted = backend().coins(me) - before;
        assertTrue(granted > 0);
        assertEquals("恭喜你获得" + granted + "金币，记得明天再来领取哦！", text(won, R.id.do_content));
        // The title is read only after settle, so anything the dialog posts later has already run.
        Hub.settle();
        assertEquals(String.valueOf(granted), text(won, R.id.do_title));
        assertEquals(View.VISIBLE, won.findViewById(R.id.img_folwer).getVisibility());
        won.findViewById(R.id.img_close).performClick();

        MainActivity main = startMain();   // now from the home page's red envelope task
        main.findViewById(R.id.tab_lay01).performClick();
        // The recommend arrow gets its listener once the home page has loaded, so the envelope
        // task is tapped only after that.
        AppTestSupport.waitFor(() -> main.findViewById(R.id.recommend_arrow).hasOnClickListeners());
        main.findViewById(R.id.img_rob).performClick();
        Dialog refused = dialog(d -> d.findViewById(R.id.do_content) != null);
        assertEquals("很遗憾，今天的金币被抢完了，记得明天早点来抢哦！", text(refused, R.id.do_content));
        assertEquals(View.VISIBLE, refused.findViewById(R.id.do_finish).getVisibility());
        assertEquals(View.GONE, refused.findViewById(R.id.do_title).getVisibility());
        // The refusal must not change the balance left by the first grab.
        assertEquals(before + granted, backend().coins(me));
    }
}

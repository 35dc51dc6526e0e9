/*
 * Robolectric tests of the dialog that lets the user greet recommended users on the first start of
 * a day. Each test adds a user to recommend, signs in through Hub and starts the main screen. It
 * waits for the dialog, then lets the grid fill before reading or tapping its cells. Greetings are
 * checked on the server through the hello log, filtered to the signed-in sender. A second start of
 * the main screen on the same day must show no dialog.
 */
package com.normelor.bingo.hub;

import static com.normelor.bingo.AppTestSupport.backend;
import static com.normelor.bingo.AppTestSupport.waitFor;
import static com.normelor.bingo.hub.Hub.dialog;
import static com.normelor.bingo.hub.Hub.signIn;
import static com.normelor.bingo.hub.Hub.startMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.normelor.bingo.AppTestSupport;
import com.normelor.bingo.R;
import com.normelor.bingo.bean.UserInfo2;
import com.normelor.bingo.wdiget.dialog.HelloRecommendDialog;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The first start of a day offers the server's recommended users to greet. */
@RunWith(RobolectricTestRunner.class)
public class HelloRecommendTest {

    @Before
    public void setUp() {
        // backend() is called before resetApp as in the other suites; its value is not kept.
        backend();
        AppTestSupport.resetApp();
    }

    private static List<Map<String, String>> hellosFrom(int uid) {
        List<Map<String, String>> l = backend().logged("hello");
        // Keeps only the entries whose "from" equals the uid written as decimal text.
        l.removeIf(m -> !String.valueOf(uid).equals(m.get("from")));
        return l;
    }

    @Test
    public void firstStartOfTheDayGreetsTheChosenRecommendedUser() {
        backend().addUser("13400000201", "secret", "1", "Lily");
        int me = signIn("13400000202", "2", "Greeter");
        startMain();

        HelloRecommendDialog hello = (HelloRecommendDialog) dialog(d -> d instanceof HelloRecommendDialog);
        GridView grid = (GridView) hello.findViewById(R.id.gridview);
        // settle gives the recommended users time to load before the adapter is read.
        Hub.settle();
        assertTrue(grid.getAdapter().getCount() > 0);
        UserInfo2 first = (UserInfo2) grid.getAdapter().getItem(0);
        // The second child of cell 0 must show item 0's nickname, which ties the first cell on
        // screen to the first user in the adapter.
        assertEquals(first.getNickname(), ((TextView) ((ViewGroup) grid.getChildAt(0)).getChildAt(1)).getText().toString());
        // Tapping the cell chooses that user as the one to greet.
        grid.getChildAt(0).performClick();
        ((EditText) hello.findViewById(R.id.editText)).setText("你好，交个朋友吧");
        hello.findViewById(R.id.btn_ok).performClick();

        waitFor(() -> !hello.isShowing());
        assertEquals("发送成功！", ShadowToast.getTextOfLatestToast());
        List<Map<String, String>> sent = hellosFrom(me);
        assertEquals(1, sent.size());
        // The greeting must go to the very user in the first cell.
        assertEquals(first.getUserid(), sent.get(0).get("to"));
        assertEquals("你好，交个朋友吧", sent.get(0).get("message"));
    }

    @Test
    public void greetingNeedsAChoiceAndTextAndComesOncePerDay() {
        backend().addUser("13400000204", "secret", "2", "Sam");
        int me = signIn("13400000203", "1", "Quiet");
        startMain();
        HelloRecommendDialog hello = (HelloRecommendDialog) dialog(d -> d instanceof HelloRecommendDialog);
        GridView grid = (GridView) hello.findViewById(R.id.gridview);
        Hub.settle();

        ((EditText) hello.findViewById(R.id.editText)).setText("嗨");
        hello.findViewById(R.id.btn_ok).performClick();
        // Text alone is refused while no user is chosen.
        assertEquals("您还没有选择聊天对象！", ShadowToast.getTextOfLatestToast());
        grid.getChildAt(0).performClick();
        Hub.settle();
        // After the choice, the tick on that cell is visible.
        assertEquals(View.VISIBLE, tick(grid));
        ((EditText) hello.findViewById(R.id.editText)).setText("  ");
        hello.findViewById(R.id.btn_ok).performClick();
        // A text of only spaces is refused just like an empty one.
        assertEquals("您还没有输入打招呼内容！", ShadowToast.getTextOfLatestToast());
        assertTrue(hello.isShowing());
        // Neither refusal may send anything, and the dialog stays open.
        assertTrue(hellosFrom(me).isEmpty());
        hello.findViewById(R.id.btn_close).performClick();

        startMain();
        Hub.settle();
        // The second start on the same day must not offer the dialog again.
        assertNull(Hub.find(d -> d instanceof HelloRecommendDialog));
    }

    /** Visibility of the tick on the first cell. */
    private static int tick(GridView grid) {
        // The cell's first child is a frame, and the frame's second child is the tick.
        ViewGroup frame = (ViewGroup) ((ViewGroup) grid.getChildAt(0)).getChildAt(0);
        return frame.getChildAt(1).getVisibility();
    }
}

/*
 * Robolectric tests of trading points for goods, run from a goods grid on the home tab. One path
 * taps a goods cell, reads the price on the info screen, goes on to the delivery form and submits
 * it. The backend holds the account's points, so the test changes them between two submits of the
 * same form. The server refuses the first submit and accepts the second. Two more tests open the
 * info screen and the form directly to check the verification prompt and the form's own input
 * checks.
 */
package com.normelor.bingo.home;

import static com.normelor.bingo.AppTestSupport.waitFor;
import static com.normelor.bingo.AppTestSupport.next;
import static com.normelor.bingo.home.HomeSupport.openHome;
import static com.normelor.bingo.AppTestSupport.texts;
import static com.normelor.bingo.home.HomeSupport.waitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.normelor.bingo.AppTestSupport;
import com.normelor.bingo.R;
import com.normelor.bingo.ui.guoYuan.view.CompleteInfoAct;
import com.normelor.bingo.ui.guoYuan.view.GuoYuanInfoAct;
import com.normelor.bingo.ui.home.MainActivity;
import com.normelor.bingo.ui.user.view.info.RealAuthActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** Redeem points for goods, from the women's home goods grid. */
@RunWith(RobolectricTestRunner.class)
public class RedeemTest {
    private Backend backend;

    @Before
    public void setUp() {
        backend = AppTestSupport.backend();
        AppTestSupport.resetApp();
    }

    /**
     * Fills the three form fields and taps submit; the form's checks run on that tap.
     */
    private static void fill(Activity form, String name, String mobile, String address) {
        ((EditText) form.findViewById(R.id.et_name)).setText(name);
        ((EditText) form.findViewById(R.id.et_mobile)).setText(mobile);
        ((EditText) form.findViewById(R.id.et_send)).setText(address);
        form.findViewById(R.id.btn_ok).performClick();
    }

    @Test
    public void tooFewPointsIsRefusedByServerThenEnoughRedeems() {
        int me = AppTestSupport.signIn("13500000021", "1", "Joy");
        // Isauth "1" gets past the check that sends unverified users to verification. 1000 points
        // is below the price of 3000 checked below.
        backend.setUser(me, "Isauth", "1");
        backend.setUser(me, "Point", "1000");
        MainActivity main = openHome();
        ListView goods = (ListView) main.findViewById(R.id.list);
        // The adapter's count includes headers and footers, so data rows exist only once the count
        // is larger than their sum.
        waitFor(() -> goods.getAdapter().getCount() > goods.getHeaderViewsCount() + goods.getFooterViewsCount());
        // Scrolling to the first data row gets its cell laid out and shown, which waitText needs.
        goods.setSelection(goods.getHeaderViewsCount());

        // The goods name's parent is the cell, and the cell's rl_bg child takes the tap.
        View cell = (View) waitText(main, "蓝牙耳机").getParent();
        cell.findViewById(R.id.rl_bg).performClick();
        GuoYuanInfoAct info = next(main, GuoYuanInfoAct.class);
        assertTrue(texts(info).contains("3000"));
        info.findViewById(R.id.btn_ok).performClick();
        CompleteInfoAct form = next(info, CompleteInfoAct.class);

        fill(form, "Joy", "13500000021", "1 Garden Road");
        waitFor(() -> "积分不足".equals(ShadowToast.getTextOfLatestToast()));
        // The refused submit leaves the points at exactly 1000, with a delta of 0.
        assertEquals(1000, backend.points(me), 0);

        backend.setUser(me, "Point", "3500");
        // shown counts the dialogs that existed before the tap, so only dialogs shown after it are
        // searched.
        int shown = ShadowDialog.getShownDialogs().size();
        form.findViewById(R.id.btn_ok).performClick();
        // the success dialog, a plain Dialog, among those shown since the click: the home tab's loading
        // dialogs come and go meanwhile, and the screen's 3-second close may already have run
        waitFor(() -> ShadowDialog.getShownDialogs().subList(shown, ShadowDialog.getShownDialogs().size()).stream()
                .anyMatch(d -> d.getClass() == Dialog.class && saysSuccess(d)));
        // 3500 minus the price of 3000 leaves 500.
        assertEquals(500, backend.points(me), 0);
        // The newest exchange entry must carry the address typed into the form.
        Map<String, String> order = HomeSupport.lastLog("exchange");
        assertEquals("1 Garden Road", order.get("address"));
        // Moving the clock forward 3 seconds runs the delayed close, which must finish both the
        // form and the info screen behind it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(form.isFinishing());
        assertTrue(info.isFinishing());
    }

    @Test
    public void unverifiedUserIsSentToVerification() {
        AppTestSupport.signIn("13500000022", "1", "Kay");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // This account has no Isauth set, unlike the first test's, so the tap below runs into the
        // verification check.
        GuoYuanInfoAct.startGuoYuanInfoAct(from, "1", "蓝牙耳机", "", "", "", "", "3000", "1");
        GuoYuanInfoAct info = next(from, GuoYuanInfoAct.class);

        info.findViewById(R.id.btn_ok).performClick();
        // The newest dialog is the prompt raised by the tap, and its own btn_ok leads to
        // RealAuthActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        next(info, RealAuthActivity.class);
    }

    @Test
    public void formChecksInputBeforeSending() {
        AppTestSupport.signIn("13500000023", "1", "Liv");
        // The test compares against this baseline instead of null, so the check still holds
        // whatever earlier tests logged.
        Map<String, String> before = HomeSupport.lastLog("exchange");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        CompleteInfoAct.startCompleteInfoAct(from, "1", "1");
        CompleteInfoAct form = next(from, CompleteInfoAct.class);

        // The number here has ten digits, so it is refused as a mobile number.
        fill(form, "Liv", "1350000002", "2 Hill Road");
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        // An empty address is refused after the mobile number passes.
        fill(form, "Liv", "13500000023", "");
        assertEquals("请填写收货地址", ShadowToast.getTextOfLatestToast());
        // A second of idle time gives any request the chance to be logged before the test confirms
        // that none was.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(before, HomeSupport.lastLog("exchange"));
    }

    /** The dialog's views hold 兑换成功, shown or already closed. */
    private static boolean saysSuccess(Dialog d) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText ignores visibility and matches views whose text contains the phrase,
        // so the views of a dialog that has already closed still count.
        d.getWindow().getDecorView().findViewsWithText(found, "兑换成功", View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }
}

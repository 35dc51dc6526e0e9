/*
 * Covers withdrawing income to Alipay: a verified woman with 60 yuan income reaches the withdrawal
 * screen from her wallet, fills in the Alipay form and submits. The tests check that only amounts
 * within the income can be chosen and that a successful request shows the result panel. They also
 * check that the server rejects a second request the stale screen still allows. Finally,
 * client-side form checks must stop bad input before any result appears, and an unverified user
 * must be sent to real-name verification.
 */
package com.normelor.bingo.money;

import static com.normelor.bingo.AppTestSupport.assertShown;
import static com.normelor.bingo.AppTestSupport.backend;
import static com.normelor.bingo.AppTestSupport.signIn;
import static com.normelor.bingo.AppTestSupport.waitFor;
import static com.normelor.bingo.AppTestSupport.text;
import static com.normelor.bingo.money.Money.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.normelor.bingo.AppTestSupport;
import com.normelor.bingo.R;
import com.normelor.bingo.ui.guoYuan.view.DrawMoneyActivity;
import com.normelor.bingo.ui.user.view.PurseWomanActivity;
import com.normelor.bingo.ui.user.view.info.RealAuthActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Withdraw income to Alipay (wallet -> 提现, or bingo://ui_exchange). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class WithdrawTest {

    @Before
    public void setUp() {
        AppTestSupport.backend();
        AppTestSupport.resetApp();
    }

    /** A verified woman with 60 yuan income opens withdrawal from her wallet. */
    private static DrawMoneyActivity fromWallet(String phone) {
        int me = signIn(phone, "1", "Rose");
        backend().setUser(me, "Isauth", "1");
        backend().setUser(me, "Income", "60");
        PurseWomanActivity purse = AppTestSupport.open(PurseWomanActivity.class, Money.route("bingo://ui_wallet"));
        // Waiting for 60 on the wallet, and then for choose_50 to be checked, ensures both screens
        // have shown the income before a test acts on them.
        waitFor(() -> text(purse, R.id.mymoney).equals("60"));
        purse.findViewById(R.id.withdraw).performClick();
        DrawMoneyActivity screen = AppTestSupport.open(DrawMoneyActivity.class, shadowOf(purse).getNextStartedActivity());
        waitFor(() -> ((RadioButton) screen.findViewById(R.id.choose_50)).isChecked());
        return screen;
    }

    /**
     * Sets all three fields and submits in one step, so every call is a full submission; an empty
     * string leaves that field blank.
     */
    private static void fill(DrawMoneyActivity s, String account, String name, String phone) {
        ((EditText) s.findViewById(R.id.zhifubao_account)).setText(account);
        ((EditText) s.findViewById(R.id.zhifubao_name)).setText(name);
        ((EditText) s.findViewById(R.id.mobile_phone)).setText(phone);
        s.findViewById(R.id.btn_ok).performClick();
    }

    @Test
    public void withdrawingFiftyShowsTheResultAndASecondOneIsRefusedByTheServer() {
        DrawMoneyActivity screen = fromWallet("13800800601");
        // With 60 yuan income the 100 option is disabled, while 50 stays available and
        // preselected.
        assertFalse(screen.findViewById(R.id.choose_100).isEnabled());
        assertShown(screen.findViewById(R.id.choose_50));
        assertShown(screen.findViewById(R.id.zhifubao_account));
        assertShown(screen.findViewById(R.id.zhifubao_name));

        fill(screen, "rose@alipay.example", "Rose", "13800800601");
        waitFor(() -> screen.findViewById(R.id.draw_success_layout).getVisibility() == View.VISIBLE);
        // The result panel shows the chosen amount with its unit and, in the account row, the
        // phone number that was entered.
        assertEquals("50元", text(screen, R.id.success_money));
        assertEquals("13800800601", text(screen, R.id.account));
        assertShown(screen.findViewById(R.id.success_money));

        // After the first withdrawal the server holds 60 - 50 = 10, which is less than 50, so it
        // answers with the insufficient-income message.
        screen.findViewById(R.id.btn_ok).performClick();   // the screen still believes 60 yuan
        waitToast("可提现收益不足");
    }

    @Test
    public void formChecksStopIncompleteRequests() {
        DrawMoneyActivity screen = fromWallet("13800800602");
        fill(screen, "", "Rose", "13800800602");
        waitToast("请输入支付宝账号");
        // A seven-digit number fails the phone check even though the account is now filled, so
        // each toast belongs to its own missing or bad field.
        fill(screen, "rose@alipay.example", "Rose", "1380080");
        waitToast("请输入正确的手机号码");
        assertEquals(View.GONE, screen.findViewById(R.id.draw_success_layout).getVisibility());
    }

    @Test
    public void unverifiedUserIsSentToVerification() {
        // No Isauth is set here, so the submit button shows a dialog instead of sending a request,
        // and confirming that dialog starts the verification screen.
        signIn("13800800603", "1", "Rose");
        DrawMoneyActivity screen = AppTestSupport.open(DrawMoneyActivity.class, Money.route("bingo://ui_exchange"));
        screen.findViewById(R.id.btn_ok).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_ok).performClick();
        assertEquals(RealAuthActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}

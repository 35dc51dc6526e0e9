/*
 * Signs in with an account whose profile is incomplete, so the app opens the profile form. The
 * tests fill the form, pick a birthday and submit. They check what the backend stores and that the
 * next sign-in goes straight to the main screen. They also check that each missing field is
 * refused in turn.
 */
package com.normelor.bingo.account;

import static com.normelor.bingo.AppTestSupport.backend;
import static com.normelor.bingo.account.AccountSteps.click;
import static com.normelor.bingo.account.AccountSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.normelor.bingo.R;
import com.normelor.bingo.ui.home.MainActivity;
import com.normelor.bingo.ui.login.view.CompleteInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** An account without a profile completes it after signing in and reaches the main screen. */
@RunWith(RobolectricTestRunner.class)
public class CompleteProfileTest {
    private int uid;
    private String phone;
    private CompleteInfoActivity complete;

    @Before
    public void setUp() {
        AccountSteps.reset();
        phone = AccountSteps.phone(7);
        // Sex "0" and an empty nickname leave the profile unfilled.
        uid = backend().addUser(phone, "pass701", "0", "");
        // Isok "0" is the flag that sends this sign-in to the profile form; submitting the form
        // sets it to "1".
        backend().setUser(uid, "Isok", "0");
        Intent next = AccountSteps.signIn(phone, "pass701");
        assertEquals(CompleteInfoActivity.class.getName(), next.getComponent().getClassName());
        complete = Robolectric.buildActivity(CompleteInfoActivity.class, next).setup().get();
    }

    private void pickBirthday(int year, int month, int day) {
        click(complete, R.id.complete_birthday);
        // The date picker the birthday click just opened.
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so (1998, 2, 5) is 5 March and is stored as "1998-3-5"
        // without zero padding.
        d.updateDate(year, month, day);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the dialog's callback so the chosen date reaches the form before submit.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void profileIsSavedAndMainOpens() {
        type(complete, R.id.complete_nickname, "Coco");
        click(complete, R.id.complete_female);
        pickBirthday(1998, 2, 5);
        click(complete, R.id.complete_submit);

        Intent next = AccountSteps.started(complete);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Coco", backend().userField(uid, "Nickname"));
        // Choosing female stores Sex "1".
        assertEquals("1", backend().userField(uid, "Sex"));
        assertEquals("1998-3-5", backend().userField(uid, "Birthday"));
        assertEquals("1", backend().userField(uid, "Isok"));

        // the next sign-in goes straight to the main screen
        AccountSteps.reset();
        assertEquals(MainActivity.class.getName(), AccountSteps.signIn(phone, "pass701").getComponent().getClassName());
    }

    @Test
    public void eachMissingFieldIsAskedFor() {
        // The checks run in a fixed order: nickname, then sex, then birthday, each stopping the
        // submit with its own toast.
        click(complete, R.id.complete_submit);
        assertEquals("请输入昵称！", ShadowToast.getTextOfLatestToast());
        type(complete, R.id.complete_nickname, "Coco");
        click(complete, R.id.complete_submit);
        assertEquals("请选择性别！", ShadowToast.getTextOfLatestToast());
        click(complete, R.id.complete_male);
        click(complete, R.id.complete_submit);
        assertEquals("请选择生日！", ShadowToast.getTextOfLatestToast());

        assertNull(shadowOf(complete).getNextStartedActivity());
        // Isok still "0" shows that no refused submit reached the server.
        assertEquals("0", backend().userField(uid, "Isok"));
    }
}

/*
 * Drives the settings screens the way a user does: every test signs in with its own phone number,
 * reaches UserSettingActivity through the main screen's user tab, clicks one row and takes the
 * activity it starts with next. Assertions then read what the clicks left behind in the IM push
 * service, in UserPreferences or PrefsHelper, or in the backend's state. Reopening a screen from
 * the same settings activity shows whether the choice was stored and is shown again.
 */
package com.normelor.bingo.settings;

import static com.normelor.bingo.AppTestSupport.backend;
import static com.normelor.bingo.AppTestSupport.signIn;
import static com.normelor.bingo.AppTestSupport.waitFor;
import static com.normelor.bingo.AppTestSupport.next;
import static com.normelor.bingo.settings.Screens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.nim.demo.config.preference.UserPreferences;
import com.netease.nimlib.impl.MixPushServiceImpl;
import com.normelor.bingo.AppTestSupport;
import com.normelor.bingo.R;
import com.normelor.bingo.common.PrefsHelper;
import com.normelor.bingo.common.UserManager;
import com.normelor.bingo.ui.home.MainActivity;
import com.normelor.bingo.ui.user.view.AboutUsActivity;
import com.normelor.bingo.ui.user.view.BlackListActivity;
import com.normelor.bingo.ui.user.view.MsgNotifyActivity;
import com.normelor.bingo.ui.user.view.NoDisturbActivity;
import com.normelor.bingo.ui.user.view.PersonalPrivateActivity;
import com.normelor.bingo.ui.user.view.UserSettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Settings (notifications, do-not-disturb, privacy, blacklist), opened from the user tab. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void setUp() {
        AppTestSupport.backend();
        AppTestSupport.resetApp();
    }

    /** The user tab's settings button, after signing in. */
    private static UserSettingActivity settings() {
        // Each call builds a new MainActivity through Screens.main, so a second call goes through
        // the main screen's startup again. The user tab is clicked before its settings button.
        MainActivity main = Screens.main();
        main.findViewById(R.id.tab_lay05).performClick();
        main.findViewById(R.id.setting_function).performClick();
        return next(main, UserSettingActivity.class);
    }

    private static void idle() {
        // Runs the tasks queued on the main looper, so work the screens post after a click is done
        // before the asserts read it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean checked(android.app.Activity a, int id) {
        // Throws ClassCastException when the view with this id is not a CheckBox.
        return ((CheckBox) a.findViewById(id)).isChecked();
    }

    @Test
    public void notificationSwitchesReachTheImServiceAndSurviveReopening() {
        signIn("13000000101", "2", "Quiet");
        UserSettingActivity settings = settings();
        settings.findViewById(R.id.rl_msg).performClick();
        MsgNotifyActivity notify = next(settings, MsgNotifyActivity.class);
        // Both switches start on for this newly signed-in account.
        assertTrue(checked(notify, R.id.notify_switch));
        assertTrue(checked(notify, R.id.voice_switch));

        notify.findViewById(R.id.notify_switch).performClick();
        notify.findViewById(R.id.voice_switch).performClick();
        idle();
        // The notify switch reaches the push service, and the voice switch clears the ring flag of
        // the status config.
        assertFalse(MixPushServiceImpl.get().isEnable());
        assertFalse(UserPreferences.getStatusConfig().ring);

        settings.findViewById(R.id.rl_msg).performClick();
        // This is a new MsgNotifyActivity, so its switches can show only stored values; vibrate
        // was never tapped and stays on.
        MsgNotifyActivity again = next(settings, MsgNotifyActivity.class);
        assertFalse(checked(again, R.id.notify_switch));
        assertFalse(checked(again, R.id.voice_switch));
        assertTrue(checked(again, R.id.vibrate_switch));
    }

    @Test
    public void withEverySwitchOffTheFirstTapAfterReopeningCounts() {
        signIn("13000000102", "1", "Mute");
        UserSettingActivity settings = settings();
        settings.findViewById(R.id.rl_msg).performClick();
        MsgNotifyActivity notify = next(settings, MsgNotifyActivity.class);
        for (int id : new int[]{R.id.notify_switch, R.id.show_msg, R.id.voice_switch, R.id.vibrate_switch}) {
            notify.findViewById(id).performClick();
        }
        idle();
        assertFalse(MixPushServiceImpl.get().isEnable());

        settings.findViewById(R.id.rl_msg).performClick();
        MsgNotifyActivity again = next(settings, MsgNotifyActivity.class);
        // The reopened screen must show the stored off state for one click to flip notify from off
        // to on, which enables push and sets the notification toggle. If the screen showed on
        // instead, this click would turn it off and both asserts would fail.
        again.findViewById(R.id.notify_switch).performClick();
        idle();
        assertTrue(MixPushServiceImpl.get().isEnable());
        assertTrue(UserPreferences.getNotificationToggle());
    }

    @Test
    public void doNotDisturbSetsTheImQuietWindowAndStaysOn() {
        signIn("13000000103", "2", "Night");
        UserSettingActivity settings = settings();
        settings.findViewById(R.id.rl_never).performClick();
        NoDisturbActivity quiet = next(settings, NoDisturbActivity.class);
        // Off for a new account.
        assertFalse(checked(quiet, R.id.no_disturb));

        quiet.findViewById(R.id.no_disturb).performClick();
        idle();
        MixPushServiceImpl push = MixPushServiceImpl.get();
        assertTrue(push.isNoDisturbOpen());
        // Turning it on sets a window from 00:00 to 23:59, which covers the whole day.
        assertEquals("00:00", push.getNoDisturbStart());
        assertEquals("23:59", push.getNoDisturbStop());
        assertTrue(UserPreferences.getStatusConfig().downTimeToggle);

        settings.findViewById(R.id.rl_never).performClick();
        NoDisturbActivity again = next(settings, NoDisturbActivity.class);
        // Runs queued main-looper work before the checkbox is read, so the assert sees the
        // reopened screen after that work.
        idle();
        assertTrue(checked(again, R.id.no_disturb));
        again.findViewById(R.id.no_disturb).performClick();
        idle();
        // The same push instance is read again: the click on the reopened screen closes the window
        // and clears downTimeToggle.
        assertFalse(push.isNoDisturbOpen());
        assertFalse(UserPreferences.getStatusConfig().downTimeToggle);
    }

    @Test
    public void blacklistShowsTheServersEntriesAndRemovingOneReachesTheServer() {
        // Ann and Bob are added straight to the backend; only the signed-in user's id is needed to
        // block them.
        int ann = backend().addUser("13000000105", "secret", "1", "Ann");
        int bob = backend().addUser("13000000106", "secret", "2", "Bob");
        int me = signIn("13000000104", "2", "Keeper");
        // Ann is blocked first, and the asserts below expect her in the first cell of row 0.
        backend().block(me, ann);
        backend().block(me, bob);

        UserSettingActivity settings = settings();
        settings.findViewById(R.id.rl_blake).performClick();
        BlackListActivity black = next(settings, BlackListActivity.class);
        ListView list = black.findViewById(R.id.balck_list);
        // A ListView with headers or footers hands out a wrapping adapter whose count includes
        // them, so the wait ends once at least one data row exists.
        waitFor(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        // One list row holds two people, in person_1 and person_2.
        View cells = row(list, 0);
        assertEquals("Ann", ((TextView) cells.findViewById(R.id.person_1)).getText().toString());
        assertEquals("Bob", ((TextView) cells.findViewById(R.id.person_2)).getText().toString());

        cells.findViewById(R.id.img_1).performClick();
        // Waits until the latest toast has exactly this text.
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(backend().blocks(me, ann));
        assertTrue(backend().blocks(me, bob));
        // The row is looked up again after the delete. With one entry left, Bob moves into the
        // first cell and the second cell is INVISIBLE, not GONE.
        cells = row(list, 0);
        assertEquals("Bob", ((TextView) cells.findViewById(R.id.person_1)).getText().toString());
        assertEquals(View.INVISIBLE, cells.findViewById(R.id.ll_2).getVisibility());
    }

    @Test
    public void hidingTheLocationNeedsTheDiamondPrivilege() {
        int me = signIn("13000000107", "1", "Gem");
        UserSettingActivity settings = settings();
        settings.findViewById(R.id.rl_private).performClick();
        PersonalPrivateActivity privacy = next(settings, PersonalPrivateActivity.class);
        privacy.findViewById(R.id.hide_location).performClick();
        // Without VIP the tap opens an offer dialog instead of changing the setting, so the
        // preference stays false.
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        assertTrue(((TextView) offer.findViewById(R.id.do_title)).getText().toString().contains("钻石特权"));
        assertFalse(PrefsHelper.getBoolean("key_private_location", false));

        // diamond VIP bought: the main screen's profile refresh brings it in
        backend().setUser(me, "Isvip", "3");
        // settings() is called again, so a new MainActivity is built. The wait ends once
        // UserManager's user detail reports isvip 3, and the tap after it then runs with that
        // grade.
        settings = settings();
        waitFor(() -> UserManager.getInstance().getUserDetail().isvip == 3);
        settings.findViewById(R.id.rl_private).performClick();
        privacy = next(settings, PersonalPrivateActivity.class);
        privacy.findViewById(R.id.hide_location).performClick();
        // With isvip 3 the same tap stores the choice at once; reopening then shows it checked.
        assertTrue(PrefsHelper.getBoolean("key_private_location", false));
        settings.findViewById(R.id.rl_private).performClick();
        assertTrue(checked(next(settings, PersonalPrivateActivity.class), R.id.hide_location));
    }

    @Test
    public void aboutChecksTheServersVersion() {
        signIn("13000000109", "2", "Curious");
        UserSettingActivity settings = settings();
        settings.findViewById(R.id.rl_about).performClick();
        AboutUsActivity about = next(settings, AboutUsActivity.class);
        // The version label is checked before any update check is made.
        assertEquals("V1.0.0", ((TextView) about.findViewById(R.id.txt_version)).getText().toString());
        about.findViewById(R.id.rl_update).performClick();
        // With the backend's upgrade answer as this test finds it, the check ends in the
        // up-to-date toast.
        waitFor(() -> about.getString(R.string.upgrade_new_prompt).equals(ShadowToast.getTextOfLatestToast()));

        // Flag "1" with a newer version turns the answer into an update offer whose package
        // address is on the backend's own base URL.
        backend().setUpgrade("1", "V1.0.2", "修复若干问题", backend().baseUrl() + "/bingo.apk");
        try {
            about.findViewById(R.id.rl_update).performClick();
            // At first the latest dialog may be missing or may be another dialog, so the wait
            // checks both before the version view is read.
            waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.version) != null);
            assertEquals("V1.0.2", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.version)).getText().toString());
        } finally {
            // Runs even when an assert fails, so a failed check does not leave the update offer
            // set in the backend.
            backend().setUpgrade("0", "V0.0.0", "", "");
        }
    }
}

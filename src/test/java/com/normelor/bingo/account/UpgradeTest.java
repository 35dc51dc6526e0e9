/*
 * Tests the upgrade prompt that the server drives through setUpgrade. The cases are a forced
 * update shown when the main screen opens, the About us check when nothing is offered, and
 * cancelling an optional update. shown() finds a visible dialog by a view id; that is how the
 * tests tell the offer dialog (R.id.version) from the download progress (R.id.percentage). setUp
 * signs a user in, and tearDown resets the offer to none so a later test starts without one.
 */
package com.normelor.bingo.account;

import static com.normelor.bingo.AppTestSupport.backend;
import static com.normelor.bingo.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.normelor.bingo.AppTestSupport;
import com.normelor.bingo.R;
import com.normelor.bingo.ui.home.MainActivity;
import com.normelor.bingo.ui.user.view.AboutUsActivity;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The update the server offers shows the upgrade dialog (main screen, About us) and "upgrade now"
 * downloads and installs it; none shows none.
 */
@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {

    @Before
    public void setUp() {
        AccountSteps.reset();
        AppTestSupport.signIn(AccountSteps.phone(9), "1", "Ivy");
    }

    @After
    public void tearDown() {
        backend().setUpgrade("0", "V0.0.0", "", "");
    }

    /** The shown dialog holding the view id, or null. */
    private static Dialog shown(int id) {
        // getShownDialogs can list dialogs that were since dismissed, so isShowing is checked as
        // well.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(id) != null) return d;
        }
        return null;
    }

    private static AboutUsActivity aboutUs() {
        // About us is reached from the settings screen's row, the same way a user gets there.
        return AccountSteps.openFrom(AccountSteps.settings(), R.id.rl_about, AboutUsActivity.class);
    }

    @Test
    public void forcedUpdateOnMainDownloadsAndInstalls() {
        // Mode "2" with a served 20000-byte file is the forced case: the dialog must appear with
        // no cancel button.
        backend().setUpgrade("2", "V2.0.1", "新的视频通话", backend().addFile("bingo.apk", new byte[20000]));
        // External storage is reported as mounted before the main screen starts its check.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        waitFor(() -> shown(R.id.version) != null);
        Dialog d = shown(R.id.version);
        assertEquals("V2.0.1", ((TextView) d.findViewById(R.id.version)).getText().toString());
        // Cancel is hidden in the forced case, so "upgrade now" is the only way on.
        assertEquals(View.GONE, d.findViewById(R.id.btn_cannel).getVisibility());

        d.findViewById(R.id.upgrade_now).performClick();
        // A one-slot array lets the lambda keep the found intent for the assertions after waitFor.
        Intent[] install = new Intent[1];
        waitFor(() -> {
            // Drains started intents on each poll until one with ACTION_VIEW appears. Other
            // started activities are skipped, and the filled slot ends the loop.
            for (Intent i; install[0] == null && (i = shadowOf(main).getNextStartedActivity()) != null; ) {
                if (Intent.ACTION_VIEW.equals(i.getAction())) install[0] = i;
            }
            return install[0] != null;
        });
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The installed file must hold all 20000 bytes served for bingo.apk, which means the
        // download was complete.
        assertEquals(20000, new File(install[0].getData().getPath()).length());
    }

    @Test
    public void noUpdateOfferedShowsNoDialog() {
        AboutUsActivity about = aboutUs();
        about.findViewById(R.id.rl_update).performClick();

        // The check runs asynchronously. Any toast ends the wait, and the next line pins down its
        // text.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(about.getString(R.string.upgrade_new_prompt), ShadowToast.getTextOfLatestToast());
        assertNull(shown(R.id.version));
    }

    @Test
    public void cancellingAnOfferedUpdateDownloadsNothing() {
        AboutUsActivity about = aboutUs();
        // Mode "1" offers an optional update. After cancel, the test expects no progress dialog,
        // so the URL is not downloaded.
        backend().setUpgrade("1", "V2.0.1", "新的视频通话", backend().baseUrl() + "/bingo.apk");
        about.findViewById(R.id.rl_update).performClick();

        waitFor(() -> shown(R.id.version) != null);
        shown(R.id.version).findViewById(R.id.btn_cannel).performClick();
        // Both the offer dialog and the progress dialog must be gone; a progress dialog would mean
        // a download had started.
        assertNull(shown(R.id.version));
        assertNull(shown(R.id.percentage));
    }
}

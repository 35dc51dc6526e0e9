/*
 * Builds MainActivity through create, start and resume with Robolectric, and maps an adapter
 * position to the list child shown on screen after running queued main-looper work.
 */
package com.normelor.bingo.settings;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.normelor.bingo.ui.home.MainActivity;

import org.robolectric.Robolectric;

/** Helpers of the settings tests: the main screen after sign-in, the next screen, list rows. */
final class Screens {
    private Screens() {
    }

    static MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The shown view of the adapter's row at position (after the list's header views). */
    static View row(ListView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        // Children count only on-screen views, so one header, position 0 and first visible 0 give
        // child 1.
        return list.getChildAt(list.getHeaderViewsCount() + position - list.getFirstVisiblePosition());
    }
}

/*
 * Static helpers shared by the discover tests. They sign in and open the main screen on its
 * discover tab, find fragments by type through nested child managers, and read what list rows and
 * dialogs show as plain text. rows and row build each row fresh through the adapter from
 * AppTestSupport.items, so they read every row whether or not it is laid out. shown and onScreen
 * instead idle the main looper first and only report views that have a size. list polls with
 * AppTestSupport.waitFor, so callers get the ListView only after its fragment has been created.
 */
package com.normelor.bingo.discover;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.normelor.bingo.AppTestSupport;
import com.normelor.bingo.R;
import com.normelor.bingo.ui.home.MainActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Helpers of the discover tests: reach the tab, open started screens, read list rows. */
final class Screens {
    /**
     * Only static members are used, so no instance is ever made.
     */
    private Screens() {
    }

    /**
     * Creates the account with these values through AppTestSupport.signIn first, then opens the
     * tab as that user.
     */
    static MainActivity discoverTab(String phone, String sex, String nickname) {
        AppTestSupport.signIn(phone, sex, nickname);
        return discoverTab();
    }

    /** The signed-in user's main screen, on the discover tab. */
    static MainActivity discoverTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Clicking tab_lay03 goes through the tab bar's own click listener to reach the discover
        // tab, as a user's tap would.
        main.findViewById(R.id.tab_lay03).performClick();
        // The condition holds at once, so the wait ends on its first check.
        AppTestSupport.waitFor(() -> true);
        return main;
    }

    static Intent nextForResult(Activity from) {
        // The activity may be started only after a background answer, so this polls with peek,
        // which leaves the record in place, before get consumes it; a second call therefore
        // returns the one started after it.
        AppTestSupport.waitFor(() -> shadowOf(from).peekNextStartedActivityForResult() != null);
        return shadowOf(from).getNextStartedActivityForResult().intent;
    }

    static <T extends Fragment> T fragment(FragmentActivity a, Class<T> type) {
        // Searches the activity's top-level fragments and, depth first, the child fragments of
        // each added one; returns null when none has that type.
        return find(a.getSupportFragmentManager().getFragments(), type);
    }

    private static <T extends Fragment> T find(List<Fragment> list, Class<T> type) {
        for (Fragment f : list) {
            // An instance of the type, subclasses included since isInstance is used, is returned
            // at once; otherwise only an added fragment's children are searched, and a fragment
            // that is not added is skipped.
            T t = type.isInstance(f) ? type.cast(f) : f.isAdded() ? find(f.getChildFragmentManager().getFragments(), type) : null;
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    /** A list of that id inside the fragment of that type. */
    static ListView list(FragmentActivity a, Class<? extends Fragment> type, int id) {
        // Waits until the fragment exists, then looks it up again; by then its getView must be
        // non-null for findViewById to work.
        AppTestSupport.waitFor(() -> fragment(a, type) != null);
        return (ListView) fragment(a, type).getView().findViewById(id);
    }

    static View row(ListView list, int index) {
        // Builds a new row view from the adapter with no view to recycle, so rows off screen work
        // too; TopicTest adds getHeaderViewsCount to such an index before clicking, so index
        // counts data rows only.
        return AppTestSupport.items(list).getView(index, null, list);
    }

    /** The texts each data row shows, one string per row. */
    static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < AppTestSupport.items(list).getCount(); i++) {
            // Each row's visible texts in view-tree order, joined with single spaces; a row
            // showing a name and a 3 becomes "name 3".
            rows.add(String.join(" ", texts(row(list, i), new ArrayList<>())));
        }
        return rows;
    }

    /** Whether a user sees the view after layout: shown, with a width and a height. */
    static boolean onScreen(View v) {
        // Runs pending layout passes and posts before the size is read, or a fresh view would
        // still report 0 by 0.
        shadowOf(Looper.getMainLooper()).idle();
        return v.isShown() && v.getWidth() > 0 && v.getHeight() > 0;
    }

    /** The texts the view shows once laid out (a list: its rows on screen); none when it has no room. */
    static String shown(View v) {
        // Gives an empty string, never null, when the view is not on screen.
        return onScreen(v) ? String.join(" ", texts(v, new ArrayList<>())) : "";
    }

    /**
     * Substring match where the first hit wins, and -1 means no row contains the text; an empty
     * text matches row 0 whenever there is a row.
     */
    static int indexOf(List<String> rows, String text) {
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).contains(text)) {
                return i;
            }
        }
        return -1;
    }

    private static List<String> texts(View v, List<String> out) {
        // Adds this view's own text only when its own flag is VISIBLE and the text is non-empty;
        // isShown is not checked here.
        if (v.getVisibility() == View.VISIBLE && v instanceof TextView && ((TextView) v).length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        // Children are visited only while the group itself is VISIBLE, so a GONE or INVISIBLE
        // parent hides its whole subtree.
        for (int i = 0; v.getVisibility() == View.VISIBLE && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            texts(((ViewGroup) v).getChildAt(i), out);
        }
        return out;
    }

    /** The newest dialog's views. */
    static View dialog() {
        // Reads the dialog Robolectric recorded last, so an earlier dialog that is still open is
        // not searched.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Taps the view of the newest dialog that shows exactly that text. */
    static void tapInDialog(String text) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches case-insensitive substrings, so the loop below keeps only
        // exact matches.
        dialog().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            // Clicks every exact match, not just the first; the cast expects each found view to be
            // a TextView.
            if (text.contentEquals(((TextView) v).getText())) {
                v.performClick();
            }
        }
    }

    /** Lets the main looper's clock run on, for the app's delayed posts. */
    static void later(long millis) {
        // Advances the looper's clock by that many milliseconds and runs the tasks that fall due
        // on the way.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}

/*
 * Drives the home-tab tests through the real start path. openHome builds the loading screen, takes
 * the intent it started, builds the main screen from that intent and clicks its first tab. The
 * view helpers walk a window's view tree depth first. collect stops at any view that is not shown,
 * so find and waitText match only visible text. waitText polls and lets the main looper run
 * between checks. dialogTexts looks only at the newest dialog, and lastLog reads the requests the
 * fake backend recorded.
 */
package com.normelor.bingo.home;

import static com.normelor.bingo.AppTestSupport.nextStarted;
import static com.normelor.bingo.AppTestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.normelor.bingo.AppTestSupport;
import com.normelor.bingo.R;
import com.normelor.bingo.ui.LoadingActivity2;
import com.normelor.bingo.ui.home.MainActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Helpers of the home tests: the main screen of the signed-in account and what a screen shows. */
final class HomeSupport {
    private HomeSupport() {
    }

    /** Starts the app as the launcher does and opens the home tab (tab 0) of the main screen. */
    static MainActivity openHome() {
        LoadingActivity2 loading = Robolectric.buildActivity(LoadingActivity2.class).setup().get();
        // nextStarted returns the intent the loading screen started, so MainActivity gets whatever
        // extras that screen put into it.
        Intent intent = nextStarted(loading);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        main.findViewById(R.id.tab_lay01).performClick();
        return main;
    }

    /** Swipes the home page's recommendation pager through its pages; the names its header shows. */
    static List<String> recommendedNames(Activity home) {
        ViewPager pager = (ViewPager) home.findViewById(R.id.recommend_viewpager);
        TextView name = (TextView) home.findViewById(R.id.gy_self_name);
        List<String> names = new ArrayList<>();
        // setCurrentItem(i, false) jumps to the page without the smooth-scroll animation. Idling
        // the main looper then runs queued work, such as the page change's update, before the
        // header's text is read.
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            pager.setCurrentItem(i, false);
            shadowOf(Looper.getMainLooper()).idle();
            names.add(name.getText().toString());
        }
        return names;
    }

    /** Waits until the screen shows text, and returns the shown view carrying it. */
    static TextView waitText(Activity a, String text) {
        View root = a.getWindow().getDecorView();
        waitFor(() -> {
            // Each poll moves the looper clock forward 20 ms before searching, so posted and
            // delayed runnables get their turn.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));   // lets a layout pass run
            return find(root, text) != null;
        });
        // Searches once more after the wait and returns the first match in depth-first order.
        return find(root, text);
    }

    static TextView find(View root, String text) {
        List<TextView> hit = new ArrayList<>();
        // collect's string list is thrown away here; only the visitor matters. The isEmpty check
        // keeps the first matching view, so a later view with the same text never replaces it.
        collect(root, new ArrayList<>(), v -> {
            if (hit.isEmpty() && text.equals(v.getText().toString())) hit.add(v);
        });
        // Returns null when no shown TextView has exactly this text; a view that only contains it
        // does not match.
        return hit.isEmpty() ? null : hit.get(0);
    }

    /** The nearest shown view with the id above or at v. */
    static View up(View v, int id) {
        while (v != null && v.getId() != id) v = (View) v.getParent();
        // v itself is tested first, so a view that already has the id comes back unchanged.
        return v;
    }

    static List<String> dialogTexts() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Returns an empty list both when no dialog was ever shown and when the latest one is
        // dismissed; older dialogs that are still showing are not checked.
        return d == null || !d.isShowing() ? new ArrayList<>() : AppTestSupport.texts(d.getWindow().getDecorView());
    }

    private interface Visitor {
        void visit(TextView v);
    }

    /**
     * The walk stops at the first view that is not shown, since isShown is also false for
     * everything under it. Every TextView subclass, such as EditText or Button, reaches the
     * visitor even when its text is empty; only non-empty texts go into out.
     */
    private static void collect(View view, List<String> out, Visitor visitor) {
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            CharSequence t = ((TextView) view).getText();
            if (t != null && t.length() > 0) out.add(t.toString());
            if (visitor != null) visitor.visit((TextView) view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out, visitor);
        }
    }

    /** The newest entry the server logged of a kind ("wish", "exchange", ...), or null. */
    static Map<String, String> lastLog(String what) {
        List<Map<String, String>> log = AppTestSupport.backend().logged(what);
        // The last entry of the backend's log counts as the newest; the method returns null
        // instead of throwing when nothing of that kind was logged.
        return log.isEmpty() ? null : log.get(log.size() - 1);
    }
}

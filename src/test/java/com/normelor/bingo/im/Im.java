/*
 * Gives the im tests a way to reach a chat as a user would and to read screens as plain strings.
 * chatFromProfile opens a profile, waits for it to load, and taps its chat button. The view-tree
 * helpers search depth first in child order and return the first match. The row helpers build each
 * ListView row through its adapter and flatten its visible texts into one string joined by '|'.
 * Every assertion compares those strings, so changing the separator or the visibility rule changes
 * what all the tests see.
 */
package com.normelor.bingo.im;

import static com.normelor.bingo.AppTestSupport.items;
import static com.normelor.bingo.AppTestSupport.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.normelor.bingo.AppTestSupport;
import com.normelor.bingo.R;
import com.normelor.bingo.ui.user.view.fragment.PersonActivity;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Helpers of the im tests: reach the chat as a user does and read what screens show. */
final class Im {
    private Im() {
    }

    /** Opens the peer's profile (as PersonActivity.startPersonInfoAct does) and taps its chat button. */
    static P2PMessageActivity chatFromProfile(int peer, String peerName) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), PersonActivity.class);
        i.putExtra("id", String.valueOf(peer));
        PersonActivity person = Robolectric.buildActivity(PersonActivity.class, i).setup().get();
        // The chat button is tapped only after the name shows, which means the profile has loaded.
        waitFor(() -> peerName.equals(((TextView) person.findViewById(R.id.person_name)).getText().toString()));
        person.findViewById(R.id.img_btn).performClick();
        // The next activity the profile started is taken as the chat screen.
        return AppTestSupport.next(person, P2PMessageActivity.class);
    }

    /** The first view under root whose text is text (null if none). */
    static View withText(View root, String text) {
        // The match is on the whole text, so a view whose text merely contains the search text is
        // passed over.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            // Children are searched in order, so the earliest match in a depth-first walk wins.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = withText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    static View withText(Activity a, String text) {
        return withText(a.getWindow().getDecorView(), text);
    }

    /** The visible texts of a view tree, joined by '|'. */
    static String texts(View root) {
        StringBuilder sb = new StringBuilder();
        collect(root, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        // A view that is not visible hides its whole subtree, even children that are themselves
        // visible.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts add nothing, so no empty entries appear between separators. For example, a
        // row with texts "a" and "b" gives "a|b|".
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(((TextView) v).getText()).append('|');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    /** Row i of the first ListView under root, built by its adapter. */
    static View row(View root, int i) {
        ListView list = firstList(root);
        // Passing a null convertView asks the adapter for a newly built row rather than one
        // already on screen.
        return items(list).getView(i, null, list);
    }

    /** Each row of the first ListView under root, built by its adapter, as texts. */
    static List<String> rows(View root) {
        ListView list = firstList(root);
        List<String> rows = new ArrayList<String>();
        // A row is built for every adapter item, not only the ones on screen.
        for (int i = 0; i < items(list).getCount(); i++) {
            rows.add(texts(items(list).getView(i, null, list)));
        }
        return rows;
    }

    static ListView firstList(View root) {
        return firstOf(root, ListView.class);
    }

    /** The first view of that type under root (null if none). */
    static <T extends View> T firstOf(View root, Class<T> type) {
        // The root itself counts, so a root of the wanted type is returned without looking at its
        // children.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T v = firstOf(((ViewGroup) root).getChildAt(i), type);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }
}

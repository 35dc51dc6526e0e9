/*
 * Static helpers for the profile tests: fresh phone numbers, activity results handed back, texts
 * and toasts read off the screen, and the backend's in-memory store read or written by reflection.
 * The store is reached as the backend's "db" field and then by the names of its fields. get and
 * set work on private fields by name, and any reflective failure becomes an AssertionError, so a
 * renamed field fails the test. gift and visit write to the store the way the backend does, by
 * calling its private method or building its nested Visit type.
 */
package com.normelor.bingo.profile;

import static com.normelor.bingo.AppTestSupport.backend;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import com.normelor.bingo.AppTestSupport;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Helpers of the profile tests: seeded sign-in, screen texts, the backend stand-in's state. */
final class Server {
    /**
     * Never reset in this code, so each call within one loading of the class yields a new number.
     */
    private static int seq;

    private Server() {
    }

    /** A new phone number of the range these tests use (1399...). */
    static String phone() {
        // Pads the counter to seven digits; the first call gives "13990000001".
        return String.format("1399%07d", ++seq);
    }

    /** Hands the result of the screen that from started back to from. */
    static void returnTo(Activity from, Activity screen) {
        // Takes the next Intent that from started for a result and delivers the screen's result
        // code and data to it; with none pending this throws a NullPointerException.
        ShadowActivity s = Shadows.shadowOf(screen);
        Shadows.shadowOf(from).receiveResult(Shadows.shadowOf(from).getNextStartedActivityForResult().intent,
                s.getResultCode(), s.getResultIntent());
    }

    static String text(View root, int id) {
        // Throws a ClassCastException if the view is not a TextView, and a NullPointerException if
        // the id is absent.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Each view is shown with a width and a height after layout (or fails naming the first that is not). */
    static void onScreen(View root, int... ids) {
        for (int id : ids) {
            AppTestSupport.assertShown(root.findViewById(id));
        }
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** A list row: the laid-out one, or the adapter's where the placeholder layout leaves it off screen. */
    static View row(AdapterView<?> list, int position) {
        // A row that is laid out is found by its offset from the first visible position; any other
        // row is built by the adapter without a recycled view and is not attached to the list.
        int i = position - list.getFirstVisiblePosition();
        return i >= 0 && i < list.getChildCount() ? list.getChildAt(i) : list.getAdapter().getView(position, null, list);
    }

    /** Every text of a view tree; adapter views render all their rows. */
    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        // Buttons and check boxes count too, as TextView subclasses.
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof AdapterView) {
            Adapter a = ((AdapterView<?>) v).getAdapter();
            // An adapter view's own children are skipped and every adapter row is rendered
            // instead, so off-screen rows count and visible rows are not counted twice.
            for (int i = 0; a != null && i < a.getCount(); i++) out.addAll(texts(a.getView(i, null, (ViewGroup) v)));
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }

    // ---- the backend stand-in's state (package-private), by reflection

    @SuppressWarnings("unchecked")
    static <T> T get(Object o, String field) {
        try {
            // getDeclaredField searches only the object's own class, not its superclasses.
            Field f = o.getClass().getDeclaredField(field);
            f.setAccessible(true);
            return (T) f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A field of the server's store: users, photos, praises, ... */
    static <T> T db(String field) {
        return get(get(backend(), "db"), field);
    }

    /** A profile field of a user (UserInfo2 key names). */
    static String field(int uid, String key) {
        // The user's stored object holds its profile as a string map in its field "f".
        return Server.<Map<String, String>>get(Server.<Map<Integer, Object>>db("users").get(uid), "f").get(key);
    }

    static boolean follows(int uid, int target) {
        Map<Integer, Collection<Integer>> f = db("follows");
        // Follows maps a follower id to the ids it follows; a user with no entry follows nobody.
        return f.containsKey(uid) && f.get(uid).contains(target);
    }

    /** The server's log lines of one kind (report, ...) by one user. */
    static List<Map<String, String>> log(String what, int uid) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> m : Server.<List<Map<String, String>>>db("log")) {
            // The uid is compared as a string, because log entries hold only strings.
            if (what.equals(m.get("what")) && String.valueOf(uid).equals(m.get("uid"))) out.add(m);
        }
        return out;
    }

    /** Items of a store collection whose int field has the value. */
    static List<Object> where(String collection, String field, int value) {
        Object c = db(collection);
        List<Object> out = new ArrayList<>();
        // Store collections are either maps, whose values are scanned, or plain collections.
        for (Object o : c instanceof Map ? ((Map<?, ?>) c).values() : (Collection<?>) c) {
            // The field is unboxed for the comparison, so an item whose field is null throws a
            // NullPointerException.
            if (Server.<Integer>get(o, field) == value) out.add(o);
        }
        return out;
    }

    /** The server books a gift (its catalogue's first) from one user to another. */
    static void gift(int from, int to) throws Exception {
        Map<Integer, Object> users = db("users");
        // Uses whichever gift the catalogue's value iteration yields first.
        Object g = Server.<Map<Integer, Object>>db("gifts").values().iterator().next();
        Class<?> u = users.get(from).getClass();
        // The private method is found by its exact parameter types, then called with a count of 1
        // and the string arguments "1" and "".
        Method m = backend().getClass().getDeclaredMethod("gift", u, u, g.getClass(), int.class, String.class, String.class);
        m.setAccessible(true);
        m.invoke(backend(), users.get(from), users.get(to), g, 1, "1", "");
    }

    /** The server records a visit of one profile by another user. */
    static void visit(int visitor, int visited) throws Exception {
        // The nested type is loaded through the backend's own class loader, so the object matches
        // the type the store's list holds.
        java.lang.reflect.Constructor<?> k = backend().getClass().getClassLoader().loadClass("backend.Store$Visit").getDeclaredConstructor();
        k.setAccessible(true);
        Object v = k.newInstance();
        set(v, "visitor", visitor);
        set(v, "visited", visited);
        Server.<List<Object>>db("visits").add(v);
    }

    private static void set(Object o, String field, int value) throws Exception {
        Field f = o.getClass().getDeclaredField(field);
        f.setAccessible(true);
        // setInt requires a field of type int.
        f.setInt(o, value);
    }
}

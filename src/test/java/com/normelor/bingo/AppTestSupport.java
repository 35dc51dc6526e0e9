package com.normelor.bingo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.normelor.bingo.common.PrefsHelper;
import com.normelor.bingo.common.UserManager;
import com.normelor.bingo.database.BaseDBManager;
import com.normelor.bingo.database.dao.UserDetailManager;
import com.normelor.bingo.database.dao.UserInfoManager;
import com.normelor.bingo.net.RequestManager;
import com.normelor.bingo.ui.login.view.LoginActivity;
import com.squareup.okhttp.OkHttpClient;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

import backend.Backend;

/** Shared by the tests: one backend stand-in per test JVM, fresh app singletons per test. */
public final class AppTestSupport {
    private static Backend backend;
    private static WindowManagerGlobal windows;

    private AppTestSupport() {
    }

    /** Starts the backend stand-in once and points ApiUrls at it (before ApiUrls is loaded). */
    public static synchronized Backend backend() {
        if (backend == null) {
            backend = Backend.start();
            System.setProperty("bingo.api.base", backend.baseUrl());
        }
        return backend;
    }

    /** The app keeps singletons bound to the Application of the test that made them. */
    public static void resetApp() {
        // Answers to the previous test's requests still in flight land now, before the reset.
        OkHttpClient client = (OkHttpClient) get(RequestManager.class, "httpClient");
        if (client != null) {
            waitFor(() -> client.getDispatcher().getRunningCallCount() == 0);
        }
        // The previous test's windows are emptied, so that late image loads lay out none of its screens.
        if (windows != null) {
            for (View root : windows.getWindowViews()) {
                if (root instanceof ViewGroup) {
                    ((ViewGroup) root).removeAllViews();
                }
            }
        }
        windows = WindowManagerGlobal.getInstance();
        clear(UserManager.class, "instance");
        clear(UserDetailManager.class, "instance");
        clear(UserInfoManager.class, "instance");
        clear(BaseDBManager.class, "helper");
        clear(PrefsHelper.class, "prefs");
        // FileProvider keeps the folders of the first test that shared a file, as a process would.
        ((Map<?, ?>) get(FileProvider.class, "sCache")).clear();
        UserManager.token = null;
        UserManager.account = null;
        UserManager.uid = null;
    }

    private static Object get(Class<?> c, String field) {
        try {
            Field f = c.getDeclaredField(field);
            f.setAccessible(true);
            return f.get(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void clear(Class<?> c, String field) {
        try {
            Field f = c.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Registers an account on the backend stand-in (with profile fields as Backend.setUser takes
     * them: key, value, ...) and signs in with it through the app's own sign-in screen; returns the
     * account's user id.
     */
    public static int signIn(String phone, String sex, String nickname, String... fields) {
        int uid = backend().addUser(phone, "secret", sex, nickname);
        for (int i = 0; i + 1 < fields.length; i += 2) {
            backend().setUser(uid, fields[i], fields[i + 1]);
        }
        login(phone);
        return uid;
    }

    /** Signs in through the app's sign-in screen; returns the intent with which it goes on. */
    public static Intent login(String phone) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.login_password)).setText("secret");
        login.findViewById(R.id.login_btn).performClick();
        Intent next = nextStarted(login);
        // the screen may ask for permissions before the sign-in answer arrives
        return "android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction()) ? nextStarted(login) : next;
    }

    /** Runs the main looper until the condition holds (network answers arrive from other threads). */
    public static void waitFor(BooleanSupplier condition) {
        long deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(15);
        while (!condition.getAsBoolean() && System.nanoTime() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        if (!condition.getAsBoolean()) {
            throw new AssertionError("condition not met in time");
        }
    }

    /** Waits for the activity to start another one and returns that intent. */
    public static Intent nextStarted(Activity activity) {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Builds the screen of an intent the app built, checking it is the expected one. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Builds the screen that from started next, with the intent from built. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        return open(type, nextStarted(from));
    }

    /** The texts of the shown TextViews under root. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    public static List<String> texts(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    private static void collect(View v, List<String> out) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** The list's own adapter, without the header and footer rows a list may add. */
    public static ListAdapter items(ListView list) {
        ListAdapter a = list.getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** v is shown with a size after layout, its top inside the window or under a ScrollView. */
    public static void assertShown(View v) {
        shadowOf(Looper.getMainLooper()).idle();
        int[] at = new int[2];
        v.getLocationInWindow(at);
        boolean scrolls = false;
        for (ViewParent p = v.getParent(); p instanceof View; p = p.getParent()) {
            scrolls |= p instanceof ScrollView;
        }
        String what = v + " " + v.getWidth() + "x" + v.getHeight() + " at y=" + at[1];
        assertTrue(what, v.isShown() && v.getWidth() > 0 && v.getHeight() > 0
                && (scrolls || at[1] < v.getRootView().getHeight()));
    }
}

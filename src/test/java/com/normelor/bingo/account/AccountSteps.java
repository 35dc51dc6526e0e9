/*
 * Steps shared by the account tests. They reset the app and the click guard, pick phone numbers
 * the long-lived backend has not seen, type into and click views, and wait for the next screen
 * while letting the clock run. Tests call reset in setUp, take a number from phone, then sign in
 * or open a linked screen.
 */
package com.normelor.bingo.account;

import static com.normelor.bingo.AppTestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.normelor.bingo.AppTestSupport;
import com.normelor.bingo.R;
import com.normelor.bingo.ui.home.MainActivity;
import com.normelor.bingo.ui.login.view.LoginActivity;
import com.normelor.bingo.ui.user.view.UserSettingActivity;
import com.normelor.bingo.utils.AppManager;

import java.lang.reflect.Field;
import java.time.Duration;

import org.robolectric.Robolectric;

/** Steps shared by the account tests. */
final class AccountSteps {
    /**
     * Counts up across all calls in the JVM, so successive tests try different numbers.
     */
    private static int next;

    private AccountSteps() {
    }

    /** Fresh app state. */
    static void reset() {
        AppTestSupport.backend();
        AppTestSupport.resetApp();
        forgetTaps();
    }

    /** The rapid-click guard (800 ms) forgets earlier taps: a user's taps come seconds apart. */
    static void forgetTaps() {
        try {
            Field f = AppManager.class.getDeclaredField("lastClickTime");
            f.setAccessible(true);
            // Zero as the last click time makes the next click pass the guard, however recent the
            // previous one was.
            f.setLong(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A number 1330000 + series + three digits that the shared backend does not know yet; series = 3..9, one per test class. */
    static String phone(int series) {
        while (true) {
            // For example, series 7 with next at 12 gives "13300007012"; the modulo wraps the
            // three digits after 999.
            String p = String.format("1330000%d%03d", series, next++ % 1000);
            // Skips numbers the backend already knows as a user or has sent an SMS code to, so a
            // test never reuses another test's state.
            if (AppTestSupport.backend().userOf(p) == 0 && AppTestSupport.backend().lastSmsCode(p) == null) return p;
        }
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** Waits for the activity to start another one, letting the clock run (screens route after a delay). */
    static Intent started(Activity a) {
        waitFor(() -> {
            // Each poll advances the clock by 100 ms, so delayed routing fires during the wait.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return shadowOf(a).peekNextStartedActivity() != null;
        });
        return shadowOf(a).getNextStartedActivity();
    }

    /** Waits for the activity to start this screen, passing over other intents (e.g. a permission request). */
    static Intent started(Activity a, Class<? extends Activity> screen) {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Consumes every started intent, dropping those for other screens and stopping at the
            // first match.
            for (Intent i; found[0] == null && (i = shadowOf(a).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && screen.getName().equals(i.getComponent().getClassName())) found[0] = i;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The sign-in screen as the launcher path opens it. */
    static LoginActivity login() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** Clicks a link of the sign-in screen and builds the screen it starts. */
    static <T extends Activity> T openFrom(Activity from, int id, Class<T> screen) {
        click(from, id);
        Intent i = shadowOf(from).getNextStartedActivity();
        // Fails with the component actually opened, so a wrong link shows in the message.
        if (!screen.getName().equals(i.getComponent().getClassName())) {
            throw new AssertionError("opened " + i.getComponent());
        }
        return Robolectric.buildActivity(screen, i).setup().get();
    }

    /** The settings screen, opened by the main screen's bingo:// router. */
    static UserSettingActivity settings() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Routes through the main screen's target handling rather than building the settings
        // screen directly.
        main.startActivityByTarget(main, "bingo://ui_setting");
        Intent i = started(main, UserSettingActivity.class);
        return Robolectric.buildActivity(UserSettingActivity.class, i).setup().get();
    }

    /** Signs in on the sign-in screen and returns the intent of the screen it routes to. */
    static Intent signIn(String phone, String password) {
        LoginActivity login = login();
        type(login, R.id.login_phone, phone);
        type(login, R.id.login_password, password);
        click(login, R.id.login_btn);
        // Returns the first started intent, whichever screen that is.
        return started(login);
    }
}

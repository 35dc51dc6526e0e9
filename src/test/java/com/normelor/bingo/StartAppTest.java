/*
 * Checks launch routing from the loading screen, printing each screen it passes. A fresh install
 * goes to the guide and then to sign-in. A signed-in session goes to the main screen, even after
 * the singletons are reset as if the process had restarted. Native graphics mode lets
 * ScreenPrinter draw real pixels.
 */
package com.normelor.bingo;

import static com.normelor.bingo.AppTestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.normelor.bingo.common.UserManager;
import com.normelor.bingo.ui.LoadingActivity2;
import com.normelor.bingo.ui.WelcomeActivity;
import com.normelor.bingo.ui.home.MainActivity;
import com.normelor.bingo.ui.login.view.LoginActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Launch and route; also the start command (README): each screen the app opens is printed
 * and saved as a PNG under target/screenshots.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest {

    @Before
    public void setUp() {
        AppTestSupport.backend();
        AppTestSupport.resetApp();
    }

    @Test
    public void freshStartShowsGuideThenLogin() {
        LoadingActivity2 loading = Robolectric.buildActivity(LoadingActivity2.class).setup().get();
        ScreenPrinter.show(loading);
        // Advances the looper's clock by one second, so the loading screen's delayed route fires
        // without waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // Read without waiting, because the idle above has already run the route.
        Intent guide = shadowOf(loading).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), guide.getComponent().getClassName());
        assertTrue(loading.isFinishing());

        // Built with the intent the loading screen started, as the system would do.
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, guide).setup().get();
        ScreenPrinter.show(welcome);
        welcome.findViewById(R.id.welcome_login).performClick();
        Intent login = shadowOf(welcome).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        ScreenPrinter.show(Robolectric.buildActivity(LoginActivity.class, login).setup().get());
    }

    @Test
    public void signedInSessionOpensMainAlsoAfterARestart() {
        // Registers and signs in first, so the loading screen finds a stored session.
        int uid = AppTestSupport.signIn("13900000001", "2", "Walker");

        LoadingActivity2 loading = Robolectric.buildActivity(LoadingActivity2.class).setup().get();
        Intent main = nextStarted(loading);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The main screen receives launcher_from 1 when the loading screen opens it.
        assertEquals(1, main.getIntExtra("launcher_from", 0));

        // A new app process: only what sign-in stored on the phone is left; the launcher signs in again.
        AppTestSupport.resetApp();
        // After the reset, only what sign-in stored on the device remains, so reaching the main
        // screen means the loading screen signed in again.
        main = nextStarted(Robolectric.buildActivity(LoadingActivity2.class).setup().get());
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The backend maps the new session back to the same user id, which proves a fresh sign-in
        // happened rather than reuse of cleared state.
        assertEquals(uid, AppTestSupport.backend().sessionUser(UserManager.getInstance().getAccount()));
    }
}

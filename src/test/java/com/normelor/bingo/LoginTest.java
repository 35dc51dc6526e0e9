/*
 * Drives the real sign-in screen against the shared backend and checks three outcomes. A known
 * account opens the main screen with its profile loaded. A wrong password shows the server's
 * message. An empty password is stopped by the screen before anything is sent.
 */
package com.normelor.bingo;

import static com.normelor.bingo.AppTestSupport.nextStarted;
import static com.normelor.bingo.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.normelor.bingo.common.UserManager;
import com.normelor.bingo.ui.home.MainActivity;
import com.normelor.bingo.ui.login.view.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Sign in with phone and password. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private LoginActivity login;

    @Before
    public void setUp() {
        // The backend must be up before resetApp and before the screen is built, so the app's base
        // URL points at it.
        AppTestSupport.backend();
        AppTestSupport.resetApp();
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private void signIn(String phone, String password) {
        ((EditText) login.findViewById(R.id.login_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.login_btn).performClick();
    }

    @Test
    public void knownAccountReachesMainWithItsProfile() {
        AppTestSupport.backend().addUser("13900000002", "secret2", "1", "Rose");
        signIn("13900000002", "secret2");

        // Waits on the looper until the network answer lets the screen route onward.
        Intent next = nextStarted(login);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Rose", UserManager.getInstance().getUserBean().getUserinfo().getNickname());
        assertEquals("13900000002", UserManager.getInstance().getUserDetail().account);
    }

    @Test
    public void wrongPasswordShowsTheServerMessage() {
        AppTestSupport.backend().addUser("13900000003", "secret3", "2", "Jack");
        signIn("13900000003", "nope");

        // The refusal comes back over the network, so the toast appears only after waiting.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void emptyPasswordIsRefusedByTheScreen() {
        // No wait is needed here: the screen refuses synchronously inside the click.
        signIn("13900000004", "");

        assertEquals("请输入密码！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}

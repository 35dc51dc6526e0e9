/*
 * Drives the ways a session ends against the test backend. Each test starts from
 * AccountSteps.reset() and an account signed in through the app's sign-in screen. The session then
 * ends in one of three ways: the settings logout, a kick-out raised on the IM service's auth
 * implementation, or the backend expiring the account's sessions. Checks read UserManager, the
 * local user-detail table, NIMClient's status and the backend's session map. Each check runs only
 * after waiting for the next screen or callback, because answers arrive from other threads.
 */
package com.normelor.bingo.account;

import static com.normelor.bingo.AppTestSupport.backend;
import static com.normelor.bingo.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import com.normelor.bingo.AppTestSupport;
import com.normelor.bingo.R;
import com.normelor.bingo.common.ApiUrls;
import com.normelor.bingo.common.UserManager;
import com.normelor.bingo.database.dao.UserDetailManager;
import com.normelor.bingo.net.RequestManager;
import com.normelor.bingo.net.ResultListener;
import com.normelor.bingo.ui.WelcomeActivity;
import com.normelor.bingo.ui.home.MainActivity;
import com.normelor.bingo.ui.user.view.UserSettingActivity;
import com.netease.nimlib.impl.AuthServiceImpl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Log out, be kicked out by the IM service, and sign in again when the server dropped the token. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {
    /**
     * Backend user id of the account signed in by setUp; the logout and expiry tests look that
     * same account up again by it.
     */
    private int uid;

    @Before
    public void setUp() {
        AccountSteps.reset();
        // The expiry test calls equals on the stored account right away, so this sign-in must
        // leave a non-null account in UserManager.
        uid = AppTestSupport.signIn(AccountSteps.phone(8), "2", "Leo");
    }

    @Test
    public void logoutInSettingsReturnsToTheGuide() {
        UserSettingActivity settings = AccountSteps.settings();
        settings.findViewById(R.id.rl_out).performClick();
        // The dialog's content view holds one container, and its last child is tapped as the
        // confirm item; if the dialog's item order changes, this tap hits a different item.
        ViewGroup items = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ViewGroup list = (ViewGroup) items.getChildAt(0);
        list.getChildAt(list.getChildCount() - 1).performClick();   // "退出"

        // Only once the welcome screen has started are the sign-out effects checked: no account,
        // IM unlogged, and an empty stored password in the local row keyed by userid.
        AccountSteps.started(settings, WelcomeActivity.class);
        assertNull(UserManager.getInstance().getAccount());
        assertEquals(StatusCode.UNLOGIN, NIMClient.getStatus());
        assertEquals("", UserDetailManager.getInstance().findUserDetail(
                Collections.singletonMap("userid", String.valueOf(uid))).password);
    }

    @Test
    public void imKickOutSignsOutToTheGuideAndAnotherAccountSignsIn() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((AuthServiceImpl) NIMClient.getService(com.netease.nimlib.sdk.auth.AuthService.class)).kickOut();

        AccountSteps.started(main, WelcomeActivity.class);
        assertEquals(main.getString(R.string.kick_out), ShadowToast.getTextOfLatestToast());
        assertTrue(main.isFinishing());

        // A second account signs in within the same test and without resetApp, so nothing left
        // behind by the kick-out may block a new sign-in.
        int ben = AppTestSupport.signIn(AccountSteps.phone(8), "2", "Ben");
        assertEquals(String.valueOf(ben), UserManager.getInstance().getUserId());
    }

    @Test
    public void expiredTokenSignsInAgainWithTheStoredAccount() {
        // Saved before the expiry so the wait below can tell the re-issued account from this one.
        String old = UserManager.getInstance().getAccount();
        backend().expireSessions(uid);
        // the main screen's first request is answered with HTTP 888
        Robolectric.buildActivity(MainActivity.class).setup();

        // A null account would also differ from old, so null is excluded and the wait ends only on
        // a new, non-null account.
        waitFor(() -> UserManager.getInstance().getAccount() != null && !old.equals(UserManager.getInstance().getAccount()));
        assertNotEquals(old, UserManager.getInstance().getAccount());
        // The backend maps the new account back to the same uid, which shows the app signed in
        // again with the stored credentials and not as someone else.
        assertEquals(uid, backend().sessionUser(UserManager.getInstance().getAccount()));
    }

    @Test
    public void expiredTokenReachesTheCallerOnlyAsTheServersRefusal() throws InterruptedException {
        backend().expireSessions(uid);
        List<String> calls = new ArrayList<>();
        // Calls the request layer directly, with no screen involved, and logs each callback by
        // kind so the test can count them.
        RequestManager.getInstance().requestJson(ApiUrls.getSetUrl, new JSONObject(), new ResultListener() {
            @Override
            public void onSuccess(String result, String status) {
                calls.add("success");
            }

            @Override
            public void onException(String code, String message) {
                calls.add("refused " + code);
            }

            @Override
            public void onError(Exception e) {
                calls.add("error");
            }
        }, true);

        // Returns on the first callback, whichever it is.
        waitFor(() -> !calls.isEmpty());
        // The pause and the extra idle let any later callback, such as a success after an
        // automatic re-sign-in, reach the main looper. The assertion then proves the caller saw
        // exactly one refusal, with code 888.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("refused 888"), calls);
    }
}

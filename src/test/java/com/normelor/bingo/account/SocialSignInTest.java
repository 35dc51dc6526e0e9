/*
 * Checks third-party sign-in from the register screen. The account helper installs the platform
 * app's package and registers the account data that UMShareAPI returns; each test then taps that
 * platform's button and inspects the next activity, the server's user fields and the local user
 * detail. setUp opens the register screen from the login screen after resetting account state.
 * tearDown clears the QQ and Weibo registrations, so a later test finds no account for them.
 */
package com.normelor.bingo.account;

import static com.normelor.bingo.AppTestSupport.backend;
import static com.normelor.bingo.account.AccountSteps.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.normelor.bingo.R;
import com.normelor.bingo.common.UserManager;
import com.normelor.bingo.ui.home.MainActivity;
import com.normelor.bingo.ui.login.view.CompleteInfoActivity;
import com.normelor.bingo.ui.login.view.RegiterActivity;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Sign in with a QQ / Weibo / WeChat account (Umeng social stand-in) on the register screen. */
@RunWith(RobolectricTestRunner.class)
public class SocialSignInTest {
    /**
     * Register screen, opened fresh for every test by setUp.
     */
    private RegiterActivity reg;

    @Before
    public void setUp() {
        AccountSteps.reset();
        reg = AccountSteps.openFrom(AccountSteps.login(), R.id.login_register, RegiterActivity.class);
    }

    @After
    public void tearDown() {
        UMShareAPI.registerAccount(SHARE_MEDIA.QQ, null);
        UMShareAPI.registerAccount(SHARE_MEDIA.SINA, null);
    }

    /** The platform's app is on the phone and signed in with this account. */
    private static void account(SHARE_MEDIA platform, String pkg, String... kv) {
        // An installed package with this name is what makes the screen accept the platform. The
        // WeChat test installs nothing and is refused.
        PackageInfo p = new PackageInfo();
        p.packageName = pkg;
        p.applicationInfo = new ApplicationInfo();
        p.applicationInfo.packageName = pkg;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(p);
        Map<String, String> data = new HashMap<>();
        // kv is read as key, value pairs. For example, "openid", "a", "name", "b" gives two
        // entries; an odd count throws on kv[i + 1].
        for (int i = 0; i < kv.length; i += 2) data.put(kv[i], kv[i + 1]);
        UMShareAPI.registerAccount(platform, data);
    }

    @Test
    public void qqAccountSignsInAndReachesMain() {
        account(SHARE_MEDIA.QQ, "com.tencent.mobileqq", "openid", "qq-1330000301", "gender", "女", "name", "Lily");
        click(reg, R.id.login_qq);

        Intent next = AccountSteps.started(reg);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // UserManager.uid is a string, so it is parsed before querying the server's record of the
        // new user.
        int uid = Integer.parseInt(UserManager.uid);
        assertEquals("Lily", backend().userField(uid, "Nickname"));
        // The platform reported the gender 女, and the server must store it as Sex "1".
        assertEquals("1", backend().userField(uid, "Sex"));
        assertEquals("QQ", backend().userField(uid, "Openidtype"));
        // The QQ openid must be in the locally cached user detail as well as on the server.
        assertEquals("qq-1330000301", UserManager.getInstance().getUserDetail().openid);
    }

    @Test
    public void weiboSignsInWithItsIdAndAsksForTheMissingProfile() {
        // Weibo gives its user id under "id"; without a gender the profile is not complete yet
        account(SHARE_MEDIA.SINA, "com.sina.weibo", "id", "wb-1330000302", "name", "Moon");
        click(reg, R.id.login_sina);

        Intent next = AccountSteps.started(reg);
        assertEquals(CompleteInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("wb-1330000302", UserManager.getInstance().getUserDetail().openid);
        // Isok "0" marks the server record as incomplete, which matches the redirect to the info
        // screen.
        assertEquals("0", backend().userField(Integer.parseInt(UserManager.uid), "Isok"));
    }

    @Test
    public void platformWithoutItsAppIsRefused() {
        // No WeChat package is installed and no account is registered, so the tap must stop at a
        // toast and start no activity.
        click(reg, R.id.login_wx);

        assertEquals("您还没有安装微信APP", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(reg).getNextStartedActivity());
    }
}

/*
 * Exercises the second registration screen. It takes phone, SMS code, password and invite code,
 * and submits them with the avatar path, sex, nickname and birthday that step 1 passes in its
 * start intent. setUp writes a small avatar file to the cache dir, then starts the screen through
 * its static starter from a login screen and builds it from the captured intent. fill requests a
 * code and enters the form; the tests then read the server's user record, or the toast for
 * rejected invite codes. tearDown clears the device location that one test sets.
 */
package com.normelor.bingo.account;

import static com.normelor.bingo.AppTestSupport.backend;
import static com.normelor.bingo.AppTestSupport.waitFor;
import static com.normelor.bingo.account.AccountSteps.click;
import static com.normelor.bingo.account.AccountSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.normelor.bingo.R;
import com.normelor.bingo.ui.home.MainActivity;
import com.normelor.bingo.ui.login.view.LoginActivity;
import com.normelor.bingo.ui.login.view.RegiterSecondActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Registration step 2 (phone, code, invite) carries the profile of step 1 to the server. */
@RunWith(RobolectricTestRunner.class)
public class TwoStepRegisterTest {
    /**
     * Step-2 screen, built from the intent that step 1 would send.
     */
    private RegiterSecondActivity reg;

    @Before
    public void setUp() throws IOException {
        AccountSteps.reset();
        Application app = RuntimeEnvironment.getApplication();
        File avatar = new File(app.getCacheDir(), "avatar.png");
        try (FileOutputStream out = new FileOutputStream(avatar)) {
            // The bytes begin with the PNG signature and nothing more. The test only checks that
            // some Icon value is stored, not the image itself.
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        }
        // step 1 hands over the picture, sex, nickname and birthday it asked for
        LoginActivity login = AccountSteps.login();
        RegiterSecondActivity.startRegiterAct(login, avatar.getPath(), "1", "Mia", "1996-5-20");
        // startRegiterAct only starts the activity, so the intent is taken from the login screen's
        // shadow and built by hand to get a live instance.
        Intent step2 = shadowOf(login).getNextStartedActivity();
        reg = Robolectric.buildActivity(RegiterSecondActivity.class, step2).setup().get();
    }

    private void fill(String phone, String invite) {
        type(reg, R.id.et_phone, phone);
        click(reg, R.id.btn_checkno);
        // The code arrives asynchronously, so the form waits until the server has recorded one for
        // this phone before typing it.
        waitFor(() -> backend().lastSmsCode(phone) != null);
        type(reg, R.id.et_chek, backend().lastSmsCode(phone));
        type(reg, R.id.et_psw, "pass501");
        type(reg, R.id.et_invite, invite);
        // forgetTaps is called before every submit tap in this file, including the retry in the
        // invite test.
        AccountSteps.forgetTaps();
        click(reg, R.id.btn_ok);
    }

    @Test
    public void registersWithTheStepOneProfileAndTheInviteCode() {
        BDLocation here = new BDLocation();
        here.setLatitude(22.54);
        here.setLongitude(114.06);
        here.setAddress("广东省", "深圳市", "南山区", "广东省深圳市南山区");
        // The location is set before submitting, so the server's Location field receives its full
        // address string.
        LocationClient.setDeviceLocation(here);
        // An existing user supplies a valid invite code, which is that user's id as a string.
        int inviter = backend().addUser("13300000500", "pass500", "2", "Ken");
        fill("13300000501", String.valueOf(inviter));

        Intent next = AccountSteps.started(reg);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        int uid = backend().userOf("13300000501");
        assertEquals("Mia", backend().userField(uid, "Nickname"));
        assertEquals("1", backend().userField(uid, "Sex"));
        assertEquals("1996-5-20", backend().userField(uid, "Birthday"));
        assertFalse(backend().userField(uid, "Icon").isEmpty());
        assertEquals(String.valueOf(inviter), backend().userField(uid, "Invite"));
        // Isok "1": with sex and nickname from step 1, the profile counts as complete. The Weibo
        // sign-in without a gender gets "0" instead.
        assertEquals("1", backend().userField(uid, "Isok"));
        assertEquals("广东省深圳市南山区", backend().userField(uid, "Location"));
    }

    @After
    public void tearDown() {
        LocationClient.setDeviceLocation(null);
    }

    @Test
    public void inviteCodesAreCheckedByTheScreenAndTheServer() {
        // "12" has two digits, below the four-to-eleven digit rule that the screen's toast states.
        fill("13300000502", "12");
        assertEquals("邀请码为4-11位数字！", ShadowToast.getTextOfLatestToast());

        AccountSteps.forgetTaps();
        // Eight digits pass the screen's check, but no user has that id, so the server refuses the
        // code.
        type(reg, R.id.et_invite, "99999999");
        click(reg, R.id.btn_ok);
        waitFor(() -> "邀请码不存在".equals(ShadowToast.getTextOfLatestToast()));
        // userOf gives 0 when the phone has no account, so no registration went through.
        assertEquals(0, backend().userOf("13300000502"));
    }
}

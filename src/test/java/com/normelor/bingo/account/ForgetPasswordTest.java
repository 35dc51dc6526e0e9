/*
 * Opens the password reset screen from the sign-in screen. It requests an SMS code, reads the code
 * the backend recorded, and submits a new password. The tests check that the new password signs
 * in. They also check that an unknown number and a wrong code are refused, and that the old
 * password then still works.
 */
package com.normelor.bingo.account;

import static com.normelor.bingo.AppTestSupport.backend;
import static com.normelor.bingo.AppTestSupport.waitFor;
import static com.normelor.bingo.account.AccountSteps.click;
import static com.normelor.bingo.account.AccountSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.normelor.bingo.R;
import com.normelor.bingo.ui.home.MainActivity;
import com.normelor.bingo.ui.login.view.ForgetPswActivity;
import com.normelor.bingo.ui.login.view.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Reset a forgotten password with an SMS code, then sign in with the new one. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordTest {
    private ForgetPswActivity forget;

    @Before
    public void setUp() {
        AccountSteps.reset();
        forget = AccountSteps.openFrom(AccountSteps.login(), R.id.login_forget, ForgetPswActivity.class);
    }

    private void submit(String code, String password) {
        type(forget, R.id.et_chek, code);
        type(forget, R.id.et_psw, password);
        click(forget, R.id.btn_ok);
    }

    private String requestCode(String phone) {
        type(forget, R.id.et_phone, phone);
        click(forget, R.id.btn_checkno);
        // The code never reaches the screen; the test reads it from the backend once the request
        // has been answered.
        waitFor(() -> backend().lastSmsCode(phone) != null);
        return backend().lastSmsCode(phone);
    }

    @Test
    public void newPasswordSignsIn() {
        // A fixed number in the 133000006xx block.
        backend().addUser("13300000601", "old601", "2", "Tom");
        submit(requestCode("13300000601"), "new601");

        Intent next = AccountSteps.started(forget);
        assertEquals("重置密码成功，请牢记新密码", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        AccountSteps.reset();
        assertEquals(MainActivity.class.getName(), AccountSteps.signIn("13300000601", "new601").getComponent().getClassName());
    }

    @Test
    public void unknownNumberAndWrongCodeAreRefused() {
        type(forget, R.id.et_phone, "13300000602");
        click(forget, R.id.btn_checkno);
        // The refusal arrives over the network, so the test waits until this exact toast is the
        // latest one.
        waitFor(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));

        backend().addUser("13300000603", "old603", "1", "Amy");
        type(forget, R.id.et_phone, "");
        String code = requestCode("13300000603");
        // Picks a code that differs from the real one whatever the backend sent.
        submit(code.equals("000000") ? "111111" : "000000", "new603");
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(forget).getNextStartedActivity());

        AccountSteps.reset();
        // The old password still signs in, so the refused reset changed nothing.
        assertEquals(MainActivity.class.getName(), AccountSteps.signIn("13300000603", "old603").getComponent().getClassName());
    }
}

/*
 * Opens registration from the sign-in screen, requests an SMS code, reads it from the backend and
 * submits it with a password. A new account lands on the profile form, and signing in again lands
 * there too. A taken number and a wrong code are refused by the server, while an empty code and a
 * short password are refused before anything is sent.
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
import com.normelor.bingo.common.UserManager;
import com.normelor.bingo.ui.login.view.CompleteInfoActivity;
import com.normelor.bingo.ui.login.view.RegiterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Register a new number with the SMS code the server sent, from the sign-in screen. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    private RegiterActivity reg;

    @Before
    public void setUp() {
        AccountSteps.reset();
        reg = AccountSteps.openFrom(AccountSteps.login(), R.id.login_register, RegiterActivity.class);
    }

    private String requestCode(String phone) {
        type(reg, R.id.et_phone, phone);
        click(reg, R.id.btn_checkno);
        // Waits until the backend has recorded a code for this number, which means the request
        // went through.
        waitFor(() -> backend().lastSmsCode(phone) != null);
        return backend().lastSmsCode(phone);
    }

    private void submit(String code, String password) {
        type(reg, R.id.et_chek, code);
        type(reg, R.id.et_psw, password);
        // The send-code click moments earlier would otherwise trip the rapid-click guard and
        // swallow this one.
        AccountSteps.forgetTaps();
        click(reg, R.id.btn_ok);
    }

    @Test
    public void newNumberRegistersWithTheSmsCodeThenSignsIn() {
        submit(requestCode("13300000401"), "pass401");

        // a new account has no profile yet: the app asks for it
        Intent next = AccountSteps.started(reg);
        assertEquals(CompleteInfoActivity.class.getName(), next.getComponent().getClassName());
        // The backend's user id for the new number, which should match the id the app stored.
        int uid = backend().userOf("13300000401");
        assertEquals(String.valueOf(uid), UserManager.getInstance().getUserDetail().userid);

        AccountSteps.reset();
        Intent again = AccountSteps.signIn("13300000401", "pass401");
        assertEquals(CompleteInfoActivity.class.getName(), again.getComponent().getClassName());
        // After a fresh sign-in the id comes back through the static UserManager.uid field.
        assertEquals(String.valueOf(uid), UserManager.uid);
    }

    @Test
    public void serverRefusesATakenNumberAndAWrongCode() {
        backend().addUser("13300000403", "pass403", "2", "Ann");
        type(reg, R.id.et_phone, "13300000403");
        click(reg, R.id.btn_checkno);
        waitFor(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));

        type(reg, R.id.et_phone, "");
        String code = requestCode("13300000402");
        // Picks a code that differs from the real one whatever the backend sent.
        submit(code.equals("000000") ? "111111" : "000000", "pass402");
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // Zero means the backend has no user for the number, so the wrong code created no account.
        assertEquals(0, backend().userOf("13300000402"));
        assertNull(shadowOf(reg).getNextStartedActivity());
    }

    @Test
    public void formIsCheckedBeforeAnythingIsSent() {
        type(reg, R.id.et_phone, "13300000404");
        // Checked on the screen: nothing is sent, so no wait is needed before reading the toast.
        submit("", "pass404");
        assertEquals("请输入验证码！", ShadowToast.getTextOfLatestToast());
        // "p44" is only three characters, below the six that the message asks for.
        submit("123456", "p44");
        assertEquals("请输入6到12位密码！", ShadowToast.getTextOfLatestToast());
        assertEquals(0, backend().userOf("13300000404"));
    }
}

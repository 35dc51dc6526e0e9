package com.normelor.bingo.money;

import static com.normelor.bingo.AppTestSupport.signIn;
import static com.normelor.bingo.AppTestSupport.waitFor;
import static com.normelor.bingo.money.Money.waitToast;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.normelor.bingo.AppTestSupport;
import com.normelor.bingo.R;
import com.normelor.bingo.ui.guoYuan.view.InvitationActivity;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Invite friends (bingo://ui_invite) with the server's invitation text. */
@RunWith(RobolectricTestRunner.class)
public class InviteTest {

    @Before
    public void setUp() {
        AppTestSupport.backend();
        AppTestSupport.resetApp();
        UMShareAPI.registerAccount(SHARE_MEDIA.WEIXIN, Collections.singletonMap("uid", "wx1"));
    }

    @After
    public void tearDown() {
        UMShareAPI.registerAccount(SHARE_MEDIA.WEIXIN, null);
    }

    @Test
    public void smsAndSharesCarryTheServersInvitation() {
        int me = signIn("13800800801", "2", "Jack");
        InvitationActivity screen = AppTestSupport.open(InvitationActivity.class, Money.route("bingo://ui_invite"));
        // The expected code is a fixed prefix followed by the backend user id.
        String code = "邀请码" + me;
        // The click is repeated inside waitFor because the invitation text comes from the server.
        // Until it arrives, a click may start nothing or send a body without the code; each poll
        // takes at most one started intent.
        waitFor(() -> {
            screen.findViewById(R.id.invitation_message).performClick();
            Intent sms = shadowOf(screen).getNextStartedActivity();
            return sms != null && Intent.ACTION_SENDTO.equals(sms.getAction()) && sms.getStringExtra("sms_body").contains(code);
        });

        screen.findViewById(R.id.invitation_weichat).performClick();
        waitToast("分享成功");
        screen.findViewById(R.id.invitation_zone).performClick();   // no QQ app here
        waitToast("分享失败");
    }
}

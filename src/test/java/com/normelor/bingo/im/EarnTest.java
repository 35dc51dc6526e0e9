/*
 * Covers commission requests in chat. An unverified user who taps the earn action is asked to
 * verify and sent to the verification screen. A received request row is paid through Alipay, tried
 * three times on one row: without Alipay installed, with Alipay answering unpaid, and with PayTask
 * set to answer paid. After the paid attempt, the backend's order is completed so the payer's
 * coins and the asker's points can be checked.
 */
package com.normelor.bingo.im;

import static com.normelor.bingo.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.view.View;

import com.alipay.sdk.app.PayTask;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.netease.nimlib.impl.IMMessageImpl;
import com.netease.nimlib.impl.MsgServiceImpl;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.normelor.bingo.AppTestSupport;
import com.normelor.bingo.R;
import com.normelor.bingo.ui.message.EarnAttachment;
import com.normelor.bingo.ui.user.view.info.RealAuthActivity;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Asking for a commission in chat (EarnAction) and paying one (MsgViewHolderEarn). */
@RunWith(RobolectricTestRunner.class)
public class EarnTest {
    private int me, peer;
    private P2PMessageActivity chat;

    @Before
    public void setUp() {
        AppTestSupport.backend();
        AppTestSupport.resetApp();
    }

    private void openChat(String myPhone, String mySex, String auth, String peerPhone) {
        // The extra pair sets the Isauth field, so passing "0" signs in an unverified user.
        me = AppTestSupport.signIn(myPhone, mySex, "Ming", "Isauth", auth);
        peer = AppTestSupport.backend().addUser(peerPhone, "x", "2", "Jack");
        chat = Im.chatFromProfile(peer, "Jack");
    }

    @Test
    public void earnActionAsksAnUnverifiedUserToVerify() {
        openChat("13700000401", "1", "0", "13700000402");
        Im.withText(chat, chat.getString(R.string.input_panel_earn)).performClick();

        // The prompt is the latest dialog shown, and its OK button leads to verification.
        Dialog ask = ShadowDialog.getLatestDialog();
        assertNotNull(Im.withText(ask.getWindow().getDecorView(), "还没认证哦"));
        ask.findViewById(R.id.btn_ok).performClick();
        assertEquals(RealAuthActivity.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void receivedCommissionRequestIsPaidThroughAlipay() {
        openChat("13700000405", "2", "0", "13700000406");
        EarnAttachment ask = new EarnAttachment();
        // The request names a backend product by its title and carries the price in yuan and the
        // number of coins it buys.
        ask.setPorid(AppTestSupport.backend().productId("60金币"));
        ask.setMoney("6");
        ask.setCash("60");
        ask.setSubtitle("6元");
        IMMessageImpl fromJack = (IMMessageImpl) MessageBuilder.createCustomMessage("bingo" + peer, SessionTypeEnum.P2P, "赚佣金", ask);
        // The sender's nick is set so the row can show who made the request.
        fromJack.setFromNick("Jack");
        MsgServiceImpl.receive(fromJack);
        // Waits on the adapter count because the row arrives asynchronously.
        waitFor(() -> Im.firstList(chat.getWindow().getDecorView()).getAdapter().getCount() == 1);
        View row = Im.row(chat.getWindow().getDecorView(), 0);
        assertTrue(Im.texts(row), Im.texts(row).contains("Jack|") && Im.texts(row).contains("￥6|"));

        row.findViewById(R.id.rl_alipay).performClick();
        // Without the Alipay package installed, the tap stops at a toast and no order reaches the
        // backend.
        assertEquals("您还没有安装支付宝", ShadowToast.getTextOfLatestToast());
        assertNull(AppTestSupport.backend().lastOrder(me));

        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        // Installing a package under Alipay's name in the shadow package manager lets the app go
        // on to the payment step.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(alipay);
        row.findViewById(R.id.rl_alipay).performClick();   // Alipay answers unpaid
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // An unpaid answer leaves the balance at zero.
        assertEquals(0, AppTestSupport.backend().coins(me));

        // The next PayTask call answers with this status, which the app reports as a successful
        // payment.
        PayTask.setNextResult("9000", "");
        row.findViewById(R.id.rl_alipay).performClick();
        waitFor(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        // The success toast alone does not credit coins, so the order is completed on the backend
        // before the balances are checked.
        AppTestSupport.backend().completeOrder(AppTestSupport.backend().lastOrder(me));
        assertEquals(60, AppTestSupport.backend().coins(me));
        // Points are compared with a zero delta because they are a floating-point value. The asker
        // must receive exactly the 60 the request named.
        assertEquals(60, AppTestSupport.backend().points(peer), 0);   // the asker's commission
    }
}

package com.normelor.bingo.money;

import static com.normelor.bingo.AppTestSupport.backend;
import static com.normelor.bingo.AppTestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.normelor.bingo.ui.home.MainActivity;
import com.normelor.bingo.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.util.function.Consumer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Helpers of the money tests. */
public final class Money {
    private Money() {
    }

    /** The intent a start helper fired, called from a screen of the app. */
    static Intent started(Consumer<Activity> start) {
        // A bare Activity is enough as host: the intent is captured from its shadow, and the
        // target is never started.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        start.accept(host);
        return shadowOf(host).getNextStartedActivity();
    }

    /** The intent the app's bingo:// router (MainActivity) fires for target. */
    static Intent route(String target) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Each call builds a full MainActivity, so its own setup runs before the target is routed.
        main.startActivityByTarget(main, target);
        return shadowOf(main).getNextStartedActivity();
    }


    /**
     * Only the latest toast is compared, so a toast already replaced by a later one is never
     * matched.
     */
    static void waitToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Waits until the background work of a screen (pay threads, network) has settled. */
    public static void settle() {
        // A fixed 300 ms delay rather than a condition: work that takes longer is not waited for.
        long end = System.currentTimeMillis() + 300;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** Waits for the order the screen asked for and for the screen to take the server's answer. */
    static String awaitOrder(int uid) {
        // Waits for the screen's order to reach the backend, then settles so the screen can handle
        // the server's reply before the order id is returned.
        waitFor(() -> backend().lastOrder(uid) != null);
        settle();
        return backend().lastOrder(uid);
    }

    /** WeChat's answer to a payment, delivered as WeChat delivers it: an intent that the SDK checks. */
    static void weChatAnswers(int errCode) {
        // RechargeTest passes 0 for a confirmed payment and -2 for a cancelled one.
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        String content = "weixin://sendresp?appid=" + WXPayEntryActivity.APP_ID;
        int sdk = 638058496;
        String pkg = "com.tencent.mm";
        // The checksum extra is built from the same content, sdk and package values put in the
        // other extras, so they must change together.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class)
                .putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdk)
                .putExtra("_mmessage_appPackage", pkg)
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdk, pkg));
        // setup() creates the entry activity, and that is where the answer intent is handled.
        Robolectric.buildActivity(WXPayEntryActivity.class, intent).setup();
    }
}

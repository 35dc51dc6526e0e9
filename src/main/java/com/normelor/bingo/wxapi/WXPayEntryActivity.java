/*
 * Receives WeChat SDK callbacks in an activity and forwards pay responses to a handler that
 * another screen registers, then finishes. The handler sits in a static field, so it must be set
 * with setPayHandler before the pay result arrives. It stays registered until it is replaced.
 * Requests from WeChat are ignored.
 */
package com.normelor.bingo.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat delivers the pay result to this activity; it hands the result on to the handler the paying
 * screen set, then closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    public static final String APP_ID = "wx0000000000000000";

    /**
     * Static so a screen can register it before this activity exists; shared by every instance,
     * and while it is null, responses are dropped.
     */
    private static IWXAPIEventHandler payHandler;

    private IWXAPI api;

    public static void setPayHandler(IWXAPIEventHandler handler) {
        payHandler = handler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, APP_ID);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the intent just delivered when the running
        // instance is reused instead of created.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (payHandler != null) {
            payHandler.onResp(resp);
        }
        // Finishes whether or not a handler was set, so this activity never stays open after a
        // response.
        finish();
    }
}
